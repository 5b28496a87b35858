/*
 * Loads two coverage results, each from one command-line path, compares them through the compare
 * factory and prints the number of files in the comparison. Compare failures only print a stack
 * trace, so main still ends normally, while a failure to load either result leaves main as a
 * CCResultException.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.samples;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCCompareException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCCompareFactory;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCSourceFileNotFoundException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareResult;
import com.ibm.debug.pdt.codecoverage.core.results.compare.InvalidCCLevelCompareException;

public class TestCompare 
{
	public static void main(String[] args) throws CCResultException
	{
		CCResultsFactory factory = CCResultsFactory.getInstance();
		ICCResult result;
		ICCResult other;

		// At least two arguments are needed; each path goes into a one-element array because
		// createResult takes a String array.
		result = factory.createResult(new String[] {args[0]});
		other = factory.createResult(new String[] {args[1]});
		
		try
		{
			ICCCompareResult compareResult = CCCompareFactory.compareResults(result, other);
			System.out.println(compareResult.getNumFiles());
		}
		catch (InvalidCCLevelCompareException e)
		{
			e.printStackTrace();
		}
		catch (CCSourceFileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (CCCompareException e)
		{
			e.printStackTrace();
		}
	}
}
