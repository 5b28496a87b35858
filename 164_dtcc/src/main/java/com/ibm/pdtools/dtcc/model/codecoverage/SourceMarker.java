/*
 * Holds one source marker row as five strings: marker type, include or exclude selection, start
 * column, end column and search string. The cell modifier reads and writes these strings, and the
 * label provider shows them. The no-argument constructor leaves every field empty, which is the
 * state of each row the Add button creates.
 */
package com.ibm.pdtools.dtcc.model.codecoverage;

public class SourceMarker {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Co. 5655-W70: Debug Tool for z/OS "                          //$NON-NLS-1$
		                                   +"Copyright Example Co. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights -"         //$NON-NLS-1$
		                                   +" Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Co.";             //$NON-NLS-1$

	/**
	 * Every field starts as an empty string, not null, so the equals and compareTo calls the cell
	 * modifier and sorter make on getter results work on a fresh marker. Fields stay non-null only
	 * while setters are given non-null values.
	 */
	private String markerType = "";
	private String selection = "";
	private String startColumn = "";
	private String endColumn = "";
	private String searchString = "";

	public SourceMarker() {}
	
	/**
	 * column1 becomes the start column and column2 the end column. getTableList in the viewer uses
	 * this constructor to copy each row.
	 */
	public SourceMarker(String markerType, String selection, String column1, String column2, String searchString) {
		setMarkerType(markerType);
		setSelection(selection);
		setStartColumn(column1);
		setEndColumn(column2);
		setSearchString(searchString);
	}

	public String getMarkerType() {
		return markerType;
	}
	
	public void setMarkerType(String markerType) {
		this.markerType = markerType;
	}
	
	public String getSelection() {
		return selection;
	}

	public void setSelection(String selection) {
		this.selection = selection;
	}

	public String getStartColumn() {
		return startColumn;
	}

	public void setStartColumn(String startColumn) {
		this.startColumn = startColumn;
	}

	public String getEndColumn() {
		return endColumn;
	}

	public void setEndColumn(String endColumn) {
		this.endColumn = endColumn;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

}
