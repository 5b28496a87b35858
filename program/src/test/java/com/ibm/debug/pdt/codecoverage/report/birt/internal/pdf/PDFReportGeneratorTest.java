/*
 * Tests PDF generation through BIRT. Data built from a stored result is handed to a report design,
 * PDFReportGenerator renders it into a folder, and finish() merges the pages into one PDF whose
 * name getResultFile reports. The text of the first page is read back with a PDF text extractor
 * and matched against the expected names and figures. page() runs one design on one data map, and
 * reportsFolder() finds the designs from either working directory.
 */
package com.ibm.debug.pdt.codecoverage.report.birt.internal.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageFileErrors;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageSourceLocations;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageUtils;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLRootComponentWrapper;
import com.ibm.debug.pdt.codecoverage.internal.report.birt.CoverageModuleWrapper;
import com.ibm.rational.llc.common.report.ICoverableComponent;
import com.ibm.rational.llc.common.report.model.IMethodInfo;
import com.ibm.rational.llc.common.report.model.IPackageInfo;
import com.ibm.rational.llc.common.report.model.IReportElementInfo;
import com.ibm.rational.llc.common.report.model.IReportElementVisitor;
import com.ibm.rational.llc.common.report.model.IReportInfo;
import com.ibm.rational.llc.common.report.model.ITypeInfo;
import com.ibm.rational.llc.common.report.model.IUnitInfo;
import com.ibm.rational.llc.internal.common.report.model.PackageComponentWrapper;
import com.ibm.rational.llc.report.birt.generators.AllClassesIterator;
import com.ibm.rational.llc.internal.common.report.DefaultCoverageReport;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The PDF report: the BIRT engine runs the modules design on a stored result and the pages merge into one PDF. */
public class PDFReportGeneratorTest {

	@Rule
	public TemporaryFolder fTemp = new TemporaryFolder();

