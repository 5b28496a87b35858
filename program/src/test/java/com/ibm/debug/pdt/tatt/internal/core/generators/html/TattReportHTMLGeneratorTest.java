/*
 * Checks the full HTML report that TattReportHTMLGenerator writes for a model of one file. The
 * report() helper builds the model from a freshly written coverage archive and returns the page
 * text. Separate tests then look for the file name and check that the stylesheet, the script and
 * each image link point at existing files.
 */
package com.ibm.debug.pdt.tatt.internal.core.generators.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultTestData;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelFactory;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Writing the HTML report of a test analysis. */
public class TattReportHTMLGeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theReportListsTheFilesOfTheModel() throws Exception {
		String path = new CCResultTestData().file("HELLO.cbl", "#3+222", "M", null).write(tmp.getRoot().toPath(), "run.cczip");
		ITattModel model = TattModelFactory.getInstance().createModel(CCResultsFactory.getInstance().createResult(new String[] { path }));
		File report = new File(tmp.getRoot(), "report.html");

		assertTrue(new TattReportHTMLGenerator().generateReport(report.getPath(), model));

		String html = Files.readString(report.toPath());
		assertTrue(html, html.contains("HELLO.cbl"));
	}

	@Test
	public void theStylesheetIsAFileOfTheProgram() throws Exception {
		String html = report();

		// The stylesheet looked for is full.css, not the dashboard's stylesheet, while the script
		// is the dashboard's.
		Matcher css = Pattern.compile("href=\"([^\"]*full\\.css)\"").matcher(html);
		assertTrue(html, css.find());
		assertTrue(css.group(1), new File(new URI(css.group(1))).isFile());
	}

	@Test
	public void theScriptIsAFileOfTheProgram() throws Exception {
		String html = report();

		// This pattern is case-insensitive, unlike the one in the dashboard test, so an upper-case
		// SRC attribute or file name still matches.
		Matcher js = Pattern.compile("src=\"([^\"]*dashboard\\.js)\"", Pattern.CASE_INSENSITIVE).matcher(html);
		assertTrue(html, js.find());
		assertTrue(js.group(1), new File(new URI(js.group(1))).isFile());
	}

	@Test
	public void theIconsAreIconsOfThePlugin() throws Exception {
		String html = report();

		// the header, file and function icons; outside the workbench they are named by their path in the plug-in
		Matcher img = Pattern.compile("<img[^>]* src=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(html);
		int icons = 0;
		for (; img.find(); icons++) {
			String src = img.group(1);
			// A source that is not a file: URI is looked for only in the UI plug-in folder,
			// whereas the dashboard test also accepts the core folder.
			assertTrue(src, (src.startsWith("file:") ? new File(new URI(src)) : new File("../123_ui", src)).isFile());
		}
		// Three images in all; adding or removing an icon in the report changes this count.
		assertEquals(html, 3, icons);
	}

	/**
	 * Builds the same one-file model as the first test and writes report.html into the temporary
	 * folder. It asserts that generation returned true and then returns the page text.
	 */
	private String report() throws Exception {
		String path = new CCResultTestData().file("HELLO.cbl", "#3+222", "M", null).write(tmp.getRoot().toPath(), "run.cczip");
		ITattModel model = TattModelFactory.getInstance().createModel(CCResultsFactory.getInstance().createResult(new String[] { path }));
		File report = new File(tmp.getRoot(), "report.html");
		assertTrue(new TattReportHTMLGenerator().generateReport(report.getPath(), model));
		return Files.readString(report.toPath());
	}

}
