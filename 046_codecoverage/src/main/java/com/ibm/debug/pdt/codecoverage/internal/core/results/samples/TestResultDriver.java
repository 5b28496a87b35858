/*
 * Imports coverage results from the command-line arguments through the results factory and prints
 * them to standard output. It prints the result summary and messages, then for each file its
 * names, executable and hit lines, testcases, per-testcase hit lines and flow points, then totals
 * and per-part coverage. If creation throws CCResultException, each wrapped exception message is
 * printed and the result carried by the exception is used for the rest of the report. Times are
 * measured from the start of main, so both printed durations include the import.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.samples;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;
import com.ibm.debug.pdt.codecoverage.core.results.CCMessageUtilities;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCPart;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;

import java.util.Date;

public class TestResultDriver {

	public static void main(String[] args) {

		long startTime = System.currentTimeMillis();
		// Set before createResult so that logging is already on while the import runs.
		CCResultsFactory.setExceptionLogging();   // enable exception logging
		ICCResult results = null;
		try {		
			// The raw arguments are handed straight to the factory; this class does not read them
			// itself.
			results = CCResultsFactory.getInstance().createResult(args);
		} catch (CCResultException e) {
			CCAbstractException[] exceptions = e.getExceptions();
			for (CCAbstractException ie : exceptions) {
				System.out.println(ie.getMessage());
			}
			
			// Reuses the result attached to the exception, so the report below still runs after an
			// import error.
			results = e.getResult();
			e.printStackTrace();
		}
		System.out.println("imported in " + (System.currentTimeMillis() - startTime) + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("name: " + results.getName()); //$NON-NLS-1$
		System.out.println("elapsed: " + results.getInfo().getElapsedTime()); //$NON-NLS-1$
		System.out.println("number of testcases " + results.getTestcases().length); //$NON-NLS-1$
		System.out.println("number of messages " + results.getMessages().length); //$NON-NLS-1$
		for (String msg : results.getMessages()) {
			System.out.println(CCMessageUtilities.getMessage(msg));
		}
		System.out.println("number of files = " + results.getNumFiles()); //$NON-NLS-1$
		
		ICCFile[] files = results.getFiles();
		int totalLines = 0;
		int totalHit = 0;
		for (ICCFile file : files) {
			System.out.println("getName() : " + file.getName()); //$NON-NLS-1$
			System.out.println("getBaseName() : " + file.getBaseName()); //$NON-NLS-1$
			System.out.println("getBaseFileName() : " + file.getBaseFileName()); //$NON-NLS-1$
			System.out.println("getQualifiedName() : " + file.getQualifiedName()); //$NON-NLS-1$
			
			for (String msg : file.getMessages()) {
				System.out.println(CCMessageUtilities.getMessage(msg));
			}
			
			int lines = file.getLines(false).length; //false means get ALL executable lines
			// Summed over all files for the closing totals, so files with 10 and 5 executable
			// lines give a total of 15.
			totalLines += lines;
			int hitLines = file.getLines(true).length; //true means get only hit lines
			totalHit += hitLines;
			
			// The percentage is printed only for files with at least one hit line, and an
			// ArithmeticException from it is printed without stopping the loop over files.
			if (hitLines > 0) {
				try {
					System.out.println("File : " + file.getBaseName() + " executable lines : " + lines +" hit lines : " + hitLines //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
							+ " hit " + file.getPercentCoverage() + "%" ); //$NON-NLS-1$ //$NON-NLS-2$
				} catch (ArithmeticException e) {
					e.printStackTrace();
				}
			}
			if (file.getFile() == null) {
				//The ICCFile does not have a real file and the file path is not valid.
				//use getStream() to get access to stream
				System.out.println("no real file check for stream"); //$NON-NLS-1$
				try {
					if (file.getStream() != null) {
 				    	System.out.println(file.getStream().toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
			else {
				System.out.println(file.getFile().getPath());
			}
			// check for testcase info
			for (ICCTestcase testcase : file.getTestcases()) {
				System.out.println("    testcase: " + testcase.getName()); //$NON-NLS-1$

				long time = testcase.getStartTime(); // returns in msec since
				// 01.01.1970
				Date date = new Date(time);
				System.out.println("    start time: " + date); //$NON-NLS-1$
				System.out.println("    elapsed time: " + testcase.getElapsedTime()); //$NON-NLS-1$
			}

			System.out.print("    Lines[" + file.getLines(false).length + "] "); //$NON-NLS-1$ //$NON-NLS-2$
			for (Integer line : file.getLines(false)) {
				System.out.print(line + ","); //$NON-NLS-1$
			}
			System.out.print("LAST"); //$NON-NLS-1$
			System.out.println();
			System.out.print("    hit lines[" + file.getLines(true).length + "] "); //$NON-NLS-1$ //$NON-NLS-2$
			for (Integer line : file.getLines(true)) {
				System.out.print(line + ","); //$NON-NLS-1$
			}
			System.out.print("LAST"); //$NON-NLS-1$
			System.out.println();
			
			// test getHitLines
			for (ICCTestcase iccTestcase : file.getTestcases()) {						
				System.out.println("    Testcase name: " + iccTestcase.getName());				
				// Same format as above, limited to the lines hit by this one testcase.
				System.out.print("        hit lines[" + file.getHitLines(iccTestcase).length + "] "); //$NON-NLS-1$ //$NON-NLS-2$
				for (Integer line : file.getHitLines(iccTestcase)) {
					System.out.print(line + ","); //$NON-NLS-1$
				}
				System.out.print("LAST"); //$NON-NLS-1$
				System.out.println();				
			}
			System.out.println();
			int linenumber = 27;
			// A fixed line number is probed, and "hit line" is printed only when at least one
			// testcase is returned for it.
			ICCTestcase[] tcs = file.getTestcases(linenumber);
			if (tcs.length > 0) {
				System.out.println("hit line " + linenumber); //$NON-NLS-1$
			}
			// For each flow point it prints the first line, the last line and the executable and
			// hit counts, then lists nested flow points one level deep.
			for (ICCFlowPoint function : file.getFlowPoints()) {
				System.out.println("    Function: " + function.getName() + " @ " + function.getLine()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				System.out.println("        First line / Last line / #executable / #hit " + function.getLine() + " / " + function.getLastLine() + " / " + function.getNumExecutableLines() + " / " + function.getNumHitLines()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
							
				System.out.println("has nested functions " + function.isNestedFlowPoints()); //$NON-NLS-1$
				if (function.isNestedFlowPoints()) {
					for (ICCFlowPoint flowpoint : function.getFlowPoints()) {
						System.out.println(" nested flow point ->" + flowpoint.getName()); //$NON-NLS-1$						
					}
					
				}
			}
			
		}
		System.out.println(" Total lines : " + totalLines); //$NON-NLS-1$
		System.out.println(" Total hit lines : " + totalHit); //$NON-NLS-1$
		// The overall percentage comes from the result itself, not from the two totals summed
		// above.
		System.out.println(" % hit : " + results.getPercentCoverage()); //$NON-NLS-1$
		
		System.out.println("total elapsed " + (System.currentTimeMillis() - startTime) + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
				
		System.out.println("Write out parts"); //$NON-NLS-1$
		// Parts group files; each part prints its coverage and language, then the names of its
		// files.
		ICCPart[] parts = results.getParts();
		for (ICCPart part : parts) {
			System.out.println(part.getName() + " coverage :" + part.getPercentCoverage()); //$NON-NLS-1$
			System.out.println("language:" + part.getLanguage()); //$NON-NLS-1$
			for (ICCFile file : part.getFiles()) {
				System.out.println("    > " + file.getName()); //$NON-NLS-1$
			}
		}
	}

}
