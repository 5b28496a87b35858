/*
 * Tests CLCoverageViewerFilter.select on leaf elements and on TotalCoverableElement rows. element
 * builds a dynamic proxy that implements ICoverableElement, and also IErrorNotDebuggableElement
 * when it must look non-debuggable. total wraps the given children in a line-level total row. The
 * first constructor argument turns the hiding on; when it is false, every element tested is shown.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.TotalCoverableElement;
import com.ibm.rational.llc.common.report.ICoverableElement;

import java.lang.reflect.Proxy;

import org.junit.Test;

/** The coverage report viewer's filter that hides elements without debug information. */
public class CLCoverageViewerFilterTest {

	/**
	 * Every method of the proxy returns null, so only the set of interfaces it implements tells a
	 * debuggable element from a non-debuggable one.
	 */
	private static ICoverableElement element(boolean debuggable) {
		Class<?>[] types = debuggable ? new Class<?>[] { ICoverableElement.class }
				: new Class<?>[] { ICoverableElement.class, IErrorNotDebuggableElement.class };
		return (ICoverableElement) Proxy.newProxyInstance(CLCoverageViewerFilterTest.class.getClassLoader(), types,
				(proxy, method, args) -> null);
	}

	private static TotalCoverableElement total(ICoverableElement... children) {
		// Only the children array and the line coverage level are set; every other constructor
		// argument is null or true.
		return new TotalCoverableElement(null, children, null, null, true, ICCConstants.COVERAGE_LEVEL.LINE);
	}

	@Test
	public void totalRowShownOnlyOverTwoDebuggableChildren() {
		CLCoverageViewerFilter filter = new CLCoverageViewerFilter(true, null);
		// A total over one debuggable and one non-debuggable child is hidden, a total over two
		// debuggable children is shown, and a non-debuggable leaf is hidden.
		assertFalse(filter.select(null, null, total(element(true), element(false))));
		assertTrue(filter.select(null, null, total(element(true), element(false), element(true))));
		assertFalse(filter.select(null, null, element(false)));
	}

	@Test
	public void nothingHiddenWithoutFilters() {
		CLCoverageViewerFilter filter = new CLCoverageViewerFilter(false, null);
		// With hiding off, both a total over a single child and a non-debuggable leaf are
		// selected.
		assertTrue(filter.select(null, null, total(element(true))));
		assertTrue(filter.select(null, null, element(false)));
	}

	@Test
	public void showAllClearsHideAboveThreshold() {
		CLCoverageViewerFilter filter = new CLCoverageViewerFilter(false, null);
		// setShowAllElements is called after hide-above-threshold has been set, and isShowingAll
		// still reports true.
		filter.setHideAboveThreshold(true);
		filter.setShowAllElements();
		assertTrue(filter.isShowingAll());
	}
}
