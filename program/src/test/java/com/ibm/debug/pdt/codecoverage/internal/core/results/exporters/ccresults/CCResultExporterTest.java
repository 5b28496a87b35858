/*
 * Loads a two-file result, exports it with CCResultExporter into a folder, and loads the exported
 * file again. Lines, hit lines, source availability, testcase name and level must all come back
 * unchanged. A second test exports into a directory that does not exist and expects a
 * CCExportException carrying message id ACRRDG7221E.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultTestData;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Exporting a result to a result file and importing it again. */
public class CCResultExporterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void exportedResultImportsWithTheSameCoverageAndSource() throws Exception {
		// HELLO.cbl is given source and OTHER.cbl is given none, so the round trip is checked for
		// both source states.
		String path = new CCResultTestData().file("HELLO.cbl", "#3+222", "M", CCResultTestData.source("           MOVE C TO D."))
				.file("OTHER.cbl", "#1+2", "P", null).write(tmp.getRoot().toPath(), "run.cczip");
		ICCResult result = CCResultsFactory.getInstance().createResult(new String[] { path });
		File outDir = tmp.newFolder("out");

		// null and false are passed as the second and fourth arguments. The returned info gives
		// the path of the written file.
		ICCExporterInfo info = new CCResultExporter().exportResult(result, null, outDir.getPath(), false);

		assertTrue(info.getDestination(), info.getDestination().endsWith(CCResultExporter.getExtension()));
		ICCResult again = CCResultsFactory.getInstance().createResult(new String[] { info.getDestination() });
		assertEquals(2, again.getFiles().length);
		for (ICCFile before : result.getFiles()) {
			// Files are matched by name rather than by position, so the check does not depend on
			// the order getFiles returns. Each pair must agree on executable lines, hit lines and
			// whether source is present.
			ICCFile after = again.getFile(before.getName());
			assertArrayEquals(before.getName(), before.getLines(false), after.getLines(false));
			assertArrayEquals(before.getName(), before.getLines(true), after.getLines(true));
			assertEquals(before.getName(), before.isSourceAvailable(), after.isSourceAvailable());
		}
		// The single testcase, run1, must keep its name through the export.
		assertEquals("run1", again.getTestcases()[0].getName());
		assertEquals(result.getLevel(), again.getLevel());
	}

	@Test
	public void exportIntoAMissingDirectoryFails() throws Exception {
		String path = new CCResultTestData().file("HELLO.cbl", "#3+222", "M", null).write(tmp.getRoot().toPath(), "run.cczip");
		ICCResult result = CCResultsFactory.getInstance().createResult(new String[] { path });
		try {
			// The target is several missing folders deep under the temporary root, and the export
			// is expected to fail rather than create them.
			new CCResultExporter().exportResult(result, null, new File(tmp.getRoot(), "no/such/file").getPath(), false);
			fail("exported into a missing directory");
		} catch (CCExportException e) {
			// Only the message id is checked, not the wording of the message.
			assertTrue(e.getMessage(), e.getMessage().contains("ACRRDG7221E"));
		}
	}
}
