package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

/**
 * manage the(to be) imported result files for Java code coverage
 */
public class JavaCCResultFiles extends CCAbstractResultFiles {

	private boolean fMetaDataFile = false;


	public JavaCCResultFiles(String importPath) {
		super(importPath);
	}


	public boolean isMetaDataFile() {
		return fMetaDataFile;
	}


	/**
	 * The flag starts false and can only be set here, never cleared.
	 */
	public void setMetaDataFile() {
		fMetaDataFile = true;
	}
}
