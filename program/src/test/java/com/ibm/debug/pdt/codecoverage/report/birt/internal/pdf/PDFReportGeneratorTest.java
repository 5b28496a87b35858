package com.ibm.debug.pdt.codecoverage.report.birt.internal.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.codecoverage.internal.report.birt.CoverageModuleWrapper;
import com.ibm.rational.llc.common.report.ICoverableComponent;
import com.ibm.rational.llc.common.report.model.IReportElementInfo;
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
		for (ICoverableComponent component : new DefaultCoverageReport(analysis).getComponents(null)) {
			modules.add(new CoverageModuleWrapper(component));
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("isFilteringEnabled", Boolean.FALSE);
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("modelCollection", modules);
		File designs = reportsFolder();
		File out = new File(fTemp.getRoot(), "pdf");

		PDFReportGenerator generator = new PDFReportGenerator();
		generator.setLaunchName("run");
		generator.generateBirtReport(new File(designs, "all_modules.rptdesign").getPath(), new File(out, "all-modules.html").getPath(), 0,
				params, data, 0, new String[0], designs.getPath());
		generator.finish();

		File pdf = new File(out, generator.getResultFile());
		byte[] bytes = Files.readAllBytes(pdf.toPath());
		assertEquals("%PDF", new String(bytes, 0, 4, StandardCharsets.ISO_8859_1));
		PdfReader reader = new PdfReader(bytes);
		String text = new PdfTextExtractor(reader).getTextFromPage(1);
		reader.close();
		assertTrue(text, text.contains("MOD"));
		assertTrue(text, text.contains("33%"));
		// the single pages are merged and removed
		assertFalse(new File(out, "all-modules.pdf").exists());
	}

	/** The report designs of the report library's stand-in bundle. */
	private static File reportsFolder() {
		String designs = "stubs/bundles/com.ibm.rational.llc.report.birt/Reports";
		File folder = new File(designs);
		return folder.isDirectory() ? folder.getAbsoluteFile() : new File("../" + designs).getAbsoluteFile();
	}
}
