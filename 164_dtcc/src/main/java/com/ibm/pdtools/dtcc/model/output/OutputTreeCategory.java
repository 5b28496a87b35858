package com.ibm.pdtools.dtcc.model.output;

import java.util.ArrayList;

/**
 * A folder of the output tree view: a run (load module header) with its sub-categories, outputs
 * and compilation units, or a placeholder such as "no results".
 */
public class OutputTreeCategory {

	private String name;
	private ArrayList<OutputTreeCategory> categories = new ArrayList<OutputTreeCategory>();
	private ArrayList<OutputTree> outputList = new ArrayList<OutputTree>();
	private ArrayList<CompilationUnitTree> unitList = new ArrayList<CompilationUnitTree>();

	public OutputTreeCategory(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ArrayList<OutputTreeCategory> getCategories() {
		return categories;
	}

	public ArrayList<OutputTree> getOutputList() {
		return outputList;
	}

	public ArrayList<CompilationUnitTree> getUnitList() {
		return unitList;
	}

	/**
	 * A category is a run when it holds compilation units.
	 */
	public boolean isRun() {
		return !unitList.isEmpty();
	}
}
