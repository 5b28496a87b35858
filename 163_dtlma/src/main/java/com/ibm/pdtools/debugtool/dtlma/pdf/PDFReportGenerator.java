package com.ibm.pdtools.debugtool.dtlma.pdf;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import com.ibm.pdtools.debugtool.dtlma.xml.XMLResponseParser;

/**
 * Writes the report lines of a load module analyzer output file as a PDF document: plain
 * Courier text, landscape pages of {@link #LINES_PER_PAGE} lines.
 */
public class PDFReportGenerator {

	/** Lines on one page. */
	public static final int LINES_PER_PAGE = 50;

	private static final int FONT_SIZE = 8;
	private static final int LEADING = 10;
	private static final int PAGE_WIDTH = 792;
	private static final int PAGE_HEIGHT = 612;
	private static final int MARGIN = 36;

	/**
	 * Reads the report lines of xmlFilePath and writes them to pdfFilePath.
	 */
	public void buildPDF(String xmlFilePath, String pdfFilePath)
			throws ParserConfigurationException, SAXException, IOException {
		List<String> lines = new ArrayList<String>();
		XMLResponseParser parser = new XMLResponseParser(xmlFilePath);
		String line = parser.getNextLine();
		while (line != null) {
			lines.add(line);
			line = parser.getNextLine();
		}
		try (OutputStream out = new FileOutputStream(pdfFilePath)) {
			out.write(toPDF(lines));
		}
	}

	/**
	 * The PDF bytes for the lines; an empty report gives one empty page.
	 */
	public byte[] toPDF(List<String> lines) throws IOException {
		int pages = Math.max(1, (lines.size() + LINES_PER_PAGE - 1) / LINES_PER_PAGE);
		// objects: 1 catalog, 2 page tree, 3 font, then a page and its content stream per page
		List<byte[]> objects = new ArrayList<byte[]>();
		StringBuilder kids = new StringBuilder();
		for (int p = 0; p < pages; p++) {
			kids.append(4 + 2 * p).append(" 0 R "); //$NON-NLS-1$
		}
		objects.add(ascii("<< /Type /Catalog /Pages 2 0 R >>")); //$NON-NLS-1$
		objects.add(ascii("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		objects.add(ascii("<< /Type /Font /Subtype /Type1 /BaseFont /Courier /Encoding /WinAnsiEncoding >>")); //$NON-NLS-1$
		for (int p = 0; p < pages; p++) {
			objects.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + PAGE_WIDTH + " " + PAGE_HEIGHT //$NON-NLS-1$ //$NON-NLS-2$
					+ "] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * p) + " 0 R >>")); //$NON-NLS-1$ //$NON-NLS-2$
			StringBuilder text = new StringBuilder();
			text.append("BT /F1 ").append(FONT_SIZE).append(" Tf ").append(LEADING).append(" TL ") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					.append(MARGIN).append(' ').append(PAGE_HEIGHT - MARGIN).append(" Td\n"); //$NON-NLS-1$
			int end = Math.min(lines.size(), (p + 1) * LINES_PER_PAGE);
			for (int i = p * LINES_PER_PAGE; i < end; i++) {
				text.append('(').append(escape(lines.get(i))).append(") Tj T*\n"); //$NON-NLS-1$
			}
			text.append("ET"); //$NON-NLS-1$
			byte[] stream = text.toString().getBytes(StandardCharsets.ISO_8859_1);
			ByteArrayOutputStream obj = new ByteArrayOutputStream();
			obj.write(ascii("<< /Length " + stream.length + " >>\nstream\n")); //$NON-NLS-1$ //$NON-NLS-2$
			obj.write(stream);
			obj.write(ascii("\nendstream")); //$NON-NLS-1$
			objects.add(obj.toByteArray());
		}

		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		pdf.write(ascii("%PDF-1.4\n")); //$NON-NLS-1$
		int[] offsets = new int[objects.size()];
		for (int i = 0; i < objects.size(); i++) {
			offsets[i] = pdf.size();
			pdf.write(ascii((i + 1) + " 0 obj\n")); //$NON-NLS-1$
			pdf.write(objects.get(i));
			pdf.write(ascii("\nendobj\n")); //$NON-NLS-1$
		}
		int xref = pdf.size();
		pdf.write(ascii("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n")); //$NON-NLS-1$ //$NON-NLS-2$
		for (int offset : offsets) {
			pdf.write(ascii(String.format("%010d 00000 n \n", offset))); //$NON-NLS-1$
		}
		pdf.write(ascii("trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref //$NON-NLS-1$ //$NON-NLS-2$
				+ "\n%%EOF\n")); //$NON-NLS-1$
		return pdf.toByteArray();
	}

	/** Escapes the characters that end or break a PDF string; others outside Latin-1 become '?'. */
	private static String escape(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '(' || c == ')' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c > 0xFF) {
				sb.append(c == '\t' ? ' ' : '?');
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static byte[] ascii(String s) {
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}
}
