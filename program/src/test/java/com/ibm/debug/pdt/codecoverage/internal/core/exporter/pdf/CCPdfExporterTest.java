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

		ICCExporterInfo info = new CCPdfExporter().exportResult(result, settings, new File(tmp.getRoot(), "report").getPath(), false);

		assertTrue(info.isSuccessful());
		PdfReader reader = new PdfReader(info.getDestination());
		PdfTextExtractor text = new PdfTextExtractor(reader);
		String summary = text.getTextFromPage(1);
		String source = text.getTextFromPage(2);
		reader.close();
		assertTrue(info.getDestination(), info.getDestination().endsWith("report.pdf"));
		assertTrue(summary, summary.contains("HELLO.cbl 2 4 50%"));
		assertTrue(source, source.contains("+     3            MOVE A TO B."));
		assertTrue(source, source.contains("-     7            DISPLAY X."));
	}
}
