package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractItem;

import java.util.Arrays;

/**
 * Contains common data for an import input.
 */
public abstract class CCAbstractImportInput extends CCAbstractItem implements ICCImportInput {
	/**
	 * Every instance shares this array. It has no elements to change, so sharing it has no effect
	 * between instances.
	 */
	private static final String[] EMPTYPATHS = new String[0];
	private final String fImportPath;
	private boolean fValidForImport = false;
	/**
	 * This is never null: it starts as EMPTYPATHS, and setSourcePaths maps null back to it.
	 */
	private String[] fSourcePaths = EMPTYPATHS;

	/**
	 * Creates an import input.
	 * 
	 * @param name
	 *            the display name
	 * @param importPath
	 *            the path of the file that is being imported
	 * @param validForImport
	 *            <code>true</code> if the import is valid
	 */
	public CCAbstractImportInput(String name, String importPath, boolean validForImport) {
		super(name);
		fImportPath = importPath;
		fValidForImport = validForImport;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportInput#getImportPath()
	 */
	@Override
	public String getImportPath() {
		return fImportPath;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportInput#isValidForImport()
	 */
	@Override
	public boolean isValidForImport() {
		return fValidForImport;
	}

	/**
	 * Assigns whether the input is valid for import.
	 * 
	 * @param isValid
	 *            <code>true</code> if the input is valid for import
	 */
	public void setValidForInput(boolean isValid) {
		// This updates the flag returned by isValidForImport.
		fValidForImport = isValid;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportInput#setSourcePaths(java.lang.String[])
	 */
	@Override
	public void setSourcePaths(String[] sourcePaths) {
		if (sourcePaths == null) {
			fSourcePaths = EMPTYPATHS;
		} else {
			// Storing a copy means later edits to the caller's array do not change the stored
			// paths. The copy is shallow, which is enough for immutable strings.
			fSourcePaths = Arrays.copyOf(sourcePaths, sourcePaths.length);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportInput#getSourcePaths()
	 */
	@Override
	public String[] getSourcePaths() {
		// Callers get a copy, so they cannot alter the stored paths. The result is never null and
		// is empty when no paths were set.
		return Arrays.copyOf(fSourcePaths, fSourcePaths.length);
	}
}
