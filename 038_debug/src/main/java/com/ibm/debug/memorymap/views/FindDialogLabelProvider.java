/*
 * Supplies the text a find dialog shows for memory map elements, reusing the memory map label
 * provider with a renderer built for the given rendering. Column text and getAllLabels give the
 * same four values: name, description, parent path and groups.
 */
package com.ibm.debug.memorymap.views;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.ErrorMapElement;
import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMapPartitionElement;
import com.ibm.debug.memorymap.renderer.MemoryMapRenderer;

public class FindDialogLabelProvider extends MemoryMapLabelProvider {

  private static final String SPACE = " "; //$NON-NLS-1$

  public FindDialogLabelProvider(AbstractMemoryMapRendering rendering) {
    super(rendering, new MemoryMapRenderer(rendering));
  }

  @Override
  public String getText(Object element) {
    if (element instanceof MapElement) {
      MapElement map = (MapElement)element;
      StringBuffer buf = new StringBuffer();
      // Error elements take their name through the inherited getName, not their own.
      if (map instanceof ErrorMapElement) {
        buf.append(getName(map));
      } else {
        buf.append(map.getName());
      }
      // Partition elements get their parent's name and a space in front, so parent "P" and name
      // "N" give "P N".
      if (element instanceof MemoryMapPartitionElement) {
        buf.insert(0, SPACE);
        buf.insert(0, ((MemoryMapPartitionElement)element).getParent().getName());
      }
      return buf.toString();
    }
    
    return ""; //$NON-NLS-1$
  }

  
  public String getValue(MapElement element) {
    // Non-bitmask elements with children show their name instead of a value.
    if (element.hasChildren() && !element.isBitmask()) {
      return getName(element);
    }
    return getValueAsString(element);
  }
  
  public String[] getAllLabels(Object element) {
    
    MapElement map = (MapElement)element;
    
    String description = map.getDescription();
    String groups = map.getGroups().toString();
    // Removes every square bracket, so "[a, b]" becomes "a, b".
    groups = groups.replaceAll("[\\]\\[]", ""); //$NON-NLS-1$ //$NON-NLS-2$
    
    return new String[] {
        getText(map),
        description,
        map.getParent().getPath(),
        groups
        
    };
  }
  
  @Override
  public String getColumnText(Object element, int columnIndex) {
    
    MapElement map = (MapElement)element;
    
    // Any other column index yields an empty string.
    switch (columnIndex) {
      case 0:
        return getText(map);
      case 1:
        return map.getDescription();
      case 2:
        return map.getParent().getPath();
      case 3:
      {
        String groups = map.getGroups().toString();
        groups = groups.replaceAll("[\\]\\[]", ""); //$NON-NLS-1$ //$NON-NLS-2$
        return groups;
      }
    }
    
    return ""; //$NON-NLS-1$
    
  }
  
}
