package com.ibm.debug.pdt.tatt.internal.core.generators.html;

import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultTestData;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelFactory;

import java.io.File;
import java.nio.file.Files;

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

}
