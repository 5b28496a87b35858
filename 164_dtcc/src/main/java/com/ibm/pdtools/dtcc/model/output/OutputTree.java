package com.ibm.pdtools.dtcc.model.output;

/**
 * A leaf of the output tree view, shown by its name.
 */
public class OutputTree {

	private String name;

	public OutputTree(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
