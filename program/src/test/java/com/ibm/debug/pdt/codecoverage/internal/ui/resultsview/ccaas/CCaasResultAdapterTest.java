/*
 * Checks that CCaasResultAdapter reads a service result from a file already downloaded into its
 * location folder. CCResultTestData writes run1.cczip into the folder. The service entry is a
 * proxy that answers only its name. The adapter finds the file by that name, reports its coverage
 * and marks the result as available.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ccaas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.commoncomponents.ccaas.core.repo.ICCResultEntry;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultTestData;

import java.lang.reflect.Proxy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A result of a coverage service location, once downloaded into the location's folder. */
public class CCaasResultAdapterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aDownloadedResultIsReadFromItsFile() throws Exception {
		// One source file, HELLO.cbl, with its line and hit data is written into run1.cczip in the
		// temporary root.
		new CCResultTestData().file("HELLO.cbl", "#3+222", "M", null).write(tmp.getRoot().toPath(), "run1.cczip");
		// the service's entry of the result: its name, no other values
		ICCResultEntry entry = (ICCResultEntry) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ICCResultEntry.class },
				(proxy, method, args) -> method.getName().equals("getName") ? "run1"
						: method.getReturnType() == int.class ? (Object) 0 : method.getReturnType() == long.class ? (Object) 0L : null);

		// The adapter is given the temporary root as the folder of the location.
		CCaasResultAdapter adapter = new CCaasResultAdapter(entry, tmp.getRoot().getPath());

		assertEquals(50, adapter.getResult().getPercentCoverage());
		assertTrue(adapter.isResultAvailable());
	}
}
