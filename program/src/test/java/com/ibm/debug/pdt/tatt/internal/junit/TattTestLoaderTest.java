/*
 * Checks TattTestLoader, which turns test classes or package names into test references for the
 * Eclipse JUnit runner. There are two nested inputs. Sample has one JUnit test that records
 * whether the data collector is collecting for Sample while it runs, and Plain has no test. The
 * tests check which classes a package run or a class list yields. They also check that collecting
 * for Sample is on during its run and off afterwards.
 */
package com.ibm.debug.pdt.tatt.internal.junit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rational.llc.engine.instrumentation.DefaultDataCollector;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.internal.junit.runner.IClassifiesThrowables;
import org.eclipse.jdt.internal.junit.runner.IListensToTestExecutions;
import org.eclipse.jdt.internal.junit.runner.ITestIdentifier;
import org.eclipse.jdt.internal.junit.runner.ITestReference;
import org.eclipse.jdt.internal.junit.runner.TestExecution;
import org.eclipse.jdt.internal.junit.runner.TestReferenceFailure;
import org.junit.Test;

/** The test analysis loader collects the coverage of a test class while its tests run. */
public class TattTestLoaderTest {

	public static class Sample {
		/**
		 * Static, so the value found inside the runner's own Sample instance can still be read
		 * after the run.
		 */
		static boolean collecting;

		@Test
		public void runs() {
			collecting = collector().isCollectingTatt(Sample.class.getName());
		}
	}

	public static class Plain {
		public int add(int a, int b) {
			return a + b;
		}
	}

	@Test
	public void aPackageRunLoadsOnlyItsTestClassesEachWithItsOwnReference() {
		// The package of this test is scanned, so the result must hold this class and its nested
		// Sample but not Plain or the loader, which have no test methods.
		ITestReference[] tests = new TattTestLoader().loadTests(new Class[0], null, null,
				new String[] { Sample.class.getPackage().getName() }, null, null, null);
		List<String> names = new ArrayList<String>();
		for (ITestReference test : tests)
			names.add(test.getIdentifier().getName());
		assertTrue(names.toString(), names.contains(Sample.class.getName()));
		assertTrue(names.toString(), names.contains(TattTestLoaderTest.class.getName()));
		assertFalse(names.toString(), names.contains(Plain.class.getName()));
		assertFalse(names.toString(), names.contains(TattTestLoader.class.getName()));
	}

	@Test
	public void aClassThatIsNoTestIsNotRunAmongTheGivenClasses() {
		ITestReference[] tests = new TattTestLoader().loadTests(new Class[] { Plain.class, Sample.class }, null, null, null, null, null, null);
		// Plain is left out of the references, and Sample's single test method gives one test
		// case.
		assertEquals(1, tests.length);
		assertEquals(Sample.class.getName(), tests[0].getIdentifier().getName());
		assertEquals(1, tests[0].countTestCases());
	}

	private static DefaultDataCollector collector() {
		return (DefaultDataCollector) DefaultDataCollector.getInstance();
	}

	@Test
	public void coverageIsCollectedWhileTheTestClassRuns() {
		// Set only for this run and cleared in finally, so a failing run does not leave the
		// property set for later tests in the same JVM.
		System.setProperty("coverage.out.file", "run.cczip");
		try {
			ITestReference[] tests = new TattTestLoader().loadTests(new Class[] { Sample.class }, null, null, null, null, null, null);
			tests[0].run(new TestExecution(new IListensToTestExecutions() {
				public void notifyTestStarted(ITestIdentifier test) { }
				public void notifyTestEnded(ITestIdentifier test) { }
				public void notifyTestFailed(TestReferenceFailure failure) { }
			}, new IClassifiesThrowables() {
				public boolean isComparisonFailure(Throwable throwable) { return false; }
				public String getTrace(Throwable t) { return String.valueOf(t); }
			}));
		} finally {
			System.clearProperty("coverage.out.file");
		}
		assertTrue(Sample.collecting);
		// Collecting for Sample has to stop once its run ends.
		assertFalse(collector().isCollectingTatt(Sample.class.getName()));
	}
}
