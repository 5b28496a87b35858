/*
 * Writes a coverage data file whose root element carries an error message, calls generateInfoFiles
 * directly, and loads the properties file it produced. The message is expected under report_error.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The information properties written for a coverage file. */
public class CCPropertiesGeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void reportErrorIsTheResultsErrorMessage() throws Exception {
		File data = tmp.newFile("run.clcoveragedata");
		Files.writeString(data.toPath(), "<LLC cclevel=\"LINE\" engineKey=\"key\" tag=\"nightly\" errorMessage=\"no debug data\" elapsedTimeMillis=\"1\"/>");
		// false is passed as the second argument, and RC_OK must come back before the properties
		// are read.
		assertEquals(CCPropertiesGenerator.RC_OK, CCPropertiesGenerator.generateInfoFiles(data, false));

		Properties p = new Properties();
		// The properties path comes from getPropertiesFileName for the same data file. The stream
		// is closed by try-with-resources before the assertion.
		try (FileInputStream in = new FileInputStream(CCPropertiesGenerator.getPropertiesFileName(data))) {
			p.load(in);
		}
		assertEquals("no debug data", p.getProperty("report_error"));
	}
}
