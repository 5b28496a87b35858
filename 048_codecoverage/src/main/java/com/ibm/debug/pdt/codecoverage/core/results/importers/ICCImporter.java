package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.CCModifierException;

import java.io.FileFilter;

/**
 * Importers that add results to the result acquisition framework.
 */
public interface ICCImporter {
	/**
	 * Constant indicating that a null or empty path did not result in any import input.
	 */
	public static final ICCImportInput[] EMPTYIMPORTS = new ICCImportInput[0];

	/**
	 * Returns display name of the result method.
	 * 
	 * @return the display name of the result method
	 */
	public String getName();

	/**
	 * Returns the file filter for files that can be imported with this method. These files are then passed to the
	 * {@link #getImportInput(String)} method.
	 * 
	 * @return a file filter for the types of files this method can import from
	 */
	public FileFilter getFileFilter();

	/**
	 * Analyzes the path to determine if the result acquisition method is able to produce results from the contents of the specified
	 * path, Returns an ICCImportInput for the specified path. An empty array can be returned to indicate the path specified is not
	 * valid for import with this result acquisition method.
	 * 
	 * @param dir
	 *            the directory containing results to be imported
	 * @return the {@link ICCImportInput}s, or a zero length array (<code>ICCImporter.EMPTYIMPORTS</code>) if none are found
	 */
	public ICCImportInput[] getImportInput(String dir);

	/**
	 * Imports the results in the specified directory or zip file. Other fields such as timestamp are not set in the result. If the
	 * results cannot be read for some reason a {@link CCImportException} exception is thrown and no results are imported.
	 * 
	 * @param result
	 *            the result to import results to, or <code>null</code> to override the default and create a new result
	 * @param input
	 *            the previously retrieved input from {@link #getImportInput(String)}
	 * @param testcaseLevel
	 *            <code>true</code> if testcase detail should be recorded
	 * @return the number of testcases imported, 0 if results could be imported but no testcases were found, or -1 if testcases
	 *         could include programs that produced additional coverage data, but no testcases. In most cases, 1 is returned to
	 *         indicate that just a testcase with no identifying data was created.
	 * @throws CCImportException
	 *             if results could not be imported from the input
	 * @throws CCModifierException
	 *             if filters affected the import
	 */
	public int importResults(ICCImportResult result, ICCImportInput input, boolean testcaseLevel) throws CCModifierException,
			CCImportException;

	/**
	 * Releases any resources held by the importer.
	 */
	public void dispose();
}
