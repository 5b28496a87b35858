package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCPart;

/**
 * Interface to configure ICCPart during an import operation.
 */
public interface ICCImportPart extends ICCPart {
	/**
	 * Assigns a programming language based on the ICCFile LANG_ constants.
	 * 
	 * @param lang
	 *            the language
	 */
	public void setLanguage(int lang);

	/**
	 * Makes the part aware of debug information.
	 */
	public void setDebuggable();

	/**
	 * Sets the hit state of the part.
	 */
	public void setHit();

	/**
	 * Create a file for this part.
	 * 
	 * @param name
	 *            the file name and extension, such as 'test.c'
	 * @return an imported file that has not been added to the part yet
	 * @throws CCImportException
	 *             if the file cannot be created for some reason
	 */
	public ICCImportFile createFile(String name) throws CCImportException;

	/**
	 * Adds a file. Code Coverage must be level 3 or above.
	 * 
	 * @param file
	 *            the file to be added
	 * @return <code>true</code> if the file is added
	 */

	public boolean addFile(ICCImportFile file);
}
