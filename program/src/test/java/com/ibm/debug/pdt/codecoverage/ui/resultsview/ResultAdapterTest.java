/*
 * Tests renaming a ResultAdapter whose data file sits in a results folder beside a component map
 * with the same base name.
 */
package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.eclipse.core.runtime.jobs.Job;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResultAdapterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aDataFileInALocationIsRenamedWithItsComponentMap() throws Exception {
		File location = tmp.newFolder("results");
		File data = new File(location, "run1.clcoveragedata");
		Files.writeString(data.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><LLC>"
				+ "<lineLevelCoverageClass mode=\"Pass\" className=\"HELLO/hello.cbl\" sourceFile=\"hello.cbl\" pgmLang=\"6\""
				+ " signatures=\"MAIN-PARA+\" lines=\"#3+222,\" hits=\"M\"/></LLC>");
		// The component map shares the data file's base name; the rename must carry it along.
		Files.writeString(new File(location, "run1.componentMap").toPath(), "<components/>");
		ResultAdapter adapter = new ResultAdapter(data.getAbsolutePath());
		File cache = tmp.newFolder("cache");
		// The proxy location answers getPropFileDir with the cache folder and every other call
		// with null.
		adapter.setResultLocation((IResultLocation) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IResultLocation.class },
				(proxy, method, args) -> method.getName().equals("getPropFileDir") ? cache.toPath() : null));
		// Waiting for the adapter's analysis job makes the rename run only after the job has
		// finished with the data file.
		for (Job job : Job.getJobManager().find(null))
			if (job.getName().equals("Computing result")) // the analysis the adapter starts
				job.join();

		// null means the rename succeeded.
		assertNull(adapter.rename("run2"));

		File renamed = new File(location, "run2.clcoveragedata");
		assertTrue(renamed.exists());
		// The component map is renamed along with the data file.
		assertTrue(new File(location, "run2.componentMap").exists());
		assertFalse(data.exists());
		// the location's folder keeps its name
		assertTrue(location.isDirectory());
		assertEquals(renamed.getAbsolutePath(), adapter.getResultPath());
	}
}
