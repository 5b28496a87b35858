package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

/**
 * manage the (to be) imported SLD result files
 */
public class CCSLDResultFiles extends CCAbstractResultFiles {

	/**
	 * Adds nothing to the base class; the path is passed on unchanged.
	 */
	public CCSLDResultFiles(String importPath) {
		super(importPath, importPath);
	}

}
