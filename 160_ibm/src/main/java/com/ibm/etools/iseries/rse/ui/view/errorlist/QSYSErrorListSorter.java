/*
 * Orders error list markers by the column given to the constructor, reading each value through the
 * shared marker utility. Columns 1 and 4 compare numeric severity, 5 compares numeric line, and 2,
 * 3 and 6 compare id, message and location as strings; any other column leaves every pair equal.
 * The result is negated when isReversed is true, and for the severity columns the stored flag is
 * inverted on both set and read, so with the flag false they sort highest severity first.
 */
package com.ibm.etools.iseries.rse.ui.view.errorlist;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class QSYSErrorListSorter extends ViewerSorter {
	
	public static final String	Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";
	public static final int LESS_THAN = -1; 
	public static final int EQUAL = 0; 
	public static final int GREATER_THAN = 1; 
	private boolean reversed = true;
	private QSYSMarkerUtil util;
	private int columnNumber;

	public QSYSErrorListSorter(int columnNumber) {
		super();
		this.columnNumber = columnNumber;
		util = QSYSMarkerUtil.getDefault();
		initReversed();
	}
	
	private void initReversed() {
		if (columnNumber == 1 || columnNumber == 4 )
			reversed = true;
		reversed = false;		
	}
	/**
	 * @see ViewerSorter#compare(Viewer, Object, Object)
	 */
	public int compare(Viewer viewer, Object e1, Object e2) {
		
		int result = 0;
		if (!(e1 instanceof IMarker && e2 instanceof IMarker))
			return 0;
		
		IMarker marker1 = (IMarker) e1;
		IMarker marker2 = (IMarker) e2;
		
		if (columnNumber == 1 || columnNumber == 4) {
			//sort severity
			if (util.getSeverity(marker1).length() == 0 || util.getSeverity(marker2).length() == 0)
				result = 0;
			else {
				// Reached only when both severities are non-empty; each must parse as an int, so
				// "30" against "10" gives GREATER_THAN before any reversal.
				int sev1 = Integer.valueOf(util.getSeverity(marker1)).intValue();
				int sev2 = Integer.valueOf(util.getSeverity(marker2)).intValue();
		
				if (sev1 < sev2)
					result = LESS_THAN;
				else if (sev1 == sev2)
					result = EQUAL;
				else
					result = GREATER_THAN;
			}
		}
		else if (columnNumber == 2) {
			String id1 = util.getID(marker1);
			String id2 = util.getID(marker2);
			// Plain String.compareTo, so the ordering is case-sensitive and by UTF-16 code unit.
			result = id1.compareTo(id2);
		}
		else if (columnNumber == 3) {
			String message1 = util.getMessage(marker1);
			String message2 = util.getMessage(marker2);
			result = message1.compareTo(message2);
		}
		else if (columnNumber == 5) {
			if (util.getLine(marker1).length() == 0 || util.getLine(marker2).length() == 0)
				result = 0;
			else {
				int line1 = Integer.valueOf(util.getLine(marker1)).intValue();
				int line2 = Integer.valueOf(util.getLine(marker2)).intValue();
				if(line1 < line2)
					result = LESS_THAN;
				else if(line1 == line2)
					result = EQUAL;
				else
					result = GREATER_THAN;
			}
		}
		else if (columnNumber == 6) {
			String location1 = util.getLocation(marker1);
			String location2 = util.getLocation(marker2);
			result = location1.compareTo(location2);
		}
		
		if (isReversed()) {
			result= result * -1;
		}

		return result;
	}
	
	/**
	 * For columns 1 and 4 the stored flag is the inverse of the argument, and isReversed inverts
	 * it back, so callers read the value they set.
	 */
	public void setReversed(boolean reversed) {
		if(columnNumber == 1 || columnNumber == 4) {
			this.reversed = !reversed;
		}
		else {
			this.reversed = reversed;
		}
	}
	
	public boolean isReversed() {
		if(columnNumber == 1 || columnNumber == 4) {
			return !reversed;
		}
		else
			return reversed;
	}
	public int getColumnNumber() {
		return columnNumber;
	}
}
