package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * An interface describing the per-satellite data required to read and write syntactic marks.
 */
public interface ICCResult extends ICCBase, ICCConstants, ICCCoverageDataBasic, ICCStatementDataBasic
{
 /**
  * Has the same value as ICCFlowPoint.UPPERCASE, but the two belong to different flag sets and
  * must not be mixed.
  */
 byte EXCLUDE_ZEROLINES = 0x01;

 /**
  * Returns the <code>ICCResultInfo</code> object associated with this <code>ICCResult</code>
  * object which contains information about the test case and product information for this <code>ICCResult</code>
  * @return Returns an <code>ICCResultInfo</code>object. This will never be <code>null</code>.
  */
 public ICCResultInfo getInfo();

 /**
  * Return the number of unique files in this Result object.
  * @return The number of unique files.
  */
 public int getNumFiles();

 /**
  * Retrieve an array of all the ICCFile objects related to this results data set.
  * @return ICCFile array.
  */
 public ICCFile[] getFiles();

 /**
  * Retrieve an ICCFile object using the associated file name. This operation is case sensitive.
  * @param filename File name or qualified filename used as the keyword. If <code>filename</code> is <code>null</code>,
  * then <code>null</code> is returned.
  * @return An ICCFile object or <code>null</code> if filename is not valid.
  */
 public ICCFile getFile(String filename);

 /**
  * Retrieve the ICCFile object corresponding to the 0-based index.
  * @param index 0-based index.
  * @return An ICCFile or <code>null</code>.  If index is not valid, <code>null</code> is returned.
  */
 public ICCFile getFile(int index);

 /**
  * Retrieve an array of all testcases.  These objects may be used to retrieve detailed information about and the contents of the testcase.
  * @return ICCTestcase array.
  */
 @Override
 public ICCTestcase[] getTestcases();

 /**
  * Retrieve an array of the matching ICCTestcase object(s) with the same name as the 'name' argument.
  * Use the VisualAge CC API qualified name in the format 'TestCase:Function[:TestName[:varies]] and add '*' as the matching token.
  * @param name   Test name description that is used for looking up an ICCTestcase object. Wildcards can be used to reduce the scope of the search. The result is returned based on a "begins with" search.
  * @return Returns an array of <code>ICCTestcase</code> object(s) whose names match the keyword <code>name</code>; <code>null</code> if name is <code>null</code>.
  */
 public ICCTestcase[] getTestcases(String name);

 /**
  * Retrieve an array of the matching ICCTestcase object(s) with the same qualified name as the first produced element in the 'names[]' list
  * @param names   Test name description that is used for looking up an ICCTestcase object.
  * @return Returns an array of <code>ICCTestcase</code> object(s) whose names match the keyword <code>name</code>; <code>null</code> if name is <code>null</code>.
  */
 public ICCTestcase[] getTestcases(String[] names);
 /**
  * Retrieve the ICCTestcase object corresponding to the 0-based index.
  * @param index 0-based index.
  * @return an ICCTestcase.  If index is not valid, <code>null</code> is returned.
  */
 public ICCTestcase getTestcase(int index);

 /**
  * Retrieve the ICCTestcase object with the given name.
  * @param name the testcase name.
  * @return an ICCTestcase, or <code>null</code> if none matches.
  */
 public ICCTestcase getTestcase(String name);

 /**
  * Takes the same 0-based index as getTestcase(int). After a removal, an index or array obtained
  * earlier from getTestcase(int) or getTestcases() may no longer point to the same testcase.
  */
 public ICCTestcase removeTestcase(int index);

 /**
  * Returns the status of the results data.
  * @return The status is:
  * @see #STATUS_OK
  * @see #STATUS_NO_FILE
  * @see #STATUS_INVALID_FILE
  * @see #STATUS_INVALID_COMPRESSED_FILE
  * @see #STATUS_TERMINATED
  * @see #STATUS_EXTRACT_ERROR
  */
 public byte getStatus();

 /**
  * Sets the name of this ICCResults object.
  * @param newName The new name.
  */
 public void setName(String newName);

 /**
  * Returns the coverage level at which the results data was collected.
  * <p>The <code>getLevel</code> method:
  * <ul><li>Returns LINE, SYMBOL, FULL or AGGREGATE; <code>AGGREGATE_CUMULATIVE</code> is returned as <code>AGGREGATE</code>.
  * <li>Returns NONE, if the coverage could not be determined.  This occurs when this data is
  * only instruction counter data (<code>com.ait.lx.OSTester/CC</code>) or if the status is
  * something other than <code>STATUS_OK</code>.
  *</ul>
  * @see #LINE
  * @see #SYMBOL
  * @see #FULL
  * @see #AGGREGATE
  * @see #AGGREGATE_CUMULATIVE
  * @see #NONE
  * @return Coverage level at which the data was collected.
  */
 public COVERAGE_LEVEL getLevel();

 /**
  * Return the percent of executable lines of code covered by the given test case compared with all executable lines of code.
  * @param testcase A specific test case. May be <code>null</code>. If this parameter is <code>null</code>, the overall coverage percentage of all test cases is returned.
  * @return Percent of executable lines of code covered by the test case, compared with total executable lines of code. Range is between 0 and 100.
  */
 public int getPercentCoverage(ICCTestcase testcase);

 /**
  * Return whether the result is a Merged result as indicated in the results data.
  * This value is TRUE if the results data is the result of SmartDelta.
  * @return <code>true</code> if this Object represents Merged results.
  */
 public boolean isMerged();

 /**
  * Return whether the result is a Complete result as indicated in the results data.
  * This value is FALSE if the results data represents an incomplete collection as result of a SIGTERM.
  * @return <code>true</code> if this Object represents Incomplet results.
  */
 public boolean isComplete();

 /**
  * Return all modules that compose this group of results data.
  * @return ICCModule array.
  */
 public ICCModule[] getModules();

 /**
  * Return all module that matches the  modNQualifiedName composed of {{@literal<name>:<uid>[:<jvm>]}.
  * @return ICCModule matching keyword.
  */
 public ICCModule getModule(String modNQualifiedName);

 /**
  * Used to override unzip options, in case the default unpacker is used.
  * Note: The readResults method MUST be called after this setter method.
  * @param options Unzip options to use if not taking the default options.
  */
 public void setUnZipOptions(String options);
 /**
  * Return the unzip directory name,
  * Note: The readResults method MUST be called before this getter method.
  * @return Unzip directory Name.
  */
 public String getUnZipDir();
 /**
  * Parts of the whole result. ICCFile.getParts() returns only those for one file. Filters added
  * with addFilter are applied to these parts.
  */
 public ICCPart[] getParts();

  /**
   * Finds a part that matches the name
   * @param partName: partName
  */
 public ICCPart getPart(String partName);

 /**
  * Add filters for applying to the parts of this results data.  These filters will persist
  * across all reading and writing operations of this result.  Any previously added filters
  * remain in effect until removed using {@link #clearFilters()}.
  *
  * @param filterType  one of the PartFilter.xxx_FILTER constants.
  * @param filterValues the values to be used by the filter type (will not be null)
  */
 public void addFilter(byte filterType, String... filterValues);

 /**
  * Removes every filter added with addFilter. This is the only way shown to drop them; until it is
  * called they persist across all reading and writing of this result.
  */
 public void clearFilters();

}
