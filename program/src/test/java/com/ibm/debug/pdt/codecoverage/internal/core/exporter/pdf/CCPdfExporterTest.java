/*
 * Exports stored results to PDF with CCPdfExporter and reads the pages back with PdfTextExtractor
 * to check the text. The single-result test includes source and expects the coverage summary on
 * page 1 and the source listing on page 2; the comparison test expects page 1 to list each file
 * found in either result, with its coverage in both and the change.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.exporter.pdf;

import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultTestData;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Exporting a result as a PDF report. */
public class CCPdfExporterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void reportShowsTheCoverageOfEachFileAndMarksHitSourceLines() throws Exception {
		String path = new CCResultTestData().file("HELLO.cbl", "#3+222", "M", CCResultTestData.source("           MOVE C TO D."))
				.write(tmp.getRoot().toPath(), "run.cczip");
		ICCResult result = CCResultsFactory.getInstance().createResult(new String[] { path });
		CCPdfExporterSettings settings = new CCPdfExporterSettings();
		settings.setIncludeSource("true");

		// The destination is given without an extension; the check on report.pdf below expects the
		// exporter to add it.
		ICCExporterInfo info = new CCPdfExporter().exportResult(result, settings, new File(tmp.getRoot(), "report").getPath(), false);

		assertTrue(info.isSuccessful());
		PdfReader reader = new PdfReader(info.getDestination());
		PdfTextExtractor text = new PdfTextExtractor(reader);
		String summary = text.getTextFromPage(1);
		String source = text.getTextFromPage(2);
		reader.close();
		assertTrue(info.getDestination(), info.getDestination().endsWith("report.pdf"));
		assertTrue(summary, summary.contains("HELLO.cbl 2 4 50%"));
		// In the source listing a hit line is marked "+" and a line not hit "-", ahead of its line
		// number.
		assertTrue(source, source.contains("+     3            MOVE A TO B."));
		assertTrue(source, source.contains("-     7            DISPLAY X."));
	}

	@Test
	public void comparisonShowsEachFileInBothResultsWithTheChange() throws Exception {
		ICCResult current = CCResultsFactory.getInstance().createResult(new String[] { new CCResultTestData()
				.file("HELLO.cbl", "#3+222", "M", null).file("NEW.cbl", "#3+222", "M", null).write(tmp.getRoot().toPath(), "new.cczip") });
		ICCResult previous = CCResultsFactory.getInstance().createResult(new String[] { new CCResultTestData()
				.file("HELLO.cbl", "#3+222", "I", null).file("OLD.cbl", "#3+222", "M", null).write(tmp.getRoot().toPath(), "old.cczip") });
		File pdf = new File(tmp.getRoot(), "compare.pdf");

		new CCPdfExporter().generateComparisonPDF(current, previous, pdf);

		PdfReader reader = new PdfReader(pdf.getPath());
		String text = new PdfTextExtractor(reader).getTextFromPage(1);
		reader.close();
		// HELLO.cbl is 50% now and 25% before, so the change reads +25%; a file only in the
		// current result shows "-" for the previous one and "new", and one only in the previous
		// result shows "removed".
		assertTrue(text, text.contains("HELLO.cbl 50% 25% +25%"));
		assertTrue(text, text.contains("NEW.cbl 50% - new"));
		assertTrue(text, text.contains("OLD.cbl - 50% removed"));
	}
}
