package com.ibm.pdtools.dtcc.model.output;

/**
 * A compilation unit row of the output tree view: its label and the unit's id, which is used to
 * fetch the unit's annotated source.
 */
public class CompilationUnitTree {

	private String name;
	private String id;

	public CompilationUnitTree(String name, String id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}
}
