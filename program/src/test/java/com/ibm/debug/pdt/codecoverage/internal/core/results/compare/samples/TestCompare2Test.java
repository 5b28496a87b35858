/*
 * Runs the TestCompare2 sample main on two stored results whose only difference is one source
 * statement. Standard output is captured and standard input is fed a single newline, then the
 * printed text is checked. The file with changed lines must appear with its count, followed by the
 * text printed after the compare.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare.samples;

import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultTestData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The compare sample: two stored results, the files whose lines changed, then a key press. */
public class TestCompare2Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void filesWithChangedLinesArePrintedWithTheirCount() throws Exception {
		// Each result gets its own folder, because both are written under the same name,
		// run.cczip.
		String before = new CCResultTestData().file("HELLO.cbl", "#3+222", "M", CCResultTestData.source("           MOVE C TO D."))
				.write(tmp.newFolder("a").toPath(), "run.cczip");
		String after = new CCResultTestData().file("HELLO.cbl", "#3+222", "M", CCResultTestData.source("           MOVE E TO F."))
				.write(tmp.newFolder("b").toPath(), "run.cczip");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		InputStream stdin = System.in;
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		// A single newline on standard input answers the sample's wait for a key press, so main
		// can return.
		System.setIn(new ByteArrayInputStream(new byte[] { '\n' }));
		try {
			TestCompare2.main(new String[] { before, after });
		} finally {
			System.setOut(stdout);
			System.setIn(stdin);
		}

		String text = out.toString(StandardCharsets.UTF_8);
		// "HELLO.cbl 1" is the file name followed by its count of changed lines, here the one
		// replaced statement.
		assertTrue(text, text.contains("HELLO.cbl 1"));
		assertTrue(text, text.contains("after compare"));
	}
}
