/*
 * Drives the PDF export end to end. It builds the source request for unit CU1, merges two source
 * lines into the coverage XML and writes that as the report XML. CodeCoveragePDFTransformer then
 * renders the report, and the PDF is checked as raw text for its header and trailer, the drawn
 * source line and the load module total. It also checks that the unit id does not appear in the
 * PDF.
 */
package com.ibm.pdtools.dtcc.pdf.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.pdtools.dtcc.controller.pdf.PDFTransformer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The PDF export of the output tree: source request, source merged in, PDF written. */
public class CodeCoveragePDFTransformerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void exportsTheReportWithTheSourceOfAUnit() throws Exception {
		File output = tmp.newFile("output.xml");
		Files.write(output.toPath(), ("<DTCODECOVERAGETRANSFORMATION><DTCODECOVERAGEFILE><RUNDATE>2014-03-05</RUNDATE>"
				+ "<RUNTIME>10:00:00</RUNTIME><GROUPID1>G1</GROUPID1><GROUPID2>G2</GROUPID2><USERID>USER1</USERID>"
				+ "<LOADMODULE><MEMBERNAME>COB01</MEMBERNAME><PERCENTAGE>80</PERCENTAGE><COMPILATIONUNIT>"
				+ "<COMPILEDATE>2014-03-05</COMPILEDATE><COMPILETIME>13:07:09</COMPILETIME><CSECT><EXTNAME>COB01A</EXTNAME>"
				+ "<DBGOV>false</DBGOV></CSECT><EXECUTEDTOTAL>8</EXECUTEDTOTAL><UNEXECUTEDTOTAL>2</UNEXECUTEDTOTAL>"
				+ "<TOTAL>10</TOTAL><PERCENTAGE>80</PERCENTAGE><ANNOTATIONINFO><ID>CU1</ID><PGM>COB01A</PGM></ANNOTATIONINFO>"
				+ "<ID>CU1</ID></COMPILATIONUNIT></LOADMODULE></DTCODECOVERAGEFILE></DTCODECOVERAGETRANSFORMATION>")
				.getBytes(StandardCharsets.UTF_8));
		PDFTransformer pdfTransformer = new PDFTransformer();
		// cuExtractTransform takes the ANNOTATIONINFO of the unit whose ID is CU1, and
		// removeIDTransform strips its ID, leaving only the PGM element as the request.
		String request = pdfTransformer.removeIDTransform(pdfTransformer.cuExtractTransform(output, "CU1"));
		assertEquals("<ANNOTATIONINFO><PGM>COB01A</PGM></ANNOTATIONINFO>", request.trim());
		String report = pdfTransformer.addSourceTransform(new String(Files.readAllBytes(output.toPath()),
				StandardCharsets.UTF_8), "CU1", "  1  IDENTIFICATION DIVISION.\n  2  PROGRAM-ID. COB01A.");
		File reportXML = tmp.newFile("outputPDF.xml");
		Files.write(reportXML.toPath(), report.getBytes(StandardCharsets.UTF_8));
		File pdf = new File(tmp.getRoot(), "output.pdf");
		new CodeCoveragePDFTransformer().transform(reportXML, pdf);
		// ISO-8859-1 maps each byte to exactly one char, so the PDF's raw bytes can be searched as
		// a string.
		String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(text.startsWith("%PDF-1.4") && text.trim().endsWith("%%EOF"));
		// Tj is the PDF operator that draws a string, so this match needs uncompressed page
		// content. The expected text is the given source line with four more leading spaces.
		assertTrue(text, text.contains("(      2  PROGRAM-ID. COB01A.) Tj"));
		assertTrue(text, text.contains("Load module COB01: 80%"));
		assertFalse(text.contains("CU1"));
	}
}
