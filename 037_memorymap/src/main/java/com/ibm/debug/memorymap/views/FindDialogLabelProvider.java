/*
 * Builds find-dialog labels for memory map elements. Error elements take their text from the
 * wrapped label provider, other elements use their name, partitions get their parent's name in
 * front, and the parent's path goes at the end when the show-paths preference is on.
 */
package com.ibm.debug.memorymap.views;

import com.ibm.debug.memorymap.ErrorMapElement;
import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMapPartitionElement;
import com.ibm.debug.memorymap.MemoryMapPlugin;
import com.ibm.debug.memorymap.MemoryMapRendering;
import com.ibm.debug.memorymap.renderer.MemoryMapRenderer;

import org.eclipse.jface.viewers.ILabelProvider;

public class FindDialogLabelProvider extends MemoryMapLabelProvider {

	private ILabelProvider parentLabelProvider;

	public FindDialogLabelProvider(MemoryMapRendering rendering, MemoryMapRenderer renderer, ILabelProvider labelProvider) {
		super(rendering, renderer);
		parentLabelProvider = labelProvider;
	}

	@Override
	public String getText(Object element) {
		if (element instanceof MapElement) {
			boolean showPaths = MemoryMapPlugin.getInstance().getPreferenceStore().getBoolean(
					"com.ibm.debug.debug.memorymap.showpaths"); //$NON-NLS-1$
			MapElement map = (MapElement) element;
			String path = null;

			// TODO: should this be a label decorator?
			if (showPaths && map.getParent() != null) {
				// The path stays null, and no suffix is added, unless the preference is on and the
				// element has a parent.
				path = map.getParent().getPath();
			}

			StringBuffer buf = new StringBuffer();

			if (map instanceof ErrorMapElement) {
				buf.append(getValue(map));
			} else {
				buf.append(map.getName());
			}

			if (element instanceof MemoryMapPartitionElement) {
				// Partitions could have same leaf, so insert their parent name
				buf.insert(0, " "); //$NON-NLS-1$
				// Inserting at index 0 in reverse order turns "Leaf" into " Leaf", then "Parent
				// Leaf".
				buf.insert(0, ((MemoryMapPartitionElement) element).getParent().getName());
			}

			// Path?
			if (path != null) {
				buf.append(" - "); //$NON-NLS-1$
				buf.append(path);
			}

			return buf.toString();
		}
		// Elements that are not map elements get an empty label.
		return ""; //$NON-NLS-1$
	}

	public String getValue(MapElement element) {
		return parentLabelProvider.getText(element);
	}
}
