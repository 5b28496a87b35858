/*
 * Writes a small debug tool XML coverage report and checks it two ways: imported directly through
 * CCResultsFactory, and converted by DebugToolCodeCoverageConverter into a stored result that is
 * then loaded. report is public and static, so it can be called without a test instance. The tests
 * cover executable and hit lines, the run1 testcase, source rebuilt from the marked statements,
 * naming of a program whose data set is a SYSADATA data set, and the run time read from RUNDATE
 * and RUNTIME in the default time zone.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.dt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.rdz.ui.internal.handlers.CCImportErrorMessages;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Debug tool code coverage reports (XML): imported as a result, and converted into a stored result as the import command does. */
public class DebugToolResultsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A report of one COBOL program HELLO whose statements 1 and 2 ran and 3 and 4 did not. */
	public static File report(File dir) throws Exception {
		// The file is named run1.xml, and the import tests look for a testcase called run1.
		File xml = new File(dir, "run1.xml");
		Files.writeString(xml.toPath(), String.join("\n",
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
				"<DTCODECOVERAGEREPORT>",
				"<DTCODECOVERAGEFILE>",
				"<RUNDATE><DAY>05</DAY><MONTH>03</MONTH><YEAR>2021</YEAR></RUNDATE>",
				"<RUNTIME><HOURS>10</HOURS><MINUTES>30</MINUTES><SECONDS>15</SECONDS></RUNTIME>",
				"<LOADMODULE><MEMBERNAME>HELLO</MEMBERNAME>",
				"<COMPILATIONUNIT><PROGRAMDSNAME>HELLO</PROGRAMDSNAME><PROGRAMDSTYPE>1</PROGRAMDSTYPE>",
				"<CSECT><EXTNAME>HELLO</EXTNAME><EXECUTED>1 2</EXECUTED><UNEXECUTED>3 4.1</UNEXECUTED>",
				"<MARKEDSTMTS>",
				"<STMT>000001 000100      MOVE A TO B.</STMT>",
				"<STMT>000002 000200      DISPLAY B.</STMT>",
				"<STMT>000003 000300      MOVE C TO D.</STMT>",
				"<STMT>000004 000400      STOP RUN.</STMT>",
				"</MARKEDSTMTS></CSECT></COMPILATIONUNIT></LOADMODULE>",
				"</DTCODECOVERAGEFILE>",
				"</DTCODECOVERAGEREPORT>", ""));
		return xml;
	}

	@Test
	public void reportImportsWithItsLinesHitsAndSource() throws Exception {
		ICCResult result = CCResultsFactory.getInstance().createResult(new String[] { report(tmp.getRoot()).getPath() });

		assertEquals(1, result.getFiles().length);
		ICCFile file = result.getFiles()[0];
		// getLines(false) yields every executable line and getLines(true) only the hit ones.
		assertArrayEquals(new Integer[] { 1, 2, 3, 4 }, file.getLines(false));
		assertArrayEquals(new Integer[] { 1, 2 }, file.getLines(true));
		assertNotNull(result.getTestcase("run1"));
		// The written source must contain statement 3's text, which exists only in MARKEDSTMTS.
		assertTrue(Files.readString(file.getFile().toPath()).contains("MOVE C TO D."));
	}

	@Test
	public void programInASysadataDataSetIsNamedAfterItsMember() throws Exception {
		File xml = report(tmp.getRoot());
		// Only the data set name changes, to USER.HELLO.SYSADATA. The result file must still be
		// named HELLO.cbl.
		Files.writeString(xml.toPath(), Files.readString(xml.toPath()).replace("<PROGRAMDSNAME>HELLO<", "<PROGRAMDSNAME>USER.HELLO.SYSADATA<"));

		ICCResult result = CCResultsFactory.getInstance().createResult(new String[] { xml.getPath() });

		assertEquals("HELLO.cbl", result.getFiles()[0].getBaseName());
	}

	@Test
	public void convertedReportIsAStoredResultWithTheSameCoverage() throws Exception {
		File xml = report(tmp.newFolder("in"));
		File out = tmp.newFolder("out");

		// The converter writes into out and returns the path of the data it wrote. The test loads
		// the parent folder of that path as a results directory.
		String data = new DebugToolCodeCoverageConverter(xml.getPath(), new CCImportErrorMessages()).importCodeCoverageData(out.getPath());

		assertNotNull(data);
		ICCResult result = CCResultsFactory.getInstance().createResult(new String[] { new File(data).getParent() });
		assertEquals(1, result.getFiles().length);
		ICCFile file = result.getFiles()[0];
		assertArrayEquals(new Integer[] { 1, 2, 3, 4 }, file.getLines(false));
		assertArrayEquals(new Integer[] { 1, 2 }, file.getLines(true));
		// The converted result must still carry its source, not just its lines.
		assertTrue(file.isSourceAvailable());
	}

	@Test
	public void runTimeIsTheReportedLocalTimeOutsideUtc() throws Exception {
		// The default time zone is JVM-wide state, so it is saved here and restored in finally to
		// keep the change from reaching other tests.
		TimeZone zone = TimeZone.getDefault();
		// This zone is UTC+5:30, so a run time taken as UTC instead of local time would differ by
		// five and a half hours.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			DebugToolCodeCoverageConverter converter = new DebugToolCodeCoverageConverter(report(tmp.getRoot()).getPath(), new CCImportErrorMessages());

			// The expected value is the report's RUNDATE and RUNTIME read as local time in that
			// zone, in epoch milliseconds.
			assertEquals(LocalDateTime.of(2021, 3, 5, 10, 30, 15).atZone(ZoneId.of("Asia/Kolkata")).toInstant().toEpochMilli(),
					converter.getCCResultDate());
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
