package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;

/**
 * Interface to configure ICCResult during an import operation.
 */
public interface ICCImportResult extends ICCResult {
	/**
	 * Creates a testcase.
	 * 
	 * @param name
	 *            the name of the testcase being imported
	 * @param tag
	 *            the submit information
	 * @return the testcase
	 * @throws CCImportException
	 *             if the testcase cannot be created for some reason
	 */
	public ICCImportTestcase createTestcase(String name, String tag) throws CCImportException;

	/**
	 * Creates a baseline testcase.
	 * 
	 * @param name
	 *            the name of the testcase being imported
	 * @param submit
	 *            the submit information
	 * @param isHistoric
	 *            <code>true</code> if the testcase is a baseline testcase that automatically indicates that the result is historic
	 * @return the testcase
	 * @throws CCImportException
	 *             if the testcase cannot be created for some reason
	 */
	public ICCImportTestcase createTestcase(String name, String submit, boolean isHistoric) throws CCImportException;

	/**
	 * Creates a non-archive file.
	 * 
	 * @param path
	 *            the qualified path to the file
	 * @return an instance of the non-archive file
	 * @throws CCImportException
	 *             if the file cannot be created for some reason.
	 */
	public ICCImportFile createFile(String path) throws CCImportException;

	/**
	 * Creates a module that has not been added to the result.
	 * 
	 * @param name
	 *            the module name, such as 'a.out'
	 * @return an imported module name
	 * @throws CCImportException
	 *             if the module cannot be created because the name is null or the Code Coverage level is set to file level
	 *             coverage
	 */
	public ICCImportModule createModule(String name) throws CCImportException;

	/**
	 * A convenience method that creates and adds a new part to a module that has not itself been added to the result yet. Code
	 * Coverage must be set to part level coverage.
	 * 
	 * @param name
	 *            the part name. Must not be null, even when Code Coverage is set to module level coverage.
	 * @param module
	 *            the module to add the part too, or simply <code>null</code> for module level coverage.
	 * @return an imported part that has been added to the module
	 * @throws CCImportException
	 *             if the part cannot be created because the name is null
	 */
	public ICCImportPart createPart(String name, ICCImportModule module) throws CCImportException;

	/**
	 * Sets the Code Coverage level of detail. Testcases will be automatically created as needed.
	 * 
	 * @param level
	 *            the coverage detail
	 */
	public void setLevel(ICCConstants.COVERAGE_LEVEL level);

	/**
	 * Adds elapsed time to the total amount of time used thus far.
	 * 
	 * @param time
	 *            the time used in seconds
	 */
	public void addElapsedTime(long time);

	/**
	 * Returns an existing testcase.
	 * 
	 * @param name
	 *            the name of the testcase
	 * @param logicalFileName
	 *            the true logical filename, or <code>null</code> to specify that the first result file corresponds to the
	 *            testcase specified by <code>name</code>
	 * @return the testcase if it exists, or <code>null</code>
	 */
	public ICCImportTestcase getTestcase(String name, String logicalFileName);

	/**
	 * Indicate that this is a merged result.
	 */
	public void setMerged();

	/**
	 * Indicate that this result is not a complete union of all testcases. Typically, this is set when importing a result that was
	 * produced after certain testcases were deleted or results from individual testcases were unavailable.
	 */
	public void setIncomplete();

	/**
	 * Add this item and its children to the result.
	 * 
	 * @param item
	 *            the item to add
	 * @param logicalFileName
	 *            the logical filename of the importing file. Not implemented for testcases
	 */
	public void addItem(ICCTreeItem item, String logicalFileName);
}
