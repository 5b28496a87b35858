package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCBase;

/**
 * Interface to represent data needed to import that is known even before the contents of the result is examined. Instances of
 * this interface are generally retrieved from {@link ICCImporter#getImportInput(String) ICCImporter.getImportInput}.
 */
public interface ICCImportInput extends ICCBase {
	/**
	 * Returns <code>true</code> if the result acquisition can succeed. Methods such as {@link #getName()} are always available.
	 * 
	 * @return <code>true</code> if the specific ICCResultAcquisitionMethod can be used to import results from this input
	 */
	public boolean isValidForImport();

	/**
	 * Returns the path that was used to import results from.
	 * 
	 * @return the specified path
	 */
	public String getImportPath();

	/**
	 * Clears any resources created by the input.
	 */
	public void dispose();

	/**
	 * Assigns the source paths that can be used to locate source files during import.
	 * 
	 * @param sourcePaths
	 *            the paths from the Code Coverage properties file
	 */
	public void setSourcePaths(String[] sourcePaths);

	/**
	 * Returns the source paths that can be used to locate source files during import.
	 * 
	 * @return the source paths from the Code Coverage properties file
	 */
	public String[] getSourcePaths();
}
