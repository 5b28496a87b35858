package com.ibm.pdtools.dtcc.ui.views;

/**
 * A named selection criteria node of the selection criteria list view.
 */
public class SelectionCriteriaTree {

	private String name;

	public SelectionCriteriaTree(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
