/*
 * Feeds CodeCoverageFileTransformer a raw data set of two runs of load module COB01, each run
 * holding units COB01A and COB01B. The tests check the roll-up, filtering by selection criteria,
 * merging runs by group id 2, and the error for a missing file. The roll-up adds totals,
 * percentages and unit ids. FileManager then reads the roll-up to build the lists of run dates and
 * program names.
 */
package com.ibm.pdtools.dtcc.xml.transform.transformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.pdtools.dtcc.controller.xml.FileManager;
import com.ibm.pdtools.dtcc.xml.transform.selectioncriteria.SelectionCriteria;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The report transform over a small raw coverage data set of two runs of one load module. */
public class CodeCoverageFileTransformerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * COB01B always has 1 executed and 3 unexecuted; only COB01A's executed count and group id 2
	 * vary between runs.
	 */
	private static String run(String date, String group2, String executedA) {
		return "<DTCODECOVERAGEFILE><RUNDATE>" + date + "</RUNDATE><RUNTIME>10:00:00</RUNTIME>"
				+ "<GROUPID1>G1</GROUPID1><GROUPID2>" + group2 + "</GROUPID2><USERID>USER1</USERID>"
				+ "<LOADMODULE><MEMBERNAME>COB01</MEMBERNAME>"
				+ unit("COB01A", executedA, "2") + unit("COB01B", "1", "3")
				+ "</LOADMODULE></DTCODECOVERAGEFILE>";
	}

	private static String unit(String name, String executed, String unexecuted) {
		return "<COMPILATIONUNIT><COMPILEDATE>2014-03-05</COMPILEDATE><COMPILETIME>13:07:09</COMPILETIME>"
				+ "<CSECT><EXTNAME>" + name + "</EXTNAME><DBGOV>false</DBGOV></CSECT>"
				+ "<EXECUTEDTOTAL>" + executed + "</EXECUTEDTOTAL><UNEXECUTEDTOTAL>" + unexecuted
				+ "</UNEXECUTEDTOTAL><ANNOTATIONINFO>x</ANNOTATIONINFO></COMPILATIONUNIT>";
	}

	private File rawData() throws Exception {
		File raw = tmp.newFile("USER1.CC.xml");
		// The first run is group A with COB01A at 8 executed, the second is group B with COB01A at
		// 6; COB01A has 2 unexecuted in both.
		Files.write(raw.toPath(), ("<?xml version=\"1.0\"?><DTCODECOVERAGE>" + run("2014-03-05", "A", "8")
				+ run("2014-03-06", "B", "6") + "</DTCODECOVERAGE>").getBytes(StandardCharsets.UTF_8));
		return raw;
	}

	@Test
	public void rollUpGivesTotalsIdsAndTheListsOfTheReportPage() throws Exception {
		String lm = new CodeCoverageFileTransformer().rollUpLoadModule(rawData());
		// For COB01A in the first run, 8 executed plus 2 unexecuted gives a total of 10, and 8 of
		// 10 is 80 percent.
		assertTrue(lm, lm.contains("<TOTAL>10</TOTAL>") && lm.contains("<PERCENTAGE>80</PERCENTAGE>"));
		// Load module: (8 + 1) of (10 + 4) statements.
		assertTrue(lm, lm.contains("<MEMBERNAME>COB01</MEMBERNAME>\n            <PERCENTAGE>64</PERCENTAGE>")
				|| lm.replaceAll("\\s", "").contains("<MEMBERNAME>COB01</MEMBERNAME><PERCENTAGE>64</PERCENTAGE>"));
		// The four units of the two runs get ids up to CU4.
		assertTrue(lm.contains("<ID>CU4</ID>"));
		FileManager.getSingleton().getCCElementLists(lm);
		assertEquals("[2014-03-05 10:00:00, 2014-03-06 10:00:00]", FileManager.getSingleton().getRunDateList().toString());
		// Each list holds a value once: two run entries, and two program names although four units
		// were read.
		assertEquals("[COB01A, COB01B]", FileManager.getSingleton().getProgramList().toString());
	}

	@Test
	public void selectionKeepsMatchingUnitsAndRunsAfterTheDate() throws Exception {
		CodeCoverageFileTransformer t = new CodeCoverageFileTransformer();
		SelectionCriteria s = new SelectionCriteria();
		s.setProgramName("COB01A");
		s.setProgramNameCriteria("Equal");
		s.setRunDate("2014-03-05T10:00:00");
		s.setRunDateCriteria("Greater");
		// Equal keeps only COB01A, and Greater than the first run's date and time drops that run,
		// leaving only the second run.
		String out = t.selectionCriteriaTransform(t.rollUpLoadModule(rawData()), s).replaceAll("\\s", "");
		assertTrue(out, out.contains("<RUNDATE>2014-03-06</RUNDATE>"));
		assertFalse(out, out.contains("<RUNDATE>2014-03-05"));
		assertFalse(out, out.contains("COB01B"));
		// The load module percentage is recomputed from the kept unit alone: 6 executed of 6 + 2
		// statements is 75.
		assertTrue(out, out.contains("<MEMBERNAME>COB01</MEMBERNAME><PERCENTAGE>75</PERCENTAGE>"));
	}

	@Test
	public void rollUpMergesRunsAndKeepsTheBestRunOfAUnit() throws Exception {
		SelectionCriteria s = new SelectionCriteria();
		// With the group id 2 roll-up on, both runs fold into one file whose run date, run time
		// and group id 2 read "*".
		s.setGroupID2RollUp(true);
		File out = tmp.newFile("output.xml");
		new CodeCoverageFileTransformer().transform(rawData(), out, s);
		String xml = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).replaceAll("\\s", "");
		// split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
		// number of occurrences.
		assertEquals(1, xml.split("<DTCODECOVERAGEFILE>", -1).length - 1);
		assertTrue(xml, xml.contains("<RUNDATE>*</RUNDATE><RUNTIME>*</RUNTIME><GROUPID1>G1</GROUPID1><GROUPID2>*</GROUPID2>"));
		assertEquals(2, xml.split("<COMPILATIONUNIT>", -1).length - 1);
		assertTrue(xml, xml.contains("<EXECUTEDTOTAL>8</EXECUTEDTOTAL>"));
		// Of COB01A's two runs, the one with 8 executed is kept and the one with 6 is dropped.
		assertFalse(xml, xml.contains("<EXECUTEDTOTAL>6</EXECUTEDTOTAL>"));
	}

	/**
	 * Passes only if rollUpLoadModule lets FileNotFoundException out for a file that was never
	 * created.
	 */
	@Test(expected = FileNotFoundException.class)
	public void missingDataSetFileIsReported() throws Exception {
		new CodeCoverageFileTransformer().rollUpLoadModule(new File(tmp.getRoot(), "none.xml"));
	}
}
