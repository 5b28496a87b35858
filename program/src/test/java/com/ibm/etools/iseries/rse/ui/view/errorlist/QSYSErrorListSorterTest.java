package com.ibm.etools.iseries.rse.ui.view.errorlist;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.junit.Test;

/** Sorting the Error List by its severity column. */
public class QSYSErrorListSorterTest {

	private static IMarker marker(String severity, String line) {
		Map<String, Object> attributes = new HashMap<String, Object>();
		if (severity != null) attributes.put(IQSYSErrorListConstants.SEVERITY, severity);
		if (line != null) attributes.put(IQSYSErrorListConstants.LINE_START, line);
		return (IMarker) Proxy.newProxyInstance(QSYSErrorListSorterTest.class.getClassLoader(), new Class[] { IMarker.class },
			(p, m, a) -> m.getName().equals("getAttribute") && a.length == 2 ? attributes.getOrDefault(a[0], a[1]) : null); //$NON-NLS-1$
	}

	@Test
	public void severityColumnSortsBySeverityNotByLine() {
		QSYSErrorListSorter sorter = new QSYSErrorListSorter(1);
		// an error without a severity leaves the pair unsorted, whatever its line
		assertEquals(0, sorter.compare(null, marker(null, "12"), marker("30", "4"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// errors without lines still sort by their severities
		assertEquals(-sorter.compare(null, marker("10", null), marker("30", null)), sorter.compare(null, marker("30", null), marker("10", null))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals(1, Math.abs(sorter.compare(null, marker("10", null), marker("30", null)))); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
