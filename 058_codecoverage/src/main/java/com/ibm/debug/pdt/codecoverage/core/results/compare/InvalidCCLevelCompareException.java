package com.ibm.debug.pdt.codecoverage.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;

import java.util.Arrays;
import java.util.List;

/**
 * Exception thrown when a compare cannot be performed because the previous 
 * result or current result is not line level.
 * @see ICCConstants#COVERAGE_LEVEL  
 *
 */
public class InvalidCCLevelCompareException extends Exception {
	private static final long serialVersionUID = 5432998488054260723L;
	private final List<ICCResult> fResults;
	
	/**
	 * Creates a new InvalidCCLevelCompareException with the provided ICCResult's as badResults 
	 * @param badResults array of invalid ICCResults
	 */
	public InvalidCCLevelCompareException(final ICCResult[] badResults){
		// The array is cloned, so later writes to the caller's array do not reach the stored list.
		// badResults must not be null.
		fResults = Arrays.asList(badResults.clone());
	}
	
	/**
	 * Returns the ICCResult's that were not line level.
	 * @return the ICCResult's that were not line level.
	 */
	public ICCResult[] getBadResults(){
		// A new array is returned on every call, so callers cannot change the stored list through
		// it.
		return fResults.toArray(new ICCResult[fResults.size()]);
	}
	
	/**
	 * toString
	 * @return a detail message that includes the name and coverage level of all provided ICCResult's
	 */
	@Override
	public String toString(){
		final StringBuilder sb = new StringBuilder();
		sb.append("Results must be line level. Code Coverage level found:");
		for(final ICCResult result : fResults){
			sb.append(result.getName());
			sb.append('-');
			sb.append(result.getLevel());
			sb.append(',');
		}
		// Drops the comma after the last entry. For example, "A-ASSEMBLY,B-ASSEMBLY," becomes
		// "A-ASSEMBLY,B-ASSEMBLY".
		sb.deleteCharAt(sb.length()-1);
		return sb.toString();
	}
}
