/*
 * Builds a one-file result archive with CCResultTestData, loads it through CCResultsFactory and
 * reads the annotated source of that file line by line. Each executable line is expected to be
 * prefixed by two marker columns that show whether it ran.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;
import java.util.stream.Collectors;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultTestData;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The annotated source of a result: two marker columns before each source line. */
public class CCResultTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void eachExecutableLineIsMarkedWithItsOwnHitState() throws Exception {
		// lines 3, 5, 7 and 9 are statements; 3 and 5 ran
		String path = new CCResultTestData().file("HELLO.cbl", "#3+222", "M", CCResultTestData.source("           MOVE C TO D."))
				.write(tmp.getRoot().toPath(), "run.cczip");
		ICCResult result = CCResultsFactory.getInstance().createResult(new String[] { path });

		List<String> lines;
		// The reader decodes with the platform default charset, so the assertions only hold if the
		// annotated stream was written in that same charset. false is passed as the second
		// argument.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(result.getAnnotatedSource(result.getFiles()[0], false), Charset.defaultCharset()))) {
			lines = reader.lines().collect(Collectors.toList());
		}

		assertEquals("H H            MOVE A TO B.", lines.get(2));
		assertEquals("X X            DISPLAY X.", lines.get(6));
	}
}
