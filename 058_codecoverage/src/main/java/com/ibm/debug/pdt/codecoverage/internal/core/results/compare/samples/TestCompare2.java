/*
 * Compares two coverage results from the first two command-line arguments, then lists, for each
 * compared file with changed lines, its base name and the number of those lines. Exception logging
 * is switched on before any result is created. After listing, the program blocks on standard input
 * before printing a final marker. The four result and compare exceptions each print a stack trace,
 * while an IOException from the input read leaves main.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare.samples;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCCompareException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCCompareFactory;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCSourceFileNotFoundException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFile;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareResult;
import com.ibm.debug.pdt.codecoverage.core.results.compare.InvalidCCLevelCompareException;

import java.io.IOException;

public class TestCompare2 {
	
	public static void main(String[] args) throws IOException {
		
		String path1 = args[0];
		String path2 = args[1];
		
		
		// Called before either createResult so that both loads and the compare run with logging
		// enabled.
		CCResultsFactory.setExceptionLogging();
		
		try {
			
			ICCResult input = CCResultsFactory.getInstance().createResult(path1);
			ICCResult input2 = CCResultsFactory.getInstance().createResult(path2);
			
			ICCCompareResult cmpResult = CCCompareFactory.compareResults(input, input2);
			
			for(ICCCompareFile file:cmpResult.getFiles()) {
				// getChangedLines(true) is called twice, once to test for at least one change and
				// once for the printed count.
				if (file.getChangedLines(true).size() > 0) {
					System.out.println(file.getBaseName() + " " + file.getChangedLines(true).size());
				}
			}
			
			
			// Blocks until one byte or end of stream arrives on standard input; the value read is
			// discarded.
			System.in.read();
			
			System.out.println("after compare");
			
			
		} catch (CCResultException e) {
			e.printStackTrace();
		} catch (CCSourceFileNotFoundException e) {
			e.printStackTrace();
		} catch (CCCompareException e) {
			e.printStackTrace();
		} catch (InvalidCCLevelCompareException e) {
			e.printStackTrace();
		}
		
		
		
		
	}

}
