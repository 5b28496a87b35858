/*
 * Tests that CLHTMLReport writes HTML line coverage for each unit and function, and that it
 * compares two runs column by column. Each test writes a small analysis XML into a temporary
 * folder and loads it with DefaultCoverageReport. It then has CLHTMLReport write into a subfolder,
 * reads the file at the returned URI and looks for exact table fragments. In the comparison test
 * each report is paired with the launch at the same index, and that launch's name heads the
 * report's column.
 */
package com.ibm.debug.pdt.codecoverage.internal.report.birt;

import static org.junit.Assert.assertTrue;

import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.internal.common.report.DefaultCoverageReport;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The HTML report of a coverage report: the coverage of each package, unit and function. */
public class CLHTMLReportTest {

	/**
	 * A fresh temporary folder is made for each test and deleted afterwards, so the file names in
	 * one test cannot clash with those of another.
	 */
	@Rule
	public TemporaryFolder fTemp = new TemporaryFolder();

	@Test
	public void reportListsEachFunctionWithItsLineCoverage() throws Exception {
		// newFile fails on a name that already exists, so each analysis file within a test needs
		// its own name.
		File analysis = fTemp.newFile("run.clanalysis");
		// Function f has 4 lines with 2 hit and g has 2 lines with none hit, so the unit a&b.c
		// totals 2 of 6, shown as 33%; the unit name is XML-escaped here.
		Files.writeString(analysis.toPath(), "<analysis name=\"run\"><component name=\"MOD\"><package name=\"p\">"
				+ "<unit name=\"a&amp;b.c\"><method name=\"f\" lines=\"1,2,3,4\" hits=\"1,2\"/><method name=\"g\" lines=\"6,7\" hits=\"\"/></unit>"
				+ "</package></component></analysis>");
		// The html folder is not created before the call; only its URI is passed to the report.
		File folder = new File(fTemp.getRoot(), "html");

		URI written = new CLHTMLReport().generateReport(new DefaultCoverageReport(analysis), null, folder.toURI());

		// The returned URI points at the written HTML file, and it is turned back into a File to
		// read it.
		String html = Files.readString(new File(written).toPath());
		// The summary counts across the whole report, which is 2 of 6 lines.
		assertTrue(html, html.contains("Line coverage: 2 / 6 (33%)"));
		// The unit name is still escaped as &amp; in the HTML, so the expected fragment carries
		// the entity as well.
		assertTrue(html, html.contains(">a&amp;b.c</td><td>2</td><td>6</td><td>33%</td>"));
		assertTrue(html, html.contains(">f</td><td>2</td><td>4</td><td>50%</td>"));
		// A method with an empty hits list counts as 0 of its 2 lines.
		assertTrue(html, html.contains(">g</td><td>0</td><td>2</td><td>0%</td>"));
	}

	@Test
	public void comparisonListsEachUnitOfBothRunsSideBySide() throws Exception {
		File first = fTemp.newFile("run1.clanalysis");
		// In run1, f in a.c has 1 of its 4 lines hit, which is 25%.
		Files.writeString(first.toPath(), "<analysis name=\"run1\"><component name=\"MOD\"><package name=\"p\">"
				+ "<unit name=\"a.c\"><method name=\"f\" lines=\"1,2,3,4\" hits=\"1\"/></unit></package></component></analysis>");
		File second = fTemp.newFile("run2.clanalysis");
		// In run2, f has 3 of 4 lines hit (75%), and b.c, which only run2 has, has 2 of 2 (100%).
		Files.writeString(second.toPath(), "<analysis name=\"run2\"><component name=\"MOD\"><package name=\"p\">"
				+ "<unit name=\"a.c\"><method name=\"f\" lines=\"1,2,3,4\" hits=\"1,2,3\"/></unit>"
				+ "<unit name=\"b.c\"><method name=\"g\" lines=\"1,2\" hits=\"1,2\"/></unit></package></component></analysis>");
		File folder = new File(fTemp.getRoot(), "compare");

		// The two arrays are read by index, so Monday labels run1 and Tuesday labels run2.
		URI written = new CLHTMLReport().generateComparisonReport(
				new CoverageReport[] { new DefaultCoverageReport(first), new DefaultCoverageReport(second) },
				new CoverageLaunch[] { launch("Monday"), launch("Tuesday") }, folder.toURI(), null, null);

		String html = Files.readString(new File(written).toPath());
		// The column headers come from the launch names, in the order of the arrays.
		assertTrue(html, html.contains("<th>Monday</th><th>Tuesday</th>"));
		// Each cell shows hit lines / total lines and the percentage, for run1 first and then
		// run2.
		assertTrue(html, html.contains(">a.c</td><td>1 / 4 (25%)</td><td>3 / 4 (75%)</td>"));
		// a unit only the second run has
		assertTrue(html, html.contains(">b.c</td><td>-</td><td>2 / 2 (100%)</td>"));
	}

	/**
	 * Builds a minimal CoverageLaunch whose id and name are both the given string, with a
	 * timestamp of 0, not internal, and no backing store.
	 */
	private static CoverageLaunch launch(String name) {
		return new CoverageLaunch() {
			public String getId() { return name; }
			public String getName() { return name; }
			public long getTimeStamp() { return 0; }
			public boolean isInternal() { return false; }
			public String getBackingStore() { return null; }
		};
	}
}
