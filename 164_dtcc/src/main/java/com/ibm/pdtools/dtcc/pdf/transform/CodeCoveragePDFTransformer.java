package com.ibm.pdtools.dtcc.pdf.transform;

import com.ibm.pdtools.dtcc.controller.pdf.PDFTransformException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Writes the code coverage report XML (the output XML with the SOURCE of each compilation unit
 * added) as a PDF document: per run its header and load module, per unit its counts and its
 * annotated source. The PDF is plain text in Courier on A4 pages.
 */
public class CodeCoveragePDFTransformer {

	private static final int LINES_PER_PAGE = 64;
	private static final int CHARS_PER_LINE = 95;

	public void transform(File reportXML, File pdf) throws PDFTransformException, IOException {
		Document doc;
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			dbFactory.setExpandEntityReferences(false);
			doc = dbFactory.newDocumentBuilder().parse(reportXML);
		} catch (ParserConfigurationException | SAXException e) {
			throw new PDFTransformException(reportXML.getPath() + ": " + e.getMessage()); //$NON-NLS-1$
		}
		List<String> lines = reportLines(doc);
		File dir = pdf.getAbsoluteFile().getParentFile();
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("Cannot create " + dir); //$NON-NLS-1$
		}
		try (OutputStream out = Files.newOutputStream(pdf.toPath())) {
			out.write(writePDF(lines));
		}
	}

	/** The text of the report, one entry a line. */
	List<String> reportLines(Document doc) {
		List<String> lines = new ArrayList<String>();
		lines.add("Code Coverage Report"); //$NON-NLS-1$
		lines.add(""); //$NON-NLS-1$
		for (Element file : elements(doc.getDocumentElement(), "DTCODECOVERAGEFILE")) { //$NON-NLS-1$
			Element lm = first(file, "LOADMODULE"); //$NON-NLS-1$
			lines.add("Run " + text(file, "RUNDATE") + " " + text(file, "RUNTIME") + "  Group IDs: " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					+ text(file, "GROUPID1") + ", " + text(file, "GROUPID2") + "  User ID: " + text(file, "USERID")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			lines.add("Load module " + text(lm, "MEMBERNAME") + ": " + text(lm, "PERCENTAGE") + "%"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			for (Element unit : elements(lm, "COMPILATIONUNIT")) { //$NON-NLS-1$
				lines.add(""); //$NON-NLS-1$
				lines.add("  " + text(first(unit, "CSECT"), "EXTNAME") + "  compiled " + text(unit, "COMPILEDATE") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
						+ " " + text(unit, "COMPILETIME") + "  executed " + text(unit, "EXECUTEDTOTAL") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						+ ", unexecuted " + text(unit, "UNEXECUTEDTOTAL") + ", total " + text(unit, "TOTAL") + ", " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
						+ text(unit, "PERCENTAGE") + "%"); //$NON-NLS-1$ //$NON-NLS-2$
				Element source = first(unit, "SOURCE"); //$NON-NLS-1$
				if (source != null) {
					for (String line : source.getTextContent().split("\r?\n")) { //$NON-NLS-1$
						lines.add("    " + line); //$NON-NLS-1$
					}
				}
			}
			lines.add(""); //$NON-NLS-1$
		}
		return lines;
	}

	private byte[] writePDF(List<String> text) throws IOException {
		List<String> lines = new ArrayList<String>();
		for (String line : text) {
			do {
				lines.add(line.length() > CHARS_PER_LINE ? line.substring(0, CHARS_PER_LINE) : line);
				line = line.length() > CHARS_PER_LINE ? "      " + line.substring(CHARS_PER_LINE) : null; //$NON-NLS-1$
			} while (line != null);
		}
		int pages = Math.max(1, (lines.size() + LINES_PER_PAGE - 1) / LINES_PER_PAGE);
		// Objects: 1 catalog, 2 pages, 3 font, then a page and its content per page.
		List<String> objects = new ArrayList<String>();
		StringBuilder kids = new StringBuilder();
		for (int p = 0; p < pages; p++) {
			kids.append(4 + 2 * p).append(" 0 R "); //$NON-NLS-1$
		}
		objects.add("<< /Type /Catalog /Pages 2 0 R >>"); //$NON-NLS-1$
		objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Courier /Encoding /WinAnsiEncoding >>"); //$NON-NLS-1$
		for (int p = 0; p < pages; p++) {
			StringBuilder content = new StringBuilder("BT /F1 9 Tf 11 TL 40 800 Td\n"); //$NON-NLS-1$
			for (int i = p * LINES_PER_PAGE; i < Math.min(lines.size(), (p + 1) * LINES_PER_PAGE); i++) {
				content.append('(').append(escape(lines.get(i))).append(") Tj T*\n"); //$NON-NLS-1$
			}
			content.append("ET"); //$NON-NLS-1$
			objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " //$NON-NLS-1$
					+ (5 + 2 * p) + " 0 R >>"); //$NON-NLS-1$
			byte[] bytes = content.toString().getBytes(StandardCharsets.ISO_8859_1);
			objects.add("<< /Length " + bytes.length + " >>\nstream\n" + content + "\nendstream"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(out, "%PDF-1.4\n"); //$NON-NLS-1$
		List<Integer> offsets = new ArrayList<Integer>();
		for (int i = 0; i < objects.size(); i++) {
			offsets.add(out.size());
			write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		int xref = out.size();
		StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n"); //$NON-NLS-1$ //$NON-NLS-2$
		for (int offset : offsets) {
			table.append(String.format("%010d 00000 n \n", offset)); //$NON-NLS-1$
		}
		table.append("trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		write(out, table.toString());
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String s) throws IOException {
		out.write(s.getBytes(StandardCharsets.ISO_8859_1));
	}

	/** PDF string text: backslash and parentheses escaped, characters outside Latin-1 as "?". */
	private static String escape(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '\\' || c == '(' || c == ')')
				sb.append('\\').append(c);
			else if (c == '\t')
				sb.append("    "); //$NON-NLS-1$
			else if (c < 32 || c > 255)
				sb.append('?');
			else
				sb.append(c);
		}
		return sb.toString();
	}

	private static List<Element> elements(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		if (parent == null)
			return list;
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name))
				list.add((Element) n);
		}
		return list;
	}

	private static Element first(Element parent, String name) {
		List<Element> list = elements(parent, name);
		return list.isEmpty() ? null : list.get(0);
	}

	private static String text(Element parent, String name) {
		Element e = first(parent, name);
		return e == null ? "" : e.getTextContent().trim(); //$NON-NLS-1$
	}
}
