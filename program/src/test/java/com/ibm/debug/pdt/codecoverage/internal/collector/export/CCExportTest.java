/*
 * Drives CCExport.CCMergeAndExportResults as the headless export command, passing it the option
 * strings a command line would. The export tests write a stored result with CCResultTestData into
 * one temporary folder, point -path at it and -outputpath at another, then look for a merged
 * archive named by -outputfilename plus one file per exporter type. Further tests cover a failed
 * write surfacing as a RuntimeException, the exporter-type check in CCParams, and the help text.
 */
package com.ibm.debug.pdt.codecoverage.internal.collector.export;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultTestData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The headless export: results found under -path are merged and written to -outputpath. */
public class CCExportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void resultsUnderThePathAreMergedAndExportedAsResultAndPdf() throws Exception {
		File in = tmp.newFolder("in");
		new CCResultTestData().file("HELLO.cbl", "#3+222", "M", CCResultTestData.source("           MOVE C TO D.")).write(in.toPath(), "run.cczip");
		File out = tmp.newFolder("out");

		// With -outputfilename=merged and -exportertype=pdf the expected outputs are merged.cczip
		// and merged.pdf.
		new CCExport.CCMergeAndExportResults(new String[] { "-path=" + in.getPath(), "-outputpath=" + out.getPath(), "-outputfilename=merged", "-exportertype=pdf" });

		String[] names = out.list();
		assertTrue(String.join(",", names), new File(out, "merged.cczip").isFile());
		assertTrue(String.join(",", names), new File(out, "merged.pdf").isFile());
	}

	@Test
	public void aFailedResultExportEndsWithAnError() throws Exception {
		File in = tmp.newFolder("in");
		new CCResultTestData().file("HELLO.cbl", "#3+222", "M", CCResultTestData.source("           MOVE C TO D.")).write(in.toPath(), "run.cczip");
		File out = tmp.newFolder("out");
		// A directory occupying the archive's file name makes the write fail, which the
		// constructor must report by throwing.
		new File(out, "merged.cczip").mkdir(); // the archive cannot be written

		try {
			new CCExport.CCMergeAndExportResults(new String[] { "-path=" + in.getPath(), "-outputpath=" + out.getPath(), "-outputfilename=merged" });
			fail("the export failed");
		} catch (RuntimeException e) {
			// expected
		}
	}

	@Test
	public void exporterTypesAreCheckedAndUpperCased() throws Exception {
		// The list is split on commas, spaces around entries are dropped and each entry is
		// upper-cased, so "sq, ccpdf" yields SQ and CCPDF; a single unknown entry such as HTML
		// rejects the whole list.
		assertArrayEquals(new String[] { "SQ", "CCPDF" }, CCParams.validateExporterType("sq, ccpdf"));
		try {
			CCParams.validateExporterType("SQ,HTML");
			fail("HTML is no exporter type");
		} catch (CCParams.CCParseException e) {
			// expected
		}
	}

	@Test
	public void helpPrintsTheSyntaxAndTheOptions() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			new CCExport.CCMergeAndExportResults(new String[] { "-help" });
		} finally {
			System.setOut(stdout);
		}
		String text = out.toString(StandardCharsets.UTF_8);
		assertTrue(text, text.contains("-outputpath=<folder>") && text.contains("  -exportertype "));
		assertTrue(text, !text.contains("NLS missing message"));
	}
}
