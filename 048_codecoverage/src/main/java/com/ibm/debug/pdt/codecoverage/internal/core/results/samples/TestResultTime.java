/*
 * Measures how long building a coverage result from the command-line arguments takes and how much
 * heap is in use before and after. main repeats the measurement in the same JVM. Each run requests
 * garbage collection and pauses before reading the memory figures, then times the createResult
 * call.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.samples;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCResult;

public class TestResultTime {

	public static void main(String[] args) {
		runTest(args);
		runTest(args);
	}

	private static void runTest(String[] args) {

		Runtime rt = Runtime.getRuntime();
		System.out.println("MAX memory " + rt.maxMemory());
		// Two collection requests and a 2000 ms pause come before the memory is read; an
		// interrupted pause is ignored.
		System.gc();
		System.gc();
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}
		// Figures are divided by 1000, so they print in thousands of bytes.
		System.out.println("total memory " + rt.totalMemory() / 1000);
		System.out.println("free memory before " + rt.freeMemory() / 1000);
		System.out.println("used memory before " + (rt.totalMemory() - rt.freeMemory()) / 1000);
		long startTime = System.currentTimeMillis();

		CCResultsFactory.setExceptionLogging();

		CCResult result;
		try {
			result = (CCResult) CCResultsFactory.getInstance().createResult(args);
		} catch (CCResultException e) {
			for (CCAbstractException ie : e.getExceptions()) {
				System.out.println(ie.getMessage());
			}
			// On failure each nested message is printed, and the result the exception carries is
			// still used.
			result = (CCResult) e.getResult();
			e.printStackTrace();
		}
		// The elapsed time also covers setExceptionLogging and any printing of failure messages.
		long endTime = System.currentTimeMillis();
		System.out.println("imported in " + (endTime - startTime) + " ms");

		System.gc();
		System.gc();
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}
		System.out.println("total memory " + rt.totalMemory() / 1000);
		System.out.println("free memory after " + rt.freeMemory() / 1000);
		System.out.println("used memory after " + (rt.totalMemory() - rt.freeMemory()) / 1000);
	}
}
