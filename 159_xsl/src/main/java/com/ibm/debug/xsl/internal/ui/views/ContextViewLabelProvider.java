/*
 * Produces the icon and text for each column of the context view from ContextViewBaseElement
 * state. Column 0 shows the name and an icon. Column 1 shows the position and a pointer icon on
 * the current item, and column 2 shows the node type. For lines (element type 3), column 3 shows
 * the source location, fully qualified or reduced to the file name depending on fShowQualified.
 * Deferred-loading placeholders get only their label in column 0, and any other element gets null.
 */
package com.ibm.debug.xsl.internal.ui.views;

import com.ibm.debug.xdi.client.XDINode;
import com.ibm.debug.xsl.internal.core.XSLStackFrame;
import com.ibm.debug.xsl.internal.core.XSLUtils;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.progress.PendingUpdateAdapter;

/**
 * Sets the labels for the table elements.
 */
public class ContextViewLabelProvider extends LabelProvider implements ITableLabelProvider  
{
	/**
	 * Read each time a location label is computed, so setShowQualified affects only labels
	 * produced afterwards.
	 */
	private boolean fShowQualified;

		public ContextViewLabelProvider(boolean showQualified)
	{
        fShowQualified = showQualified;
	}

	public void setShowQualified(boolean enabled)
	{
		fShowQualified = enabled;
	}
	
	public Image getColumnImage(Object element, int columnIndex)
	{
      Image image = null;
      ContextViewBaseElement elem = null;
      int typeOfElement = -1;

      if (element instanceof ContextViewBaseElement) {
         elem = (ContextViewBaseElement)element;
         typeOfElement = elem.getContextElementType();
         
         // Non-line elements in column 0 get an icon by type: 2 is a group, 1 an attribute
         // container, and any other value the namespace icon.
         if (columnIndex == 0 && typeOfElement != 3) 
         {
         	if (typeOfElement == 2) 
         	{
         		image = XSLUtils.getImage("XSL_ICON_FOR_EACH_GRP"); //$NON-NLS-1$
         		return image;
         	} 
         	else 
         	{
         		String iconKey = "XSL_ICON_NAMESPACE";
         		if (typeOfElement == 1) {
         			iconKey = "XSL_ICON_ATTR_GRP";
         		}
         		
         		image = XSLUtils.getImage(iconKey);    		
         		return image;
         	}
          } 
          else if (columnIndex == 0) 
          {              
              // For lines, the icon follows the node's type; a value with no node, or a node type
              // without an image, falls back to the variable icon.
              XDINode enclosingNode = ((ContextViewBaseElement)element).getEnclosingNode(); 
              
              if (enclosingNode == null) {
                  image = XSLUtils.getImage("XSL_ICON_VARIABLE"); //$NON-NLS-1$
                  return image;
              }
              image = XSLUtils.getNodeImageFromType(enclosingNode.getType());
              
              if (image == null) {
                  image = XSLUtils.getImage("XSL_ICON_VARIABLE"); //$NON-NLS-1$
              }
              
              return image;
          } 
          else if (columnIndex == 1) 
          {
              // Only the current item gets the pointer; every other column and element returns
              // null below.
              boolean isCurrent = ((ContextViewBaseElement)element).isCurrentPosition();
              if (isCurrent) {
                  image = XSLUtils.getImage("XSL_ICON_CONTEXT_POINTER"); //$NON-NLS-1$
                  return image;
              }
          }
      }
	  return null;
	}
	
	public String getColumnText(Object element, int columnIndex)
	{
        String columnLabel = null;
        ContextViewBaseElement elem = null;
        int typeOfElement = -1;

        if (element instanceof ContextViewBaseElement) 
        {
            elem = (ContextViewBaseElement)element;
            typeOfElement = elem.getContextElementType();
      
            switch (columnIndex) 
            {
                case 0: 
                	columnLabel = elem.getNodeName(); 
                	break;
                case 1: 
                	//Display the index only on the first level of the tree.
                    if (elem.getIndex() == -1 || !(elem.getParent() instanceof XSLStackFrame)){
                        columnLabel = null;
                    }
                    else{
                        columnLabel = elem.getPosition();
                    }
                    break;
                case 2: 
                	columnLabel = elem.getNodeType(); 
                	break;
            }
        
            // Lines additionally fill column 3, while columns 0 to 2 keep the labels set above;
            // any other column index is logged, and non-line elements leave column 3 empty.
            if (typeOfElement == 3) 
            {
                ContextViewLine contextViewLine = (ContextViewLine)element;
                switch (columnIndex) {
                    case 3: 
                    	columnLabel = contextViewLine.getLocation(fShowQualified); break;
                    case 0: case 1: case 2: break;
                    default: XSLUtils.logText("ERROR: invalid column number specified"); //$NON-NLS-1$
                }
            }
        }
	else if (columnIndex == 0 && element instanceof PendingUpdateAdapter) 
        {
            // A placeholder shown by the deferred content manager while children load.
            return ((PendingUpdateAdapter)element).getLabel(element);
        }
        
		return columnLabel;
	}
}
