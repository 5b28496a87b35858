/*
 * Loads a coverage result from all command-line arguments and prints the name of each testcase the
 * result returns for one fixed file name.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.samples;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;

public class TestFile2Testcases
{
	public static void main(String[] args) throws Exception
	{
		CCResultsFactory factory = CCResultsFactory.getInstance();
		ICCResult result = factory.createResult(args);
		
		for (ICCTestcase tc : result.getTestcases("ATMSIBR0"))
		{
			System.out.println(tc.getName());
		}
	}
}
