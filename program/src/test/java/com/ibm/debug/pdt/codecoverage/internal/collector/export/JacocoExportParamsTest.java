/*
 * Checks that JacocoExportParams splits -jacococlasslocation on the platform path separator, keeps
 * the entries in their given order, and accepts an archive file as well as a folder.
 */
package com.ibm.debug.pdt.codecoverage.internal.collector.export;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The options of the headless JaCoCo export, as the export reads and checks them. */
public class JacocoExportParamsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aClassArchiveIsAcceptedAsClassLocation() throws Exception {
		File classes = tmp.newFolder("classes");
		File archive = tmp.newFile("app.jar");
		JacocoExportParams params = JacocoExportParams.parse(new String[] {
				"-jacococlasslocation=" + classes.getPath() + File.pathSeparator + archive.getPath() });

		params.validateParams();

		assertEquals(archive.getPath(), params.getJCCClassPaths()[1]);
	}
}
