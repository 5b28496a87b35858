package com.ibm.debug.pdt.tatt.internal.junit;

import org.eclipse.jdt.internal.junit.runner.ITestReference;
import org.eclipse.jdt.internal.junit.runner.RemoteTestRunner;
import org.eclipse.jdt.internal.junit4.runner.JUnit4TestLoader;
import org.junit.runner.Request;
import org.junit.runner.Runner;

/**
 * Coverage-aware JUnit 4 loader that wraps each loaded test reference in a TattTestReference.
 */
public class TattTestLoader extends JUnit4TestLoader {

	private boolean fCodeCoverage = false;

	@Override
	public ITestReference[] loadTests(Class[] testClasses,
			String testName,
			String[] failureNames,
			String[] packages, String[][] includeExcludeTags, String uniqueId,
			RemoteTestRunner listener) {
		// Pairs each reference with the test class at the same index, so this assumes one
		// reference per class, in order.
		ITestReference[] tests = super.loadTests(testClasses, testName, failureNames, packages, includeExcludeTags, uniqueId, listener);

		ITestReference[] wrappedTests = new ITestReference[tests.length];
		Runner runner;
		for (int i = 0; i < tests.length; i++) {
			Class clazz = testClasses[i];
			runner= Request.aClass(clazz).getRunner();
			wrappedTests[i] = new TattTestReference(tests[i], fCodeCoverage, runner);
		}
		
		return wrappedTests;
	}
	
	public TattTestLoader() {
		// Coverage is on only when this property is set.
		fCodeCoverage = System.getProperty("coverage.out.file") != null;
	}
	
}
