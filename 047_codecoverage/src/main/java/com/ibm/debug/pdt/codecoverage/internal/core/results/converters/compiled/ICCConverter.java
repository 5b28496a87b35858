package com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled;

/**
 * Interface to convert compiled results files into .clcoveragedata 
 * code coverage results format.
 * 
 */
public interface ICCConverter {

	/**
	 * Return the name of the compiled results
	 * @return the name of the compiled results
	 */
	public String getCCResultName();
	
	/**
	 * Return the date of the compiled results
	 * @return the date of the compiled results
	 */
	public long getCCResultDate();

	/**
	 * Generate the .componentMap file for the compiled results.
	 * If directory does not exist, it will be created.
	 *
	 * @param path the path to write results to 
	 */
	public boolean writeCCModuleFile(String path) throws CCConvertException;

	/**
	 * Generate the .clcoveragedata file for the compiled results.
	 * If directory does not exist, it will be created.
	 *
	 * @param path the path to write results to 
	 */
	public boolean writeCCResultsFile(String path) throws CCConvertException;

	/**
	 * Generate the .metadata file for the compiled results.
	 * If directory does not exist, it will be created.
	 *
	 * @param path the path to write results to 
	 */
	public boolean writeCCMetadataFile(String path) throws CCConvertException;

	/**
	 * Return the full path of the .componentMap file.
	 *
	 * @return String - full path to .componentMap file 
	 */
	public String getComponentMapFilename();
	
	/**
	 * Return the full path of the .clcoveragedata file.
	 *
	 * @return String - full path to .clcoveragedata file 
	 */
	public String getResultsFileName();
	
	/**
	 * Return the full path of the .metadata file.
	 *
	 * @return String - full path to .metadata file 
	 */
	public String getMetatdataFileName();
	
	
	/**
     * Import code coverage data into the specified location.
     * 
     * @param path
     *            the path to import the code coverage data to
     * @return the full path of the .clcoveragedata file, or null if not all files were written
     * @throws CCConvertException
     */
    public String importCodeCoverageData(String path) throws CCConvertException;
}
