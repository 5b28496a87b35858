package com.ibm.debug.pdt.codecoverage.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCBase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;

import java.nio.file.Path;
import java.util.Collection;

/**
 * An interface for compare result objects.
 * 
 *
 */
public interface ICCCompareResult 
		extends 
				ICCCompareTestcaseInfo
				, ICCCompareBase
				, ICCBase
				, ICCCompareIdentifiable{

	/**
	 * Returns the coverage level of this compare result.
	 * @return the coverage level of this compare result.
	 */
	public ICCConstants.COVERAGE_LEVEL getLevel();
	
	/**
	 * Returns the ICCResult used as the "previous" result in the compare.
	 * @return the ICCResult used as the "previous" result in the compare.
	 */
	public ICCResult getPreviousResult();
	
	/**
	 * Returns the ICCResult used as the "current" result in the compare.
	 * @return the ICCResult used as the "current" result in the compare.
	 */
	public ICCResult getCurrentResult();
	
	/**
	 * Returns the total number of source files.
	 * @return the total number of source files.
	 */
	public abstract int getNumFiles();
	
	/**
	 * Returns an unmodifiable list of ICCCompareFile.
	 * @return an unmodifiable list of ICCCompareFile.
	 */
	public Collection<ICCCompareFile> getFiles();
	
	/**
	 * Returns the ICCCompareFile with the given base file name.
	 * @param baseName the ICCCompareFile with the base name baseName; null if no such file exists.
	 * @return ICCCompareFile with the given base file name.
	 */
	public ICCCompareFile getFile(final String baseName);
	
	/**
	 * Returns the working directory, used for compare attempt
	 * @return the working directory, used for compare attempt
	 */
	public Path getWorkingDir();
}
