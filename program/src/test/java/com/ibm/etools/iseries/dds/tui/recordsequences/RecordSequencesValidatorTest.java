/*
 * Checks that RecordSequencesValidator judges a record-sequences XML file against a stub display
 * file and returns RC_OK, RC_REPAIRED or RC_DAMAGED. Each test writes its XML to a temporary file,
 * loads it into RecordSequences, and gives it to an AssemblyManager before validating. After a
 * repair, the repair tests read the file again with a fresh model, which shows the repair reached
 * the disk. The stub file and its records are dynamic proxies that answer only the calls listed in
 * their handlers.
 */
package com.ibm.etools.iseries.dds.tui.recordsequences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.Field;
import com.ibm.etools.iseries.dds.dom.NamedField;
import com.ibm.etools.iseries.dds.dom.Record;
import com.ibm.etools.iseries.dds.dom.dev.Device;
import com.ibm.etools.iseries.dds.dom.dev.DspfFileLevel;
import com.ibm.etools.iseries.dds.dom.dev.DspfRecord;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.emf.common.util.BasicEList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RecordSequencesValidatorTest {

	/**
	 * The rule gives each test a new folder and deletes it afterwards, so one test's XML file
	 * never reaches another test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A display file with records HEADER (field TITLE) and DETAIL (field QTY), 24 x 80. */
	private static DdsModel displayFile() {
		// The getRecords and findRecord cases share this one list, so a lookup and the full
		// listing always agree on the same two records.
		final BasicEList<Record> records = new BasicEList<Record>();
		records.add(record("HEADER", "TITLE"));
		records.add(record("DETAIL", "QTY"));
		final DspfFileLevel file = (DspfFileLevel) Proxy.newProxyInstance(DspfFileLevel.class.getClassLoader(),
			new Class<?>[] { DspfFileLevel.class }, (p, m, a) -> {
				switch (m.getName()) {
				case "getRecords": return records;
				case "findRecord":
					for (Record r : records) {
						// The match ignores case, so a lookup of "header" finds the HEADER record.
						if (r.getName().equalsIgnoreCase((String) a[0])) return r;
					}
					return null;
				// The file's only screen size is 24 x 80. A sequence device of any other size,
				// such as 132 x 27 below, does not match it.
				case "getPrimaryDsz": return Device.DSZ_24X80_LITERAL;
				case "isSecondaryDszSpecified": return Boolean.FALSE;
				// Any other call answers null. Through Proxy, a null answer to a method with a
				// primitive return type throws NullPointerException, so the code under test must
				// not call such methods on this stub.
				default: return null;
				}
			});
		return (DdsModel) Proxy.newProxyInstance(DdsModel.class.getClassLoader(), new Class<?>[] { DdsModel.class },
			(p, m, a) -> m.getName().equals("getFileLevel") ? file : null);
	}

	private static Record record(final String name, final String fieldName) {
		final NamedField field = (NamedField) Proxy.newProxyInstance(NamedField.class.getClassLoader(),
			new Class<?>[] { NamedField.class }, (p, m, a) -> m.getName().equals("getName") ? fieldName : null);
		final BasicEList<Field> fields = new BasicEList<Field>();
		fields.add(field);
		// The proxy implements only DspfRecord, so the cast to Record holds only because
		// DspfRecord is a Record subtype.
		return (Record) Proxy.newProxyInstance(DspfRecord.class.getClassLoader(), new Class<?>[] { DspfRecord.class },
			(p, m, a) -> {
				switch (m.getName()) {
				case "getName": return name;
				case "getFields": return fields;
				// Proxy routes hashCode and equals through this handler too, and a null answer for
				// their primitive results would throw. These two cases give each record identity
				// semantics, so records can be found in lists and hash maps.
				case "hashCode": return System.identityHashCode(p);
				case "equals": return p == a[0];
				default: return null;
				}
			});
	}

	private RecordSequences sequences(String xml) throws Exception {
		// newFile creates an empty file. RecordSequences is built only after the XML bytes are on
		// disk.
		File file = tmp.newFile();
		Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		return new RecordSequences(displayFile(), file);
	}

	/**
	 * Field data of fields the record no longer has and a device other than the file's are
	 * repaired, and the repair is saved.
	 */
	@Test
	public void staleFieldDataAndDeviceAreRepairedAndSaved() throws Exception {
		// Two faults to repair: a 132 x 27 device, where the file is 24 x 80, and field data for
		// GONE, a field HEADER does not have.
		RecordSequences sequences = sequences("<record-sequences><sequence name=\"s1\">"
			+ "<device type=\"display\" width=\"132\" height=\"27\" />"
			+ "<record-write record-format=\"HEADER\"><field-data>"
			+ "<field name=\"TITLE\" value=\"t\" /><field name=\"GONE\" value=\"g\" />"
			+ "</field-data></record-write><record-write record-format=\"DETAIL\" /></sequence></record-sequences>");
		AssemblyManager manager = new AssemblyManager();
		manager.setRecordSequences(sequences);
		assertEquals(2, manager.getAssemblies().length);
		// Before validation, the manager takes its current device from the file level, not from
		// the sequence's 132 x 27 device.
		assertSame(Device.DSZ_24X80_LITERAL, manager.getCurrentDevice());

		assertEquals(RecordSequencesValidator.RC_REPAIRED, new RecordSequencesValidator(manager, sequences).validate());

		// A fresh model over the same file shows the repair was saved, not only held in memory.
		RecordSequences reread = new RecordSequences(displayFile(), sequences._file);
		RecordSequencesRecordWrite header = reread.getRecordWrite("s1", "HEADER");
		assertEquals("t", header.getFieldData().getFieldValue("TITLE"));
		assertNull(header.getFieldData().getFieldValue("GONE"));
		RecordSequencesDevice device = reread.getRecordSequencesModel().getSequence("s1").getDevice();
		// The device now takes its width 80 and height 24 from the file's 24 x 80 size.
		assertEquals(80, device.getWidth());
		assertEquals(24, device.getHeight());
		// Once repaired, the sequences are valid.
		manager.setRecordSequences(reread);
		assertEquals(RecordSequencesValidator.RC_OK, new RecordSequencesValidator(manager, reread).validate());
	}

	/** A record write named other than its record is renamed, and the repair is saved. */
	@Test
	public void renamedRecordWriteIsSaved() throws Exception {
		// The write names "header" in lower case. findRecord still finds HEADER, and the validator
		// counts the case difference as a repairable rename.
		RecordSequences sequences = sequences("<record-sequences><sequence name=\"s1\">"
			+ "<device type=\"display\" width=\"80\" height=\"24\" />"
			+ "<record-write record-format=\"header\" /><record-write record-format=\"DETAIL\" /></sequence></record-sequences>");
		AssemblyManager manager = new AssemblyManager();
		manager.setRecordSequences(sequences);

		assertEquals(RecordSequencesValidator.RC_REPAIRED, new RecordSequencesValidator(manager, sequences).validate());

		RecordSequences reread = new RecordSequences(displayFile(), sequences._file);
		// The first record write now carries the record's own name, HEADER, on disk.
		assertEquals("HEADER", reread.getRecordSequencesModel().getSequence("s1").getRecordWrites().get(0).getRecordFormatName());
	}

	/** A sequence that writes a record the file does not have is damaged. */
	@Test
	public void unknownRecordIsDamage() throws Exception {
		// FOOTER is not among the file's records, so findRecord returns null for it. That fault is
		// reported as damage, not repaired, so nothing is reread.
		RecordSequences sequences = sequences("<record-sequences><sequence name=\"s1\">"
			+ "<device type=\"display\" width=\"80\" height=\"24\" />"
			+ "<record-write record-format=\"HEADER\" /><record-write record-format=\"FOOTER\" /></sequence></record-sequences>");
		AssemblyManager manager = new AssemblyManager();
		manager.setRecordSequences(sequences);
		assertEquals(RecordSequencesValidator.RC_DAMAGED, new RecordSequencesValidator(manager, sequences).validate());
	}
}
