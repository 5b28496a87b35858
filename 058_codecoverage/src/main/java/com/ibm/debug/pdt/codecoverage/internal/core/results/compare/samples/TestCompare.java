/*
 * Loads two code coverage results from the paths given as the first two command-line arguments,
 * compares them, and prints how many files the comparison holds. A CCAbstractException is reported
 * as its own message, then each nested exception's message, then each extra message; an
 * InvalidCCLevelCompareException prints a stack trace.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare.samples;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCCompareFactory;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareResult;
import com.ibm.debug.pdt.codecoverage.core.results.compare.InvalidCCLevelCompareException;

public class TestCompare {

	public static void main(String[] args) {

		CCResultsFactory fact = CCResultsFactory.getInstance();

		try {
			// Each path is wrapped in a one-element array, so each result is built from a single
			// input; fewer than two arguments throws an uncaught ArrayIndexOutOfBoundsException.
			ICCResult cc1 = fact.createResult(new String[] { args[0]});
			ICCResult cc2 = fact.createResult(new String[] { args[1]});

			ICCCompareResult result = CCCompareFactory.compareResults(cc1, cc2);

			System.out.println(result.getNumFiles());
			

		} catch (CCAbstractException e) {
			System.out.println(e.getMessage());
			// Nested failures are printed one per line after the top-level message.
			for (CCAbstractException exception : e.getExceptions()) {
				System.out.println(exception.getMessage());
			}
			for (String msg : e.getMessages()) {
				System.out.println(msg);
			}
		} catch (InvalidCCLevelCompareException e) {
			e.printStackTrace();
		}

	}

}
