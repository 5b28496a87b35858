/*
 * Writes a Java engine metadata file and a coverage data file, both named after run1, into one
 * folder. The folder is imported and must combine into a single Java file with its executable
 * lines, hit lines and testcase.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Importing the Java engine's results: a coverage data file and its metadata (baseline) in one folder. */
public class JavaCCImporterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void dataAndMetadataImportAsOneJavaFile() throws Exception {
		File dir = tmp.newFolder("java");
		// Both files share this class description, so they describe the same class, source file
		// and line data. Only their hits attribute differs.
		String clazz = "className=\"p.Hello\" sourceFile=\"Hello.java\" pgmLang=\"10\" lines=\"#3+222\" signatures=\"main([Ljava/lang/String;)V\" blocks=\"0\"";
		// The metadata file carries BASELINE hits and zero elapsed time. The coverage data file
		// carries the real hits and the run1 testcase.
		Files.writeString(new File(dir, "run1.metadata").toPath(), "<LLC currentTimeMillis=\"1\" elapsedTimeMillis=\"0\" engineKey=\"JAVA\" cclevel=\"LINE\">"
				+ "<lineLevelCoverageClass " + clazz + " hits=\"BASELINE\"/></LLC>");
		Files.writeString(new File(dir, "run1.coveragedata").toPath(), "<LLC currentTimeMillis=\"1\" elapsedTimeMillis=\"100\" engineKey=\"JAVA\" cclevel=\"LINE\" testcase=\"run1\">"
				+ "<lineLevelCoverageClass " + clazz + " hits=\"M\"/></LLC>");

		ICCResult result = CCResultsFactory.getInstance().createResult(new String[] { dir.getPath() });

		// The importer must report itself as Java result in the first import info entry.
		assertEquals("Java result", result.getInfo().getImportInfo(true)[0].getImporterName());
		assertEquals(1, result.getFiles().length);
		ICCFile file = result.getFiles()[0];
		assertArrayEquals(new Integer[] { 3, 5, 7, 9 }, file.getLines(false));
		assertArrayEquals(new Integer[] { 3, 5 }, file.getLines(true));
		assertNotNull(result.getTestcase("run1"));
	}
}
