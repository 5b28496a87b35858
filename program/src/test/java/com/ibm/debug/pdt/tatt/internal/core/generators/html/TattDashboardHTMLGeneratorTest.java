/*
 * Checks the HTML dashboard that TattDashboardHTMLGenerator writes for a model built from a
 * one-file coverage result. Each test writes a small .cczip into the temporary folder, loads it
 * through CCResultsFactory, builds a model with TattModelFactory, renders the dashboard into the
 * same folder and reads the page back as a string. One test checks the text shown for a missed
 * acceptance level. The other follows every stylesheet, script and image link in the page and
 * checks that each one reaches an existing file.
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

/** Writing the dashboard of a test analysis. */
public class TattDashboardHTMLGeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void coverageBelowTheAcceptanceLevelFails() throws Exception {
		// 2 of 4 lines hit: 50 %, below the acceptance level of 80 %
		String path = new CCResultTestData().file("HELLO.cbl", "#3+222", "M", null).write(tmp.getRoot().toPath(), "run.cczip");
		ITattModel model = TattModelFactory.getInstance().createModel(CCResultsFactory.getInstance().createResult(new String[] { path }));
		File dashboard = new File(tmp.getRoot(), "dashboard.html");

		assertTrue(new TattDashboardHTMLGenerator().generateReport(dashboard.getPath(), model));

		String html = Files.readString(dashboard.toPath());
		assertTrue(html, html.contains("Code coverage acceptance level not met.") && html.contains("2/4 lines"));
	}

	@Test
	public void theStylesheetScriptAndIconsAreFilesOfTheProgram() throws Exception {
		String path = new CCResultTestData().file("HELLO.cbl", "#3+222", "M", null).write(tmp.getRoot().toPath(), "run.cczip");
		ITattModel model = TattModelFactory.getInstance().createModel(CCResultsFactory.getInstance().createResult(new String[] { path }));
		File dashboard = new File(tmp.getRoot(), "dashboard.html");
		assertTrue(new TattDashboardHTMLGenerator().generateReport(dashboard.getPath(), model));
		String html = Files.readString(dashboard.toPath());

		Matcher css = Pattern.compile("href=\"([^\"]*dashboard\\.css)\"").matcher(html);
		assertTrue(html, css.find());
		// The captured href must be an absolute file: URI, because new File(URI) throws
		// IllegalArgumentException for a relative or non-file URI, and that also fails the test.
		assertTrue(css.group(1), new File(new URI(css.group(1))).isFile());
		Matcher js = Pattern.compile("src=\"([^\"]*dashboard\\.js)\"").matcher(html);
		assertTrue(html, js.find());
		assertTrue(js.group(1), new File(new URI(js.group(1))).isFile());
		// the icons of the header, tests, files, functions and lines, of the test analysis plug-ins; outside the
		// workbench they are named by their path in the plug-in
		Matcher img = Pattern.compile("<img[^>]* src=\"([^\"]*)\"").matcher(html);
		int icons = 0;
		for (; img.find(); icons++) {
			String src = img.group(1);
			// A file: source is resolved as it stands. Any other source is taken as a path inside
			// a sibling plug-in folder, tried first under the UI folder and then under the core
			// folder.
			assertTrue(src, src.startsWith("file:") ? new File(new URI(src)).isFile()
				: new File("../123_ui", src).isFile() || new File("../119_core", src).isFile());
		}
		// The count fixes the page's total of images, so adding or dropping an icon fails here
		// even when every path resolves.
		assertEquals(html, 9, icons);
	}

}
