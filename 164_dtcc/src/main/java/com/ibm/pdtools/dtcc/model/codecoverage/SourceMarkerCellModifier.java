/*
 * Connects the JFace cell editors of the source marker table to SourceMarker objects. The viewer
 * calls getValue for an editor's starting value and modify with the edited value. Both turn the
 * property name into a column index through the viewer's column name list, so that list's order
 * must match the index constants here. The two combo columns trade a choice index for the choice
 * string, and the three text columns pass strings directly. Every modify call ends by telling the
 * marker list, whose listeners then refresh the row.
 */
package com.ibm.pdtools.dtcc.model.codecoverage;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;

/**
 * This class performs modification for a source marker.
 * 
 */

public class SourceMarkerCellModifier implements ICellModifier {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Co. 5655-W70: Debug Tool for z/OS "                          //$NON-NLS-1$
		                                   +"Copyright Example Co. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights -"         //$NON-NLS-1$
		                                   +" Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Co.";             //$NON-NLS-1$

	
	// The index of column MARKER_TYPE
	final static int MARKER_TYPE = 0;

	// The index of column SELECTION
	final static int SELECTION = 1;

	// The index of column START_COLUMN
	final static int START_COLUMN = 2;

	// The index of column END_COLUMN
	final static int END_COLUMN = 3;

	// The index of column SEARCH_STRING
	final static int SEARCH_STRING = 4;

	
	// The tableViewer instance.
	SourceMarkerTableViewer _tableViewer;

	public SourceMarkerCellModifier(SourceMarkerTableViewer tablieViewer) {
		this._tableViewer = tablieViewer;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ICellModifier#canModify(java.lang.Object,
	 *      java.lang.String)
	 */
	public boolean canModify(Object element, String property) {

		// Every cell of every row is editable.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ICellModifier#getValue(java.lang.Object,
	 *      java.lang.String)
	 */
	public Object getValue(Object element, String property) {
		// A property that is not in the column names gives -1. That falls to the default case and
		// yields an empty string.
		int columnIndex = _tableViewer.getColumnNames().indexOf(property);
		Object result = null;
		SourceMarker sourceMarker = (SourceMarker) element;

		switch (columnIndex) {
		case MARKER_TYPE:
			String stringValue = sourceMarker.getMarkerType();
			String[] choices = _tableViewer.getMarkerTypeChoices(property);
			// Searches the choices from last to first and stops at index 0 without comparing it,
			// so a value that matches no choice selects the first one. Example: with three choices
			// and the value of the second, i goes 2, then 1, and the loop stops.
			int i = choices.length - 1;
			while (!stringValue.equals(choices[i]) && i > 0) {
				i--;
			}
			// ComboBoxCellEditor works with an Integer index into its items, not with the string.
			result = new Integer(i);
			break;
		case SELECTION:
			stringValue = sourceMarker.getSelection();
			choices = _tableViewer.getSelectionChoices(property);
			i = choices.length - 1;
			while (!stringValue.equals(choices[i]) && i > 0) {
				i--;
			}
			result = new Integer(i);
			break;
		case START_COLUMN:
			result = sourceMarker.getStartColumn();
			break;
		case END_COLUMN:	
			result = sourceMarker.getEndColumn();
			break;
		case SEARCH_STRING:
			result = sourceMarker.getSearchString();
			break;
		default:
			result = "";
		}
		return result;
	}

	/**
	 * Writes the value edited in a cell editor back into the source marker
	 * and notifies the list's listeners.
	 * 
	 */
	public void modify(Object element, String property, Object value) {
		// Unlike getValue, modify receives the TableItem, so the marker is taken from the item's
		// data.
		int columnIndex = _tableViewer.getColumnNames().indexOf(property);
		TableItem item = (TableItem) element;
		SourceMarker sourceMarker = (SourceMarker) item.getData();
		String valueString;

		switch (columnIndex) {
		case MARKER_TYPE:
			// The Integer is the combo's chosen index, used to pick the string back out of the
			// same choice array that getValue searched.
			valueString = _tableViewer.getMarkerTypeChoices(property)[((Integer) value)
					.intValue()].trim();
			if (!sourceMarker.getMarkerType().equals(valueString)) {
				sourceMarker.setMarkerType(valueString);
			}
			break;
		case SELECTION:
			valueString = _tableViewer.getSelectionChoices(property)[((Integer) value)
					.intValue()].trim();
			if (!sourceMarker.getSelection().equals(valueString)) {
				sourceMarker.setSelection(valueString);
			}
			break;
		case START_COLUMN:
			// The viewer's start and end editors accept only digits, up to three of them, so these
			// values are short numeric strings or empty.
			valueString = ((String) value).trim();
			sourceMarker.setStartColumn(valueString);
			break;
		case END_COLUMN:
			valueString = ((String) value).trim();
			sourceMarker.setEndColumn(valueString);
			break;
		case SEARCH_STRING:
			valueString = ((String) value).trim();
			// The search string is stored in upper case, so the label and the sorter see that
			// form. For example, typing " abc " stores "ABC".
			sourceMarker.setSearchString(valueString.toUpperCase());
			break;
		default:
		}
		// Runs after every case, including an unknown property, so the content provider refreshes
		// the row's labels.
		_tableViewer.getSourceMarkerList().updateSourceMarker(sourceMarker);
	}
}
