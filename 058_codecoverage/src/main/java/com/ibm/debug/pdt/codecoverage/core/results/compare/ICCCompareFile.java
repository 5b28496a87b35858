package com.ibm.debug.pdt.codecoverage.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCBase;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * An interface for compare file objects.
 * 
 * When a compare is run, a compare result is generated.  Within the compare result, each common ICCFile in the
 * previous and current results is converted into a ICCCompareFile.  This capabilities to this interface enable users to 
 * examine in greater details the differences between file code coverage data.   
 * 
 * Note, the compare file object does not directly reference the previous/current ICCFile files used to create it.
 * 
 * @see ICCCompareResult
 *
 */
public interface ICCCompareFile 
		extends 
				ICCCompareLineInfo
				, ICCCompareFlowPointInfo
				, ICCCompareTestcaseInfo
				, ICCCompareBase
				, ICCBase, ICCCompareIdentifiable {
	/**
	 * Returns the file base name.
	 * @return the file base name, for Local1/Local2/MyFile1.asm the base name is MyFile1.asm.
	 */
	public String getBaseName();
	
	/**
	 * Returns the file name relative to the CC run directory.
	 * Will return null if this file was not included in previous json result
	 * (for example, if it is a new file in the results being compared)
	 * @return the file name relative to the CC run directory.
	 * @see ICCResult#getFile(String)
	 */
	public String getQualifiedName();
	
	/**
	 * Returns the programming language of this file.
	 * @return one of {@link ICCConstants#LANGUAGE_ASSEMBLER}, {@link ICCConstants#LANGUAGE_C},
	 * {@link ICCConstants#LANGUAGE_CPP}, or {@link ICCConstants#LANGUAGE_UNKNOWN}.
	 */
	public int getLanguage();
	
	/**
	 * Returns the percent of completion for the previous testcase's source file that produced this ICCCompareFile.
	 * The percent complete represents the percentage of started executed records that contain 
	 * a semantically complete set of instructions. The percentage can never go above 99%.
	 * A report saying the percent complete is below 50% indicates an increased chance that there are inaccuracies 
	 * in the line coverage results that cannot be corrected. The comparison results cannot be corrected to 
	 * accurately report the differences in level of coverage between code in two datasets. This indicator is 
	 * provided for diagnostic purposes only. It might be possible to retry the setup and collection steps to improve 
	 * the caliber of the data.
	 * 
	 * @return a percentage pct where 0<=pct<=99.
	 */
	public int getPrevFilePercent();
	
	/**
	 * Returns the percent of completion for the current testcase's source file that produced this ICCCompareFile.
	 * The percent complete represents the percentage of started executed records that contain 
	 * a semantically complete set of instructions. The percentage can never go above 99%.
	 * A report saying the percent complete is below 50% indicates an increased chance that there are inaccuracies 
	 * in the line coverage results that cannot be corrected. The comparison results cannot be corrected to 
	 * accurately report the differences in level of coverage between code in two datasets. This indicator is 
	 * provided for diagnostic purposes only. It might be possible to retry the setup and collection steps to improve 
	 * the caliber of the data.
	 * 
	 * @return a percentage pct where 0<=pct<=99.
	 */
	public int getCurFilePercent();
	
	/**
	 * Returns a FileInputStream to the compare content for this file.
	 * @return a FileInputStream to the compare content for this file.
	 */
	public FileInputStream getCompareFileStream() throws IOException;
	
	/**
	 * Returns an InputStream for the current result for this file.
	 * @return a InputStream to the current result for this file.
	 */
	public InputStream getCurFileInputStream()throws IOException;
	
	/**
	 * Returns a InputStream to the previous result for this file.
	 * @return a InputStream to the previous result for this file.
	 */
	public InputStream getPrevFileInputStream()throws IOException;
	
	/**
	 * @return previous characters encoding
	 */
	public String getPrevFileEncoding();
	
	/**
	 * @return current characters encoding
	 */
	public String getCurFileEncoding();
	
	/**
	 * Indicates the availability for current file source content in local file system
	 * @return true if the result content is available in local file system. False otherwise
	 */
	public boolean isCompareContentAvailable();
	
	/**
	 * Returns the array of non-executable line numbers for this file.
	 * @param previous if true, the nonexecutable line numbers from the previous 
	 *        result will be returned. If false, the current line numbers will be returned.
	 * @return The array of non-executable line numbers for this file.
	 */
	public int[] getNonexecLines(final boolean previous);
	
	/**
	 * Returns the last executable line number for the compared file set. 
	 * Note: comparisons are made against line data as some of the files may be coverage level assembly
	 * @return previous line number for getLastExecutableLine depending on boolean state 
	 * of previous flag parameter passed in
	 */
	public int getLastExecutableLine(final boolean previous);
	
	/**
	 * @return child elements
	 */
	public List<ICCCompareBase> getChildren();
}
