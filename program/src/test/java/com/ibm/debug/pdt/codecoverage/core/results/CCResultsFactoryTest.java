package com.ibm.debug.pdt.codecoverage.core.results;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Importing code coverage results from result files. */
public class CCResultsFactoryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void importReadsLinesHitsTestcaseAndSource() throws Exception {
		String path = new CCResultTestData().file("HELLO.cbl", "#3+222", "M", CCResultTestData.source("           MOVE C TO D."))
				.write(tmp.getRoot().toPath(), "run.cczip");

		ICCResult result = CCResultsFactory.getInstance().createResult(new String[] { path });

		assertEquals(ICCConstants.COVERAGE_LEVEL.LINE, result.getLevel());
		assertEquals(1, result.getFiles().length);
		ICCFile file = result.getFiles()[0];
		assertEquals("HELLO.cbl", file.getBaseName());
		assertArrayEquals(new Integer[] { 3, 5, 7, 9 }, file.getLines(false));
		assertArrayEquals(new Integer[] { 3, 5 }, file.getLines(true));
		assertEquals(50, file.getPercentCoverage());
		assertTrue(file.isSourceAvailable());
		assertNotNull(result.getTestcase("run1"));
		assertEquals(1, file.getFlowPoints().length);
		assertEquals("MAIN-PARA", file.getFlowPoints()[0].getName());
	}

	@Test
	public void twoRunsOfTheSameFileMergeTheirHits() throws Exception {
		Path dir = tmp.getRoot().toPath();
		String first = new CCResultTestData().file("HELLO.cbl", "#3+222", "M", null).write(dir, "a.cczip");
		String second = new CCResultTestData().file("HELLO.cbl", "#3+222", "C", null).write(dir, "b.cczip");

		ICCResult result = CCResultsFactory.getInstance().createResult(new String[] { first, second });

		assertEquals(1, result.getFiles().length);
		assertArrayEquals(new Integer[] { 3, 5, 7 }, result.getFiles()[0].getLines(true));
	}

	@Test
	public void aPathThatHoldsNoResultIsRejected() throws Exception {
		Path notAResult = Files.writeString(tmp.getRoot().toPath().resolve("notes.txt"), "nothing");
		try {
			CCResultsFactory.getInstance().createResult(new String[] { notAResult.toString() });
			fail("a text file was imported");
		} catch (CCResultException e) {
			assertTrue(e.getExceptions()[0].getMessage(), e.getExceptions()[0].getMessage().contains("notes.txt"));
		}
	}
}
