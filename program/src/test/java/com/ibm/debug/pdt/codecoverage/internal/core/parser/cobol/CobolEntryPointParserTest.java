/*
 * Feeds COBOL source text to CobolEntryPointParser through a byte stream and checks the entry
 * points it finds: paragraph names of the procedure division with their first and last lines,
 * sections only when there is no paragraph, and a last paragraph whose range stops before END
 * PROGRAM.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.parser.cobol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Finding the entry points of a COBOL program from its source. */
public class CobolEntryPointParserTest {

	private static CobolEntryPointParser parse(String source) {
		return new CobolEntryPointParser(new ByteArrayInputStream(source.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void paragraphsAreTheEntryPointsWithTheirLineRanges() {
		CobolEntryPointParser parser = parse(
				  "       IDENTIFICATION DIVISION.\n"
				+ "       DATA DIVISION.\n"
				+ "       WORKING-STORAGE SECTION.\n"
				+ "       PROCEDURE DIVISION.\n"
				+ "       MAIN-PARA.\n"
				+ "      *NOT-A-PARA.\n"
				+ "           PERFORM SUB-PARA.\n"
				+ "       SUB-PARA.\n"
				+ "           STOP RUN.\n");

		assertArrayEquals(new int[] { 5, 8 }, parser.getEntryPointLines());
		assertEquals("MAIN-PARA", parser.getEntryPoints()[0].getEntryPoint());
		assertEquals(7, parser.getEntryPoints()[0].getLastLine());
		assertEquals(9, parser.getEntryPoints()[1].getLastLine());
	}

	@Test
	public void theLastParagraphEndsBeforeEndProgram() {
		CobolEntryPointParser parser = parse(
				  "       PROCEDURE DIVISION.\n"
				+ "       MAIN-PARA.\n"
				+ "           STOP RUN.\n"
				+ "       END PROGRAM HELLO.\n");

		assertEquals(3, parser.getEntryPoints()[0].getLastLine());
	}

	@Test
	public void sectionsAreTheEntryPointsOnlyWhenThereIsNoParagraph() {
		CobolEntryPointParser parser = parse(
				  "       PROCEDURE DIVISION.\n"
				+ "       MAIN SECTION.\n"
				+ "           STOP RUN.\n");

		assertArrayEquals(new int[] { 2 }, parser.getEntryPointLines());
		assertEquals("MAIN", parser.getEntryPoints()[0].getEntryPoint());
	}
}
