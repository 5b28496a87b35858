/*
 * Exports a coverage result as a PDF report, built with the com.lowagie PDF library. exportResult
 * first settles the output file, then opens a stream on it and passes the stream to writeReport.
 * writeReport lays out the sections using the table and row helpers, and may add a page of source
 * for each file through addSource. generateComparisonPDF builds a separate report that matches the
 * files of two results by name. exportResult records writing errors on the returned info, while
 * generateComparisonPDF throws them wrapped in a CCExportException.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.exporter.pdf;

import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCModule;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCAbstractExporter;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterSettings;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * PDF exporter: writes the coverage of a result as a PDF report with the coverage of the result,
 * a table of its modules, a table of its files and, when the settings ask for it, the source of
 * each file with its hit lines marked.
 */
@SuppressWarnings("nls")
public class CCPdfExporter extends CCAbstractExporter implements IAPIMessageConstants {

	/**
	 * The type id that getType returns for this exporter.
	 */
	public static final String CCEXPORTERTYPE = "CCPDF";
	public static final String CCEXPORTER_EXTENSION = ".pdf";

	public CCPdfExporter() {
		super("PDF exporter");
	}

	@Override
	public String getType() {
		return CCEXPORTERTYPE;
	}

	@Override
	public ICCExporterSettings getSettings() {
		return new CCPdfExporterSettings();
	}

	/**
	 * Settings of any other class are replaced by fresh defaults from getSettings. The info starts
	 * with the raw destination, and that is overwritten once the real target file is known.
	 */
	@Override
	public ICCExporterInfo exportResult(ICCResult result, ICCExporterSettings settings, String destination, boolean logging) throws CCExportException {
		CCPdfExporterSettings currentSettings = settings instanceof CCPdfExporterSettings ? (CCPdfExporterSettings) settings : (CCPdfExporterSettings) getSettings();
		CCPdfExporterInfo info = new CCPdfExporterInfo(destination);

		File targetFile = new File(destination);
		// A folder gets a new file inside it named ccpdf_, then the current time as
		// yyyyMMdd_HHmmss, then .pdf, so repeated exports to one folder don't clash unless they
		// run in the same second.
		if (targetFile.isDirectory()) {
			// A folder gets a report named after the date and time
			String fileName = String.format("ccpdf_%s%s", new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()), CCEXPORTER_EXTENSION);
			targetFile = new File(targetFile, fileName);
			info.addMessage("ACRRDG7219I", new String[] { targetFile.getPath() });
		} else {
			File parent = targetFile.getAbsoluteFile().getParentFile();
			// The message is added to info, but the exception is what reaches the caller, so that
			// info is never returned.
			if (parent == null || !parent.exists()) {
				info.addMessage("ACRRDG7221E", new String[] { String.valueOf(parent) });
				throw new CCExportException("ACRRDG7221E", String.valueOf(parent));
			}
			// The check is case-sensitive: "out/report" becomes "out/report.pdf", and
			// "out/report.PDF" becomes "out/report.PDF.pdf". The parent was checked before the
			// suffix was added, and adding it doesn't change the parent.
			if (!targetFile.getName().endsWith(CCEXPORTER_EXTENSION)) {
				targetFile = new File(destination + CCEXPORTER_EXTENSION);
			}
			info.addMessage("ACRRDG7218I", new String[] { targetFile.getPath() });
		}
		info.setDestination(targetFile.getPath());

