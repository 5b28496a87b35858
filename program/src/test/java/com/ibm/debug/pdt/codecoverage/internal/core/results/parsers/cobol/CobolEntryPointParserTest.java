/*
 * Feeds COBOL source to CobolEntryPointParser from a byte stream with an explicit encoding, then
 * checks the paragraphs and sections it finds with their first and last lines. names renders each
 * entry as name@first-last, joined by spaces. The tests cover a program with data division
 * sections and a commented-out paragraph, a section that holds a paragraph, and source delivered
 * across two streams.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.cobol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Finding the paragraphs and sections of a COBOL program. */
public class CobolEntryPointParserTest {

	/**
	 * Encodes the text as UTF-8 and declares the same encoding to the parser, so the bytes and the
	 * declared encoding always match.
	 */
	private static CobolEntryPointParser parse(String source) throws Exception {
		CobolEntryPointParser parser = new CobolEntryPointParser();
		parser.parse(new ByteArrayInputStream(source.getBytes(StandardCharsets.UTF_8)), "UTF-8");
		return parser;
	}

	private static String names(ParagraphEntryPoint[] entries) {
		StringBuilder sb = new StringBuilder();
		for (ParagraphEntryPoint e : entries) {
			sb.append(e.getEntryPoint()).append('@').append(e.getLine()).append('-').append(e.getLastLine()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void paragraphsOfTheProcedureDivisionAreFoundWithTheirLines() throws Exception {
		CobolEntryPointParser parser = parse(
				  "       IDENTIFICATION DIVISION.\n"
				+ "       PROGRAM-ID. HELLO.\n"
				+ "       DATA DIVISION.\n"
				+ "       WORKING-STORAGE SECTION.\n"
				+ "       01 X PIC 9.\n"
				+ "       PROCEDURE DIVISION.\n"
				+ "       MAIN-PARA.\n"
				+ "           PERFORM SUB-PARA.\n"
				+ "      *OLD-PARA.\n"
				+ "           STOP RUN.\n"
				+ "       SUB-PARA.\n"
				+ "           DISPLAY X.\n");

		assertTrue(parser.hasParagraphs());
		assertFalse("WORKING-STORAGE is before the procedure division", parser.hasSections());
		assertEquals("MAIN-PARA@7-10 SUB-PARA@11-12", names(parser.getParagraphs()));
	}

	@Test
	public void sectionsAreToldFromParagraphs() throws Exception {
		CobolEntryPointParser parser = parse(
				  "       PROCEDURE DIVISION.\n"
				+ "       MAIN SECTION.\n"
				+ "       FIRST-PARA.\n"
				+ "           STOP RUN.\n");

		// MAIN SECTION is reported as a section and FIRST-PARA as a paragraph, each in its own
		// array.
		assertEquals(1, parser.getSections().length);
		assertEquals("MAIN", parser.getSections()[0].getEntryPoint());
		assertEquals(1, parser.getParagraphs().length);
		assertEquals("FIRST-PARA", parser.getParagraphs()[0].getEntryPoint());
	}

	@Test
	public void aSourceArrivingInPartsIsReadToItsEnd() throws Exception {
		CobolEntryPointParser parser = new CobolEntryPointParser();
		// SequenceInputStream joins two byte streams, so a single read may return only the first
		// part. The expected ranges 2-3 and 4-5 show that lines from the second stream are counted
		// on after those of the first.
		parser.parse(new SequenceInputStream(
				new ByteArrayInputStream("       PROCEDURE DIVISION.\n       MAIN-PARA.\n           STOP RUN.\n".getBytes(StandardCharsets.UTF_8)),
				new ByteArrayInputStream("       SUB-PARA.\n           DISPLAY X.\n".getBytes(StandardCharsets.UTF_8))), "UTF-8");

		assertEquals("MAIN-PARA@2-3 SUB-PARA@4-5", names(parser.getParagraphs()));
	}
}
