/*
 * Checks that setting a test's tags rewrites both the coverage data file the test was loaded from
 * and the info.properties file beside it. The result folder is built by hand from a data file with
 * a tag attribute, a component map and a properties file. It is then loaded through the data
 * file's path, so the model's single test belongs to that folder.
 */
package com.ibm.debug.pdt.tatt.internal.core.model.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelFactory;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Edit Tags of the test analysis viewer: the tags of a test are written into its result's data file. */
public class TattTestTagsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void editedTagsAreWrittenToTheDataFileOfTheTest() throws Exception {
		File dir = tmp.newFolder("run1");
		File data = new File(dir, "run1.clcoveragedata");
		// The data file starts with the tag nightly, so the assertions can tell a rewritten
		// attribute from the original one.
		Files.writeString(data.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><LLC tag=\"nightly\">"
				+ "<lineLevelCoverageClass mode=\"Pass\" className=\"HELLO/hello.cbl\" sourceFile=\"hello.cbl\" pgmLang=\"6\""
				+ " signatures=\"MAIN-PARA+\" lines=\"#3+222,\" hits=\"M\"/></LLC>");
		Files.writeString(new File(dir, "run1.componentMap").toPath(), "<components><component name=\"HELLO\" hit=\"yes\" debugInfo=\"yes\">"
				+ "<includePackage name=\"hello.cbl\" debugInfo=\"yes\" pgmLang=\"6\"/></component></components>");
		Files.writeString(new File(dir, "info.properties").toPath(), "tags=nightly\n");
		ITattModel model = TattModelFactory.getInstance().createModel(CCResultsFactory.getInstance().createResult(new String[] { data.getPath() }));
		ITattTest test = model.getTest(0);

		// A null return goes with the change being applied. The new tags must then be readable
		// from the model and present in both files on disk.
		assertNull(test.setTags("smoke"));
		assertEquals("smoke", test.getTags());
		assertTrue(Files.readString(data.toPath()), Files.readString(data.toPath()).contains("tag=\"smoke\""));
		assertTrue(Files.readString(new File(dir, "info.properties").toPath()).contains("tags=smoke"));
	}
}