		// setSuccessful runs only if writeReport returns normally. On an IOException or
		// DocumentException the exception is added to info as a message instead.
		try (OutputStream out = new FileOutputStream(targetFile)) {
			writeReport(result, currentSettings, out);
			info.setSuccessful();
		} catch (IOException | DocumentException e) {
			info.addMessage(e);
		}
		return info;
	}

	/**
	 * Writes a PDF that compares two results: their coverage, then a row for each file of either
	 * result with its coverage in each and the change from the second result to the first.
	 */
	public void generateComparisonPDF(ICCResult result, ICCResult previous, File target) throws CCExportException {
		try (OutputStream out = new FileOutputStream(target)) {
			Document document = new Document();
			PdfWriter.getInstance(document, out);
			document.open();
			try {
				Font titleFont = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 16);
				Font headFont = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10);
				Font font = FontFactory.getFont(FontFactory.HELVETICA, 10);
				document.add(new Paragraph("Coverage comparison", titleFont));
				document.add(new Paragraph(result.getName() + ": " + coverage(result.getNumHitLines(), result.getNumExecutableLines(), result.getPercentCoverage()), font));
				document.add(new Paragraph(previous.getName() + ": " + coverage(previous.getNumHitLines(), previous.getNumExecutableLines(), previous.getPercentCoverage()), font));

				// A LinkedHashMap keeps the previous result's file order. Matched files are
				// removed from it in the loop below, so only files missing from the current result
				// are left for the "removed" rows.
				Map<String, ICCFile> previousFiles = new LinkedHashMap<>();
				for (ICCFile file : previous.getFiles()) {
					previousFiles.put(file.getName(), file);
				}
				// The widths are relative, so the file column gets 5 of 10.5 parts of the page
				// width.
				PdfPTable files = new PdfPTable(new float[] { 5, 2, 2, 1.5f });
				files.setWidthPercentage(100);
				files.addCell(new Paragraph("File", headFont));
				files.addCell(new Paragraph(result.getName(), headFont));
				files.addCell(new Paragraph(previous.getName(), headFont));
				files.addCell(new Paragraph("Change", headFont));
				// The single header row is repeated on each page the table spans.
				files.setHeaderRows(1);
				for (ICCFile file : result.getFiles()) {
					ICCFile old = previousFiles.remove(file.getName());
					files.addCell(new Paragraph(file.getName(), font));
					files.addCell(new Paragraph(file.getPercentCoverage() + "%", font));
					files.addCell(new Paragraph(old == null ? "-" : old.getPercentCoverage() + "%", font));
					// Example: 75 now and 60 before gives "+15%", 50 and 70 gives "-20%", and
					// equal values give "+0%".
					files.addCell(new Paragraph(old == null ? "new" : String.format("%+d%%", file.getPercentCoverage() - old.getPercentCoverage()), font));
				}
				for (ICCFile old : previousFiles.values()) {
					files.addCell(new Paragraph(old.getName(), font));
					files.addCell(new Paragraph("-", font));
					files.addCell(new Paragraph(old.getPercentCoverage() + "%", font));
					files.addCell(new Paragraph("removed", font));
				}
				document.add(new Paragraph(" "));
				document.add(files);
			} finally {
				// The document is closed even when adding content fails, before try-with-resources
				// closes the stream.
				document.close();
			}
		} catch (IOException | DocumentException e) {
			throw new CCExportException(e);
		}
	}

	/**
	 * Section order: title, overall coverage, optional filter, module table, file table, then
	 * optional source pages. The document is always closed in the finally block, but the stream is
	 * closed by the caller.
	 */
	private void writeReport(ICCResult result, CCPdfExporterSettings settings, OutputStream out) throws DocumentException, IOException {
		Document document = new Document();
		PdfWriter.getInstance(document, out);
		document.open();
		try {
			Font titleFont = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 16);
			Font headFont = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10);
			Font font = FontFactory.getFont(FontFactory.HELVETICA, 10);

			document.add(new Paragraph(result.getName(), titleFont));
			document.add(new Paragraph("Coverage: " + coverage(result.getNumHitLines(), result.getNumExecutableLines(), result.getPercentCoverage()), font));
			// The filter line appears only for a filter that is neither null nor empty.
			if (settings.getFilterString() != null && !settings.getFilterString().isEmpty()) {
				document.add(new Paragraph("Filter: " + settings.getFilterString(), font));
			}

			PdfPTable modules = table(headFont, "Module");
			for (ICCModule module : result.getModules()) {
				row(modules, font, module.getName(), module.getNumHitLines(), module.getNumExecutableLines(), module.getPercentCoverage());
			}
			document.add(new Paragraph(" "));
			document.add(modules);

			PdfPTable files = table(headFont, "File");
			for (ICCFile file : result.getFiles()) {
				row(files, font, file.getName(), file.getNumHitLines(), file.getNumExecutableLines(), file.getPercentCoverage());
			}
			document.add(new Paragraph(" "));
			document.add(files);

			// The setting is a string: only "true", in any case, turns source on. Null or any
			// other text turns it off.
			if (Boolean.parseBoolean(settings.getIncludeSource())) {
				Font sourceFont = FontFactory.getFont(FontFactory.COURIER, 8);
				Font hitFont = FontFactory.getFont(FontFactory.COURIER_BOLD, 8);
				for (ICCFile file : result.getFiles()) {
					// Files without available source get no page at all.
					if (file.isSourceAvailable()) {
						document.newPage();
						document.add(new Paragraph(file.getName(), headFont));
						addSource(document, file, sourceFont, hitFont);
					}
				}
			}
		} finally {
			document.close();
		}
	}

	/**
	 * Adds the lines of the file's source, a '+' before each hit line and a '-' before each
	 * executable line that was not hit.
	 */
	private void addSource(Document document, ICCFile file, Font font, Font hitFont) throws IOException, DocumentException {
		// A line in both sets is marked '+', because hit is checked first below.
		Set<Integer> executable = new HashSet<>(Arrays.asList(file.getLines(false)));
		Set<Integer> hit = new HashSet<>(Arrays.asList(file.getLines(true)));
		String encoding = file.getEncoding();
		// A null or unsupported encoding falls back to the JVM default charset.
		Charset charset = encoding != null && Charset.isSupported(encoding) ? Charset.forName(encoding) : Charset.defaultCharset();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(file.getStream(), charset))) {
			String line;
			// Counting starts at 1 so that number matches the line numbers held in the two sets.
			int number = 0;
			while ((line = reader.readLine()) != null) {
				number++;
				String mark = hit.contains(number) ? "+" : executable.contains(number) ? "-" : " ";
				document.add(new Paragraph(String.format("%s%6d %s", mark, number, line), hit.contains(number) ? hitFont : font));
			}
		}
	}

	/**
	 * Builds four columns headed by the element name, Hit lines, Lines and Coverage, with the same
	 * 5:2:2:1.5 widths as the comparison table.
	 */
	private static PdfPTable table(Font headFont, String elementName) {
		PdfPTable table = new PdfPTable(new float[] { 5, 2, 2, 1.5f });
		table.setWidthPercentage(100);
		table.addCell(new Paragraph(elementName, headFont));
		table.addCell(new Paragraph("Hit lines", headFont));
		table.addCell(new Paragraph("Lines", headFont));
		table.addCell(new Paragraph("Coverage", headFont));
		table.setHeaderRows(1);
		return table;
	}

	/**
	 * Adds four cells in the header's order, so a row fills exactly one line of the table.
	 */
	private static void row(PdfPTable table, Font font, String name, int hit, int executable, int percent) {
		table.addCell(new Paragraph(name, font));
		table.addCell(new Paragraph(String.valueOf(hit), font));
		table.addCell(new Paragraph(String.valueOf(executable), font));
		table.addCell(new Paragraph(percent + "%", font));
	}

	/**
	 * The percent is taken as given, not recomputed. For example, 75, 30 and 40 give "75% (30 /
	 * 40)".
	 */
	private static String coverage(int hit, int executable, int percent) {
		return percent + "% (" + hit + " / " + executable + ")";
	}
}
