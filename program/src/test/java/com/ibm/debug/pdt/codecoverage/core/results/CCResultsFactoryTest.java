/*
 * Writes .cczip results with CCResultTestData into a JUnit temporary folder and imports them
 * through the factory. The tests check the parsed lines, hits, testcase, source and flow point,
 * the merging of two results for the same file name, the rejection of a file that holds no result,
 * and that concurrent reads of exported results keep their own figures.
 */
package com.ibm.debug.pdt.codecoverage.core.results;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Path;

import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExporterFactory;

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
		// A plain text file must fail the import with a CCResultException whose first nested
		// exception names the file.
		Path notAResult = Files.writeString(tmp.getRoot().toPath().resolve("notes.txt"), "nothing");
		try {
			CCResultsFactory.getInstance().createResult(new String[] { notAResult.toString() });
			fail("a text file was imported");
		} catch (CCResultException e) {
			assertTrue(e.getExceptions()[0].getMessage(), e.getExceptions()[0].getMessage().contains("notes.txt"));
		}
	}
	/**
	 * Results read at the same time (the results view loads each result in a job of its own after
	 * a restart) keep their own figures: exported results (the current format, as an import of
	 * JaCoCo data is stored) of 50% and 100%.
	 */
	@Test
	public void resultsReadAtTheSameTimeKeepTheirFigures() throws Exception {
		Path dir = tmp.getRoot().toPath();
		String[] paths = { dir.resolve("half.cczip").toString(), dir.resolve("full.cczip").toString() };
		// M hits two of the four lines and P ('A' plus 15) hits all four, giving 50% and 100%.
		String[] hits = { "M", "P" };
		for (int i = 0; i < 2; i++) {
			ICCResult result = CCResultsFactory.getInstance().createResult(new String[] {
					new CCResultTestData().file("HELLO" + i + ".cbl", "#3+222", hits[i], null).write(dir, "run" + i + ".cczip") });
			// Each imported result is exported in the CCRESULT format to its own path, and these
			// exported files are what the threads read.
			CCExporterFactory.getInstance().getExporter("CCRESULT").exportResult(result, null, paths[i], true);
		}
		// Fifty rounds of two readers started back to back give overlapping reads a chance to mix
		// up figures; a failed read records -1, which fails the comparison.
		for (int round = 0; round < 50; round++) {
			int[] figures = new int[2];
			Thread[] readers = new Thread[2];
			for (int i = 0; i < 2; i++) {
				int n = i;
				readers[i] = new Thread(() -> {
					try {
						figures[n] = CCResultsFactory.getInstance().createResult(new String[] { paths[n] }).getPercentCoverage();
					} catch (CCResultException e) {
						figures[n] = -1;
					}
				});
				readers[i].start();
			}
			// Joining both threads before the check makes their writes to figures visible to this
			// thread.
			for (Thread reader : readers)
				reader.join();
			assertArrayEquals(new int[] { 50, 100 }, figures);
		}
	}
}