	@Test
	public void writesTheModulesPageIntoOnePdfNamedAfterTheLaunch() throws Exception {
		File analysis = fTemp.newFile("run.clanalysis");
		Files.writeString(analysis.toPath(), "<analysis name=\"run\"><component name=\"MOD\"><package name=\"p\">"
				+ "<unit name=\"a.c\"><method name=\"f\" lines=\"1,2,3,4\" hits=\"1,2\"/><method name=\"g\" lines=\"6,7\" hits=\"\"/></unit>"
				+ "</package></component></analysis>");
		List<IReportElementInfo> modules = new ArrayList<IReportElementInfo>();
		// Each component of the analysis is wrapped as one row of the modules page.
		for (ICoverableComponent component : new DefaultCoverageReport(analysis).getComponents(null)) {
			modules.add(new CoverageModuleWrapper(component));
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("isFilteringEnabled", Boolean.FALSE);
		Map<String, Object> data = new HashMap<String, Object>();
		// The design takes its rows from the modelCollection entry.
		data.put("modelCollection", modules);
		File designs = reportsFolder();
		File out = new File(fTemp.getRoot(), "pdf");

		PDFReportGenerator generator = new PDFReportGenerator();
		generator.setLaunchName("run");
		// The page is first written next to the given output path; the final file is then found
		// through getResultFile.
		generator.generateBirtReport(new File(designs, "all_modules.rptdesign").getPath(), new File(out, "all-modules.html").getPath(), 0,
				params, data, 0, new String[0], designs.getPath());
		// finish merges the rendered pages and deletes the single ones, as the last assertion
		// checks.
		generator.finish();

		File pdf = new File(out, generator.getResultFile());
		byte[] bytes = Files.readAllBytes(pdf.toPath());
		// A PDF starts with the bytes %PDF, read here as ISO-8859-1 so that each byte is one
		// character.
		assertEquals("%PDF", new String(bytes, 0, 4, StandardCharsets.ISO_8859_1));
		PdfReader reader = new PdfReader(bytes);
		String text = new PdfTextExtractor(reader).getTextFromPage(1);
		reader.close();
		assertTrue(text, text.contains("MOD"));
		assertTrue(text, text.contains("33%"));
		// the single pages are merged and removed
		assertFalse(new File(out, "all-modules.pdf").exists());
	}

	/**
	 * The pages of a session's files, of its functions and of all files show the figures of each
	 * row, counted from the session's lines and the lines that ran (f ran 2 of its 4 lines, g none
	 * of its 2).
	 */
	@Test
	public void filesAndFunctionsShowTheirFigures() throws Exception {
		// One class p/a.c with the signatures f()V and g()V; String.format fills in the hits
		// attribute.
		String file = "<LLC><lineLevelCoverageClass className=\"p/a.c\" sourceFile=\"a.c\" pgmLang=\"1\" mode=\"Pass\" signatures=\"f()V+g()V\" lines=\"#1+111,#6+1\" hits=\"%s\"/></LLC>";
		File data = fTemp.newFile("run.clcoveragedata");
		// The data file and the metadata file describe the same class and differ only in hits.
		Files.writeString(data.toPath(), String.format(file, "MA"));
		File baseline = fTemp.newFile("run.metadata");
		Files.writeString(baseline.toPath(), String.format(file, "BASELINE"));
		// The data file is read against the metadata file as its baseline, with fresh locations,
		// map and errors objects.
		CLRootComponentWrapper root = CLCoverageUtils.parseDataFile(data, baseline, new CLCoverageSourceLocations(), new HashMap<String, String>(), new CLCoverageFileErrors());
		List<IReportElementInfo> functions = new ArrayList<IReportElementInfo>();
		// The visitor keeps only method nodes, which become the rows of the functions page.
		root.accept(new IReportElementVisitor() {
			public void visit(IReportInfo info) {}
			public void visit(IPackageInfo info) {}
			public void visit(IUnitInfo info) {}
			public void visit(ITypeInfo info) {}
			public void visit(IMethodInfo info) { functions.add(info); }
			public void beginChidrenVisit() {}
			public void endChildrenVisit() {}
		});
		Map<String, Object> filesPage = new HashMap<String, Object>();
		// The files page takes the units of the first and only package.
		filesPage.put("modelCollection", List.of(((PackageComponentWrapper) root.getPackages()[0]).getUnits()));
		Map<String, Object> functionsPage = new HashMap<String, Object>();
		functionsPage.put("modelCollection", functions);
		Map<String, Object> allFilesPage = new HashMap<String, Object>();
		// The all-files design reads an iterator over every class of the packages instead of a
		// collection.
		allFilesPage.put("allClassesIter", new AllClassesIterator(root.getPackages()));

		// (?s) lets .* cross line breaks; the row reads name, covered lines, total lines and
		// percent, where 2 of 6 gives 33%.
		assertTrue(page("compilation_unit_summary", filesPage).matches("(?s).*a\\.c\\s+2\\s+6\\s+33%.*"));
		// f covers 2 of 4 lines (50%) and g 0 of 2 (0%), in that order on the page.
		assertTrue(page("functions_summary", functionsPage).matches("(?s).*f\\(\\)V\\s+2\\s+4\\s+50%.*g\\(\\)V\\s+0\\s+2\\s+0%.*"));
		// The all-files page lists the class by its full name, p/a.c.
		assertTrue(page("all_files", allFilesPage).matches("(?s).*p/a\\.c\\s+2\\s+6\\s+33%.*"));
	}

	/** The text of the PDF that the design makes of the data. */
	private String page(String design, Map<String, Object> data) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("isFilteringEnabled", Boolean.FALSE);
		File designs = reportsFolder();
		// Each call gets a fresh folder, so the pages of different designs never mix.
		File out = fTemp.newFolder();
		PDFReportGenerator generator = new PDFReportGenerator();
		generator.setLaunchName("run");
		generator.generateBirtReport(new File(designs, design + ".rptdesign").getPath(), new File(out, design + ".html").getPath(), 0,
				params, data, 0, new String[0], designs.getPath());
		generator.finish();
		// Only the first page's text is returned.
		PdfReader reader = new PdfReader(Files.readAllBytes(new File(out, generator.getResultFile()).toPath()));
		String text = new PdfTextExtractor(reader).getTextFromPage(1);
		reader.close();
		return text;
	}

	/** The report designs of the report library's stand-in bundle. */
	private static File reportsFolder() {
		String designs = "stubs/bundles/com.ibm.rational.llc.report.birt/Reports";
		File folder = new File(designs);
		// Tried relative to the working directory first, then one level up, and made absolute
		// either way.
		return folder.isDirectory() ? folder.getAbsoluteFile() : new File("../" + designs).getAbsoluteFile();
	}
}
