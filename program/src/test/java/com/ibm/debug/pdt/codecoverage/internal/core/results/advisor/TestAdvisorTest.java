/*
 * Writes a result archive by hand with one COBOL file and two testcases that differ only in
 * elapsed time, loads it, and runs TestAdvisor once in longest mode and once in shortest mode.
 * Because neither test adds coverage the other lacks, the advisor keeps just one of them, and the
 * mode alone picks which.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.advisor;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The test advisor: which of the tests of a result are kept as unique. */
public class TestAdvisorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds one testcase element. Only the id and elapsedTimeMillis vary, so testcase("long",
	 * 900) and testcase("short", 100) differ in nothing that affects coverage.
	 */
	private static String testcase(String id, long elapsed) {
		// both tests hit the same two lines, so only the mode decides which one is kept
		return "<testcase id=\"" + id + "\" tag=\"\" engineKey=\"key\" elapsedTimeMillis=\"" + elapsed
				+ "\" currentTimeMillis=\"1\" cclevel=\"LINE\" hits=\"M\"/>";
	}

	@Test
	public void theModeDecidesWhichOfTwoOverlappingTestsIsKept() throws Exception {
		Path path = tmp.getRoot().toPath().resolve("run.cczip");
		try (OutputStream os = Files.newOutputStream(path); ZipOutputStream zip = new ZipOutputStream(os)) {
			// The archive holds a single entry named ccdata that contains the whole LLC document.
			// The factory then reads the archive from its .cczip path.
			zip.putNextEntry(new ZipEntry("ccdata"));
			zip.write(("<LLC><lineLevelCoverageClass sourceFile=\"A.cbl\" fileName=\"A.cbl\" baseName=\"A.cbl\" baseFileName=\"A.cbl\""
					+ " pgmLang=\"6\" fileEncoding=\"UTF-8\" lines=\"#3+222\" signatures=\"MAIN-PARA\">" + testcase("short", 100)
					+ testcase("long", 900) + "</lineLevelCoverageClass></LLC>").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		ICCResult result = CCResultsFactory.getInstance().createResult(new String[] { path.toString() });

		// Two separate advisors are built on the same loaded result, one for each mode.
		ICCTestcase[] longest = new TestAdvisor(result, TestAdvisor.MODE.LONGEST_TEST).getUniqueTestcases();
		ICCTestcase[] shortest = new TestAdvisor(result, TestAdvisor.MODE.SHORTEST_TEST).getUniqueTestcases();

		// Longest mode must keep only the 900 ms test, and shortest mode only the 100 ms one, each
		// as a one-element array.
		assertEquals(1, longest.length);
		assertEquals("long", longest[0].getName());
		assertEquals(1, shortest.length);
		assertEquals("short", shortest[0].getName());
	}
}
