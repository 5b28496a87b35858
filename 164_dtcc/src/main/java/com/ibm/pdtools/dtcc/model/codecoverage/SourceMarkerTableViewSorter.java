package com.ibm.pdtools.dtcc.model.codecoverage;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * This is the sorter for the table viewer.
 */
public class SourceMarkerTableViewSorter extends ViewerSorter {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Co. 5655-W70: Debug Tool for z/OS "                          //$NON-NLS-1$
		                                   +"Copyright Example Co. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights -"         //$NON-NLS-1$
		                                   +" Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Co.";             //$NON-NLS-1$

	/**
	 * These criteria values (1 to 3) are separate from the cell modifier's column indices. The
	 * start and end columns have no sort criterion.
	 */
	public static final int MARKER_TYPE = 1;

	public static final int SELECTION = 2;
	
	public static final int SEARCH_STRING = 3;
	

	private int criteria;

	public SourceMarkerTableViewSorter(int criteria) {
		this.criteria = criteria;
	}

	/**
	 * The criteria for sorting is set in the constructor, caller sets the
	 * criteria to be sorted on.
	 * 
	 * @see org.eclipse.jface.viewers.ViewerSorter#compare(org.eclipse.jface.viewers.Viewer,
	 *      java.lang.Object, java.lang.Object)
	 */
	public int compare(Viewer viewer, Object element1, Object element2) {
		SourceMarker sm1 = (SourceMarker) element1;
		SourceMarker sm2 = (SourceMarker) element2;
		switch (criteria) {
		case MARKER_TYPE:
			return compareMarkerType(sm1, sm2);
		case SELECTION:
			return compareSelection(sm1, sm2);
		case SEARCH_STRING:
			return compareString(sm1, sm2);
		default:
		}
		// Any other criterion treats all markers as equal.
		return 0;
	}
		
	/**
	 * compare search strings
	 * 
	 * @param sm1
	 * @param sm2
	 * @return the comparison result
	 */	
		protected int compareString(SourceMarker sm1, SourceMarker sm2) {
		// String.compareTo is case-sensitive and compares by character code. Search strings are
		// upper case after editing, so they sort consistently.
		return sm1.getSearchString().compareTo(sm2.getSearchString());
	}


	/**
	 * compare selection
	 * 
	 * @param sm1
	 * @param sm2
	 * @return the comparison result
	 */
	protected int compareSelection(SourceMarker sm1, SourceMarker sm2) {
		// Compares the displayed choice text, so the order follows the message strings, not their
		// position in SELECTION_ARRAY.
		return sm1.getSelection().compareTo(sm2.getSelection());
	}

	/**
	 * compare marker type
	 * 
	 * @param sm1
	 * @param sm2
	 * @return the comparison result
	 */
	protected int compareMarkerType(SourceMarker sm1, SourceMarker sm2) {
		// Compares the displayed marker type text rather than its index in MARKER_TYPE_ARRAY.
		return sm1.getMarkerType().compareTo(sm2.getMarkerType());
	}

	/**
	 * get the current criteria
	 * 
	 * @return criteria
	 */
	public int getCriteria() {
		return criteria;
	}

}
