package com.ibm.debug.pdt.tatt.internal.junit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rational.llc.engine.instrumentation.DefaultDataCollector;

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
		static boolean collecting;

		@Test
		public void runs() {
			collecting = collector().isCollectingTatt(Sample.class.getName());
		}
	}

	private static DefaultDataCollector collector() {
		return (DefaultDataCollector) DefaultDataCollector.getInstance();
	}

	@Test
	public void coverageIsCollectedWhileTheTestClassRuns() {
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
		assertFalse(collector().isCollectingTatt(Sample.class.getName()));
	}
}
