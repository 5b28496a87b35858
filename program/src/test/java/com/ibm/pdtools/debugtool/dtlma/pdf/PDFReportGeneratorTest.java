/*
 * Writes an analyzer XML report to a temporary folder, runs PDFReportGenerator.buildPDF on it and
 * inspects the PDF as text. One test checks the header, the trailer and the escaping of each
 * LMAOUT line into a text string. The other checks paging, and that every xref entry points at the
 * start of its object.
 */
package com.ibm.pdtools.debugtool.dtlma.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Job: a load module analyzer report saved in the workspace is exported as a PDF file.
 */
public class PDFReportGeneratorTest {

	private static String pdfOf(String xml) throws Exception {
		File dir = Files.createTempDirectory("lma").toFile();
		File in = new File(dir, "output.xml");
		File out = new File(dir, "report.pdf");
		Files.write(in.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		new PDFReportGenerator().buildPDF(in.getPath(), out.getPath());
		// ISO-8859-1 maps each byte to one char, so the xref byte offsets equal string indexes.
		return new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void reportLinesBecomePdfText() throws Exception {
		String pdf = pdfOf("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>"
				+ "<LMAOUT> Load Module  TSTUSR1.TEST.LOAD(ASM89A)  AMODE(24),RMODE(24)</LMAOUT>"
				+ "<LMAOUT> A&amp;B \\ end</LMAOUT></root>");
		assertTrue(pdf.startsWith("%PDF-1.4"));
		assertTrue(pdf.trim().endsWith("%%EOF"));
		// parentheses and backslashes are escaped so the text strings stay intact
		assertTrue(pdf.contains("( Load Module  TSTUSR1.TEST.LOAD\\(ASM89A\\)  AMODE\\(24\\),RMODE\\(24\\)) Tj"));
		assertTrue(pdf.contains("( A&B \\\\ end) Tj"));
	}

	@Test
	public void longReportsArePagedAndTheXrefPointsAtEachObject() throws Exception {
		StringBuilder xml = new StringBuilder("<root>");
		// 120 lines plus the root element's own (empty) line
		for (int i = 0; i < 120; i++) {
			xml.append("<LMAOUT>line ").append(i).append("</LMAOUT>");
		}
		String pdf = pdfOf(xml.append("</root>").toString());
		// "/Count 3" means the 121 lines were split over three pages.
		assertTrue(pdf.contains("/Count 3 "));
		assertTrue(pdf.contains("(line 119) Tj"));

		Matcher m = Pattern.compile("xref\n0 (\\d+)\n").matcher(pdf);
		assertTrue(m.find());
		int objects = Integer.parseInt(m.group(1));
		// The expected size is 3 + 2 × 3 pages + 1 = 10, where the xref size includes the free
		// entry 0.
		assertEquals(3 + 2 * 3 + 1, objects);
		Matcher entry = Pattern.compile("(\\d{10}) 00000 n ").matcher(pdf);
		// In-use entries are numbered from object 1, and each offset must be where "n 0 obj"
		// starts. After the loop, n is one past the last object, so it equals the xref size, which
		// also counts entry 0.
		int n = 1;
		while (entry.find()) {
			int offset = Integer.parseInt(entry.group(1));
			assertTrue(pdf.startsWith(n + " 0 obj", offset));
			n++;
		}
		assertEquals(objects, n);
	}
}
