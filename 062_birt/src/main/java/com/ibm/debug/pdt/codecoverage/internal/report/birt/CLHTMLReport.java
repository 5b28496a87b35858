package com.ibm.debug.pdt.codecoverage.internal.report.birt;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageUtils;
import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverablePackage;
import com.ibm.rational.llc.common.report.ICoverableUnit;
import com.ibm.rational.llc.common.report.model.IReportInfo;
import com.ibm.rational.llc.report.birt.util.BirtReportPreferencesUtil;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Writes the HTML report of a coverage launch: the line coverage of the whole report, then of
 * each package, source unit and the functions of the unit, into index.html of the report folder.
 */
@SuppressWarnings("nls")
public class CLHTMLReport {

	/** Aggregates of a coverable element: total lines, covered lines and line percentage. */
	private static final int TOTAL_LINES = 0;
	private static final int COVERED_LINES = 4;
	private static final int LINE_PERCENT = 8;

	public static final String REPORT_FILE = "index.html";

	private static final String PLUGIN_ID = "com.ibm.debug.pdt.codecoverage.report.birt";

	private final NullProgressMonitor fMonitor = new NullProgressMonitor();

	/**
	 * Generates the report of the launch into the folder given by location.
	 * 
	 * @return the location of the written report file
	 */
	public URI generateReport(CoverageReport report, CLCoverageLaunch launch, URI location) throws CoverageReportException, IOException {
		File folder = new File(location);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("Unable to create dir: " + folder);
		}
		File reportFile = new File(folder, REPORT_FILE);
		try (PrintWriter out = new PrintWriter(reportFile, StandardCharsets.UTF_8)) {
			String title = launch != null ? launch.getName() : report.getName();
			out.println("<!DOCTYPE html>");
			out.println("<html><head><meta charset=\"UTF-8\"><title>" + escape(title) + "</title></head><body>");
			out.println("<h1>" + escape(title) + "</h1>");
			out.println("<p>Line coverage: " + summary(report) + "</p>");
			out.println("<table border=\"1\"><tr><th>Element</th><th>Covered lines</th><th>Lines</th><th>Coverage</th></tr>");
			for (ICoverablePackage pkg : report.getPackages(fMonitor)) {
				row(out, pkg, 0);
				for (ICoverableUnit unit : pkg.getUnits(fMonitor)) {
					row(out, unit, 1);
					for (ICoverableElement child : unit.getChildren(fMonitor)) {
						row(out, child, 2);
					}
				}
			}
			out.println("</table></body></html>");
		}
		return reportFile.toURI();
	}

	/**
	 * Generates the report pages of the launch with the report generator into the folder given by
	 * location; a null generator writes HTML pages with BIRT, a PDF generator one PDF file.
	 * 
	 * @return the location of the entry page (or of the PDF file)
	 */
	public URI generateReport(CoverageReport report, CLCoverageLaunch launch, URI location, IProgressMonitor monitor, int totalWork,
			ICCBirtReportGenerator generator) throws CoreException {
		File folder = new File(location);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, "Unable to create dir: " + folder));
		}
		IReportInfo info;
		try {
			info = CLCoverageUtils.readDataFile(launch);
		} catch (InvocationTargetException e) {
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, e.getCause() != null ? e.getCause().getMessage() : e.getMessage(), e));
		}
		CLReportGenerator reportGenerator = new CLReportGenerator();
		reportGenerator.setOutputDir(folder.getAbsolutePath());
		String result = reportGenerator.generateReport(report, launch, info, BirtReportPreferencesUtil.generateDefaultReportConfig(), monitor, totalWork,
				generator);
		return new File(result).toURI();
	}

	public URI[] generateReports(CoverageReport[] reports, CoverageLaunch[] launches, URI location, IProgressMonitor monitor) throws CoreException {
		return generateReports(reports, launches, location, monitor, null);
	}

	/**
	 * Generates the report of each launch; with more than one launch each report goes to a folder
	 * named after its launch under location.
	 * 
	 * @return the locations of the entry pages, in the order of the launches
	 */
	public URI[] generateReports(CoverageReport[] reports, CoverageLaunch[] launches, URI location, IProgressMonitor monitor,
			ICCBirtReportGenerator generator) throws CoreException {
		SubMonitor progress = SubMonitor.convert(monitor, reports.length * 100);
		URI[] result = new URI[reports.length];
		for (int i = 0; i < reports.length; i++) {
			CLCoverageLaunch launch = (CLCoverageLaunch) launches[i];
			URI folder = reports.length > 1 ? new File(new File(location), launch.getName()).toURI() : location;
			// a PDF generator names its merged file after the launch
			if (generator != null)
				generator.setLaunchName(launch.getName());
			result[i] = generateReport(reports[i], launch, folder, progress.split(100), 100, generator);
		}
		return result;
	}

	/**
	 * Generates the comparison of two launches into the folder given by location: one page with
	 * the line coverage of each package and source unit in the first and in the second report.
	 * With the PDF report generator, the generator's reports of the two launches, one after the
	 * other in one PDF file named after both.
	 * 
	 * @return the location of the comparison page (or file)
	 */
	public URI generateComparisonReport(CoverageReport[] reports, CoverageLaunch[] launches, URI location, IProgressMonitor monitor,
			ICCBirtReportGenerator generator) throws CoreException {
		File folder = new File(location);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, "Unable to create dir: " + folder));
		}
		if (generator != null) {
			File result = new File(folder, launches[0].getName() + "-" + launches[1].getName() + ".pdf");
			Document document = new Document();
			File partsFolder = null;
			try (FileOutputStream out = new FileOutputStream(result)) {
				// each launch's PDF, made apart from the launches' own reports
				partsFolder = Files.createTempDirectory("comparison").toFile();
				URI[] parts = generateReports(reports, launches, partsFolder.toURI(), monitor, generator);
				PdfCopy copy = new PdfCopy(document, out);
				document.open();
				for (URI part : parts) {
					PdfReader reader = new PdfReader(new File(part).getPath());
					try {
						for (int page = 1; page <= reader.getNumberOfPages(); page++)
							copy.addPage(copy.getImportedPage(reader, page));
					} finally {
						reader.close();
					}
				}
				document.close();
			} catch (IOException | DocumentException e) {
				throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
			} finally {
				if (partsFolder != null)
					CLCoverageUtils.deleteDirectoryOnExit(partsFolder);
			}
			return result.toURI();
		}
		SubMonitor progress = SubMonitor.convert(monitor, 2);
		File reportFile = new File(folder, REPORT_FILE);
		try (PrintWriter out = new PrintWriter(reportFile, StandardCharsets.UTF_8)) {
			String title = launches[0].getName() + " - " + launches[1].getName();
			out.println("<!DOCTYPE html>");
			out.println("<html><head><meta charset=\"UTF-8\"><title>" + escape(title) + "</title></head><body>");
			out.println("<h1>" + escape(title) + "</h1>");
			out.println("<table border=\"1\"><tr><th>Element</th><th>" + escape(launches[0].getName()) + "</th><th>" + escape(launches[1].getName())
					+ "</th></tr>");
			out.println("<tr><td>" + escape(reports[0].getName()) + "</td><td>" + summary(reports[0]) + "</td><td>" + summary(reports[1]) + "</td></tr>");
			java.util.Map<String, ICoverableElement[]> rows = new java.util.LinkedHashMap<String, ICoverableElement[]>();
			for (int i = 0; i < 2; i++) {
				for (ICoverablePackage pkg : reports[i].getPackages(fMonitor)) {
					rows.computeIfAbsent(pkg.getName(), k -> new ICoverableElement[2])[i] = pkg;
					for (ICoverableUnit unit : pkg.getUnits(fMonitor)) {
						rows.computeIfAbsent(pkg.getName() + "/" + unit.getName(), k -> new ICoverableElement[2])[i] = unit;
					}
				}
				progress.worked(1);
			}
			for (java.util.Map.Entry<String, ICoverableElement[]> row : rows.entrySet()) {
				ICoverableElement[] pair = row.getValue();
				int level = row.getKey().indexOf('/') < 0 ? 0 : 1;
				String name = (pair[0] != null ? pair[0] : pair[1]).getName();
				out.println("<tr><td style=\"padding-left:" + (level * 2) + "em\">" + escape(name) + "</td><td>"
						+ (pair[0] != null ? summary(pair[0]) : "-") + "</td><td>" + (pair[1] != null ? summary(pair[1]) : "-") + "</td></tr>");
			}
			out.println("</table></body></html>");
		} catch (CoverageReportException | IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
		}
		return reportFile.toURI();
	}

	private String summary(ICoverableElement element) throws CoverageReportException {
		return element.getAggregate(COVERED_LINES, fMonitor) + " / " + element.getAggregate(TOTAL_LINES, fMonitor) + " (" + percent(element) + ")";
	}

	private String percent(ICoverableElement element) throws CoverageReportException {
		int percent = element.getAggregate(LINE_PERCENT, fMonitor);
		// -1 when nothing is coverable
		return percent < 0 ? "-" : percent + "%";
	}

	private void row(PrintWriter out, ICoverableElement element, int level) throws CoverageReportException {
		out.println("<tr><td style=\"padding-left:" + (level * 2) + "em\">" + escape(element.getName()) + "</td><td>"
				+ element.getAggregate(COVERED_LINES, fMonitor) + "</td><td>" + element.getAggregate(TOTAL_LINES, fMonitor) + "</td><td>"
				+ percent(element) + "</td></tr>");
	}

	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '<' -> sb.append("&lt;");
			case '>' -> sb.append("&gt;");
			case '&' -> sb.append("&amp;");
			case '"' -> sb.append("&quot;");
			default -> sb.append(c);
			}
		}
		return sb.toString();
	}
}
