package com.ibm.pdtools.dtcc.ui.views;

import java.io.File;
import java.util.ArrayList;

import com.ibm.pdtools.dtcc.model.codecoverage.SelectionCriteria;

/**
 * A folder of the selection criteria list view: a selection (with its criteria) or a folder of
 * generated files, holding sub-categories and files.
 */
public class SelectionCriteriaTreeCategory {

	private String name;
	private boolean selection = false;
	private ArrayList<SelectionCriteria> selections = new ArrayList<SelectionCriteria>();
	private ArrayList<SelectionCriteriaTreeCategory> categories = new ArrayList<SelectionCriteriaTreeCategory>();
	private ArrayList<File> files = new ArrayList<File>();

	public SelectionCriteriaTreeCategory(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** True when this category stands for a selection criteria entry. */
	public boolean isSelection() {
		return selection;
	}

	public void setSelection(boolean selection) {
		this.selection = selection;
	}

	public ArrayList<SelectionCriteria> getSelections() {
		return selections;
	}

	public ArrayList<SelectionCriteriaTreeCategory> getCategories() {
		return categories;
	}

	public ArrayList<File> getFiles() {
		return files;
	}
}
