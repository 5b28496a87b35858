/*
 * Runs the sample main programs TestResultDriver, TestFile2Testcases, TestCompare and TestVerify
 * on result folders built with CCResultTestData, then checks what they print. captureOutput swaps
 * System.out for a buffer before each test, and restoreOutput puts the saved stream back
 * afterwards. TestVerify writes its dumps to two files, which the last test reads and then
 * removes.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.samples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultTestData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The sample main() programs, run on results directories that the tests make. */
public class SampleDriversTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit creates a new instance for each test, so every test starts with an empty buffer.
	 */
	private final ByteArrayOutputStream fOut = new ByteArrayOutputStream();
	private PrintStream fStdout;

	@Before
	public void captureOutput() {
		fStdout = System.out;
		System.setOut(new PrintStream(fOut, true, StandardCharsets.UTF_8));
	}

	@After
	public void restoreOutput() {
		System.setOut(fStdout);
	}

	private String output() {
		return fOut.toString(StandardCharsets.UTF_8);
	}

	/** A results directory holding one run of ATMSIBR0 (the name TestFile2Testcases asks for) with lines 3 and 5 of 3, 5, 7, 9 hit. */
	private String resultsDir(String name, String hits) throws Exception {
		File dir = tmp.newFolder(name);
		new CCResultTestData().file("ATMSIBR0", "#3+222", hits, CCResultTestData.source("           MOVE C TO D."))
				.write(dir.toPath(), "run.cczip");
		return dir.getPath();
	}

	@Test
	public void resultDriverPrintsTheLinesHitsAndTestcasesOfEachFile() throws Exception {
		TestResultDriver.main(new String[] { resultsDir("results", "M") });

		String out = output();
		assertTrue(out, out.contains("number of files = 1"));
		assertTrue(out, out.contains("getBaseName() : ATMSIBR0"));
		assertTrue(out, out.contains("    testcase: run1"));
		// The Lines and hit lines dumps print a count in brackets, then each line followed by a
		// comma, and end with LAST.
		assertTrue(out, out.contains("    Lines[4] 3,5,7,9,LAST"));
		assertTrue(out, out.contains("    hit lines[2] 3,5,LAST"));
		assertTrue(out, out.contains(" Total hit lines : 2"));
	}

	@Test
	public void file2TestcasesPrintsTheTestcasesThatRanTheFile() throws Exception {
		TestFile2Testcases.main(new String[] { resultsDir("results", "M") });

		// The whole output is nothing but the name of the one testcase that ran ATMSIBR0.
		assertEquals("run1", output().trim());
	}

	@Test
	public void compareOfTwoResultsPrintsTheNumberOfFiles() throws Exception {
		TestCompare.main(new String[] { resultsDir("first", "M"), resultsDir("second", "C") });

		// TestCompare prints only the number of files compared, and both results hold the single
		// file ATMSIBR0.
		assertEquals("1", output().trim());
	}

	@Test
	public void verifyWritesTheResultAndItsExportedCopy() throws Exception {
		// the sample's fixed export folder and output files, relative to the working directory here
		File exportDir = new File("D:\\temp\\");
		File first = new File("d:\\temp\\firstoutput.txt");
		File second = new File("d:\\temp\\secondoutput.txt");
		// mkdir's return value records whether this test created the folder, so the cleanup
		// removes the folder only in that case.
		boolean made = exportDir.mkdir();
		try {
			TestVerify.main(new String[] { resultsDir("results", "M") });

			// Each output file, one for the result and one for its exported copy, must hold the
			// hit lines and the source text.
			String dump = Files.readString(first.toPath());
			String again = Files.readString(second.toPath());
			assertTrue(dump, dump.contains("    hit lines[2] 3,5,LAST"));
			assertTrue(dump, dump.contains("           MOVE C TO D."));
			assertTrue(again, again.contains("    hit lines[2] 3,5,LAST"));
			assertTrue(again, again.contains("           MOVE C TO D."));
		} finally {
			// The two output files are always deleted, but the folder and its other contents are
			// removed only when this test created it.
			first.delete();
			second.delete();
			if (made) {
				for (File f : exportDir.listFiles()) {
					f.delete();
				}
				exportDir.delete();
			}
		}
	}
}
