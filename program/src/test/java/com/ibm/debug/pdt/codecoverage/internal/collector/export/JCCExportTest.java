/*
 * Writes a JaCoCo execution data file by hand for the nested Greeter class and feeds it, together
 * with a copy of Greeter's class file, to JCCExport.JCCMergeAndExportResults. The stored result it
 * writes is read back through CCResultsFactory to check that it holds one file, that every line
 * counts as hit, and that the session id became a testcase.
 */
package com.ibm.debug.pdt.codecoverage.internal.collector.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.jacoco.core.data.ExecutionData;
import org.jacoco.core.data.ExecutionDataWriter;
import org.jacoco.core.data.SessionInfo;
import org.jacoco.core.internal.data.CRC64;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The headless JaCoCo export: a JaCoCo execution data file and the class files become a stored result. */
public class JCCExportTest {

	/** The class whose run the execution data records. */
	static class Greeter {
		int greet(int x) {
			if (x > 0) {
				return 1;
			}
			return 2;
		}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void executionDataIsExportedAsAStoredResult() throws Exception {
		// JaCoCo names classes with slashes, so the binary name, nested "$" included, serves both
		// as the class file's path under the classes folder and as the name in the execution data.
		String className = Greeter.class.getName().replace('.', '/');
		byte[] bytes;
		try (InputStream in = Greeter.class.getResourceAsStream("JCCExportTest$Greeter.class")) {
			bytes = in.readAllBytes();
		}
		File classes = tmp.newFolder("classes");
		File classFile = new File(classes, className + ".class");
		classFile.getParentFile().mkdirs();
		Files.write(classFile.toPath(), bytes);
		File exec = tmp.newFolder("exec");
		try (OutputStream out = new FileOutputStream(new File(exec, "run.exec"))) {
			ExecutionDataWriter writer = new ExecutionDataWriter(out);
			writer.visitSessionInfo(new SessionInfo("nightly", 1000, 4000));
			boolean[] probes = new boolean[64];
			Arrays.fill(probes, true); // every probe of the class ran
			// JaCoCo matches execution data to a class by the CRC64 of its class bytes, so the id
			// must come from the same bytes that were written to the classes folder.
			writer.visitClassExecution(new ExecutionData(CRC64.classId(bytes), className, probes));
		}
		File output = tmp.newFolder("out");

		new JCCExport.JCCMergeAndExportResults(new String[] { "-jacocoexeclocation=" + exec.getPath(),
				"-jacococlasslocation=" + classes.getPath(), "-outputpath=" + output.getPath(), "-outputfilename=java" });

		File stored = new File(output, "java.cczip");
		assertTrue(String.join(",", output.list()), stored.isFile());
		ICCResult result = CCResultsFactory.getInstance().createResult(new String[] { stored.getPath() });
		assertEquals(1, result.getFiles().length);
		ICCFile file = result.getFiles()[0];
		assertEquals("com.ibm.debug.pdt.codecoverage.internal.collector.export.JCCExportTest.java", file.getBaseName());
		assertTrue(file.getLines(false).length > 0);
		// Equal lengths of the two line lists are how the test expects every line to be hit,
		// matching the all-true probes.
		assertEquals(file.getLines(false).length, file.getLines(true).length);
		assertTrue(result.getTestcase("nightly") != null);
	}
}
