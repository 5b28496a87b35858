/*
 * Exercises RecordSequences, which reads an XML file of record sequences into a model, looks up a
 * record write by sequence name and record format, and writes the model back with save. The shared
 * XML has one sequence with two record writes. One carries its own indicators and field data, and
 * the other names indicator data defined under named-data. Indicators are two-digit numbers kept
 * in a BitSet one place lower, so indicator 01 is bit 0 and 99 is bit 98. Files live in a JUnit
 * temporary folder, and every RecordSequences built here gets a null model argument.
 */
package com.ibm.etools.iseries.dds.tui.recordsequences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.BitSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RecordSequencesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The &amp; entity checks that escaped text is read back as a plain ampersand, and it is
	 * written escaped again on save.
	 */
	private static final String XML =
		"<record-sequences>"
		+ "<device type=\"display\" width=\"80\" height=\"24\" />"
		+ "<sequence name=\"screen1\">"
		+ "<record-write record-format=\"HEADER\" indicators=\"01 04\">"
		+ "<field-data><field name=\"TITLE\" value=\"Orders &amp; items\" /></field-data>"
		+ "</record-write>"
		+ "<record-write record-format=\"DETAIL\" indicator-data=\"ind1\" />"
		+ "</sequence>"
		+ "<named-data><indicator-data id=\"ind1\" indicators=\"02 11 99\" /></named-data>"
		+ "</record-sequences>";

	/** The entry point: main builds a document, reads it and prints the XML written back. */
	@Test
	public void xmlTestMainPrintsTheRoundTrip() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// The output of main is captured into a buffer, and the finally block restores System.out
		// even if main throws, so later tests still print to the console.
		System.setOut(new PrintStream(out, true));
		try {
			RecordSequencesXmlTest.main(new String[0]);
		}
		finally {
			System.setOut(old);
		}
		String printed = out.toString();
		assertTrue(printed, printed.contains("record-format=\"standard1\""));
		assertTrue(printed, printed.contains("indicators=\"01 04\""));
		assertTrue(printed, printed.contains("indicators=\"01 02 11\""));
	}

	/** Record sequences read from a file, looked up by screen and record, saved and read again. */
	@Test
	public void fileIsReadLookedUpAndSaved() throws Exception {
		File file = tmp.newFile("orders.rsq");
		Files.write(file.toPath(), XML.getBytes(StandardCharsets.UTF_8));

		RecordSequences sequences = new RecordSequences(null, file);
		RecordSequencesRecordWrite header = sequences.getRecordWrite("screen1", "HEADER");
		assertNotNull(header);
		assertEquals("Orders & items", header.getFieldData().getFieldValue("TITLE"));
		// The sequences are passed in so that a record write can resolve indicator data held
		// elsewhere; HEADER's own 01 04 give bits 0 and 3 and nothing else.
		BitSet bits = header.getIndicatorBitSet(sequences);
		assertTrue(bits.get(0));
		assertTrue(bits.get(3));
		assertEquals(2, bits.cardinality());

		// A record write without indicators of its own takes the named indicator data.
		BitSet named = sequences.getRecordWrite("screen1", "DETAIL").getIndicatorBitSet(sequences);
		// Indicators 02, 11 and 99 of ind1 give bits 1, 10 and 98.
		assertTrue(named.get(1) && named.get(10) && named.get(98));

		// An unknown sequence, or an unknown record format in a known sequence, gives null rather
		// than an exception.
		assertNull(sequences.getRecordWrite("screen2", "HEADER"));
		assertNull(sequences.getRecordWrite("screen1", "FOOTER"));

		// A change made through the model is written by save and found again by a new
		// RecordSequences reading the same file, along with the unescaped title.
		sequences.getRecordSequencesModel().getNamedIndicatorData("ind1").setIndicator(5, true);
		sequences.save();
		RecordSequences reread = new RecordSequences(null, file);
		assertTrue(reread.getNamedIndicatorData("ind1").getIndicatorState(5));
		assertEquals("Orders & items", reread.getRecordWrite("screen1", "HEADER").getFieldData().getFieldValue("TITLE"));
	}

	/** A missing file or one that holds no XML gives an empty model. */
	@Test
	public void missingOrBrokenFileGivesEmptyModel() throws Exception {
		assertEquals(0, new RecordSequences(null, new File(tmp.getRoot(), "none.rsq")).getRecordSequencesModel().getNumberOfSequences());
		File broken = tmp.newFile("broken.rsq");
		// Truncated XML: reading it throws no exception and gives no sequences, and the XML
		// written from the model has no sequence element.
		Files.write(broken.toPath(), "<record-sequences><sequence".getBytes(StandardCharsets.UTF_8));
		RecordSequences sequences = new RecordSequences(null, broken);
		assertEquals(0, sequences.getRecordSequencesModel().getNumberOfSequences());
		assertFalse(sequences.getRecordSequencesModel().getXmlString().contains("<sequence"));
	}

	/** A field value with a character beyond the Basic Multilingual Plane is saved and read back. */
	@Test
	public void supplementaryCharacterSurvivesSave() throws Exception {
		File file = tmp.newFile("emoji.rsq");
		Files.write(file.toPath(), XML.getBytes(StandardCharsets.UTF_8));
		RecordSequences sequences = new RecordSequences(null, file);
		// The two escapes form one surrogate pair; save and reread must keep both halves together
		// for the string read back to equal the one set.
		sequences.getRecordWrite("screen1", "HEADER").getFieldData().setFieldValue("TITLE", "Orders \uD83D\uDE00");
		sequences.save();
		RecordSequences reread = new RecordSequences(null, file);
		assertEquals("Orders \uD83D\uDE00", reread.getRecordWrite("screen1", "HEADER").getFieldData().getFieldValue("TITLE"));
	}

	@Test
	public void indicatorStringsConvert() {
		// convertToBitSet and convertToString are inverses: 01, 12 and 99 become bits 0, 11 and
		// 98, and those bits are written back as space-separated two-digit numbers with leading
		// zeros.
		BitSet bits = RecordSequencesIndicatorData.convertToBitSet("01 12 99");
		assertEquals(3, bits.cardinality());
		assertTrue(bits.get(0) && bits.get(11) && bits.get(98));
		assertEquals("01 12 99", RecordSequencesIndicatorData.convertToString(bits));
	}
}
