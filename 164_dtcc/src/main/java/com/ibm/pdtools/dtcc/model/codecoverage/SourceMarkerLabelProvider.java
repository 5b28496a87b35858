/*
 * Supplies the text for each cell of the source marker table. It reads the SourceMarker field that
 * matches the column index, using the index constants shared with the cell modifier. No column
 * shows an image.
 */
package com.ibm.pdtools.dtcc.model.codecoverage;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The label provider for the source marker table.
 * 
 */
public class SourceMarkerLabelProvider extends LabelProvider implements ITableLabelProvider {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Co. 5655-W70: Debug Tool for z/OS "                          //$NON-NLS-1$
		                                   +"Copyright Example Co. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights -"         //$NON-NLS-1$
		                                   +" Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Co.";             //$NON-NLS-1$

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object,
	 *      int)
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object,
	 *      int)
	 */
	public String getColumnText(Object element, int columnIndex) {
		// A column index outside the five known columns leaves the cell empty.
		String result = "";
		SourceMarker sourceMarker = (SourceMarker) element;

		switch (columnIndex) {
		case SourceMarkerCellModifier.MARKER_TYPE:
			// Marker type and selection show the stored choice string itself, not the combo index
			// the editor works with.
			result = sourceMarker.getMarkerType();
			break;
		case SourceMarkerCellModifier.SELECTION:
			result = sourceMarker.getSelection();
			break;
		case SourceMarkerCellModifier.START_COLUMN:
			// Appending "" turns a null start or end column into the text "null", so null never
			// reaches the table.
			result = sourceMarker.getStartColumn()+"";
			break;
		case SourceMarkerCellModifier.END_COLUMN:
			result = sourceMarker.getEndColumn()+"";
			break;
		case SourceMarkerCellModifier.SEARCH_STRING:
			result = sourceMarker.getSearchString();
			break;
		default:
		}
		return result;
	}
}
