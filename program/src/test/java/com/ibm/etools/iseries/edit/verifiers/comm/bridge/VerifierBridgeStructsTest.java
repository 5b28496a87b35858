/*
 * Checks the byte layouts that the bridge structs write through a JavaToCOutputStream with
 * US-ASCII encoding, reading the result back as C shorts and longs with
 * DataConversionStaticHelpers. Field descriptions are dynamic proxies whose getters answer from a
 * map, so no host connection is needed. List structs are written one writeNext call at a time:
 * each call sends one entry, prefixed with a zero long, until a call sends the end-of-list marker.
 * JUnit builds a new instance for each test method, so every test starts with an empty buffer and
 * offsets count from zero.
 */
package com.ibm.etools.iseries.edit.verifiers.comm.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ibm.etools.iseries.comm.interfaces.IISeriesHostDatabaseField;
import com.ibm.etools.iseries.comm.interfaces.ISeriesSQLStatement;
import com.ibm.etools.iseries.comm.interfaces.ISeriesSQLStatementHeader;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * What the verifier bridge sends to the native verifier: record and field descriptions, field
 * lists read entry by entry up to the end marker, SQL statement information and source lines, in
 * the C struct layouts.
 */
public class VerifierBridgeStructsTest {

	/**
	 * A fresh buffer per test instance, so the byte offsets asserted below start at zero.
	 */
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	/**
	 * US-ASCII lets the assertions compare written bytes with plain Java strings.
	 */
	private final JavaToCOutputStream out = new JavaToCOutputStream(bytes, "US-ASCII");

	/**
	 * Builds a field whose name, internal name, data type, digits and length come from the
	 * arguments, and whose alternative name is the name prefixed by ALT_.
	 */
	private static IISeriesHostDatabaseField field(String name, char type, int digits, int length) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("getName", name);
		values.put("getInternalName", name);
		values.put("getAlternativeName", "ALT_" + name);
		values.put("getDataType", type);
		values.put("getDigits", digits);
		values.put("getLength", length);
		return (IISeriesHostDatabaseField) Proxy.newProxyInstance(VerifierBridgeStructsTest.class.getClassLoader(),
				new Class[] { IISeriesHostDatabaseField.class }, (proxy, method, args) -> {
					// Values are looked up by method name alone, so overloaded methods would share
					// one answer.
					Object value = values.get(method.getName());
					if (value != null)
						return value;
					// Unmapped getters get a default matching their return type, because a proxy
					// returning null for a primitive return type throws NullPointerException.
					Class<?> r = method.getReturnType();
					if (r == boolean.class) return false;
					if (r == char.class) return ' ';
					if (r == int.class) return 0;
					if (r == byte.class) return (byte) 0;
					return null;
				});
	}

	/**
	 * Reads the two bytes at offset as a C short and widens it to int.
	 */
	private int cShort(byte[] b, int offset) {
		return DataConversionStaticHelpers.cShortToJavaShort(b, offset);
	}

	private int cLong(byte[] b, int offset) {
		return DataConversionStaticHelpers.cLongToJavaInt(b, offset);
	}

	@Test
	public void recordDescriptionIsLengthWordAndFixedBlock() throws Exception {
		LSRECStruct rec = new LSRECStruct();
		rec.setRecordName("CUSTREC");
		rec.setRecordType("NORMAL");
		rec.setRecordLength((short) 132);
		rec.setIndicatorAreaPresent(true);
		rec.write(out);
		byte[] b = bytes.toByteArray();

		// Two-byte length word holding 83, then the 83-byte block: name padded to 10 at offset 2,
		// a zero at 12, type text padded to 10 at 13, indicator flag at 25 and record length at
		// 26. Type NORMAL is expected to be sent as RECORD.
		assertEquals(2 + 83, b.length);
		assertEquals(83, cShort(b, 0));
		assertEquals("CUSTREC   ", new String(b, 2, 10, "US-ASCII"));
		assertEquals(0, b[12]);
		assertEquals("RECORD    ", new String(b, 13, 10, "US-ASCII"));
		assertEquals(1, b[25]);
		assertEquals(132, cShort(b, 26));
	}

	@Test
	public void fieldListGivesOneFieldPerCallThenTheEndMarker() throws Exception {
		LSFIELDStruct list = new LSFIELDStruct(new IISeriesHostDatabaseField[] {
				field("CUSTNO", 'S', 7, 7), field("NAME", 'A', 0, 30) });
		list.writeNext(out, true);
		// One entry is 249 bytes: a four-byte long, a two-byte length of 243 and the 243-byte
		// field block.
		assertEquals(4 + 2 + 243, bytes.size());
		list.writeNext(out, true);
		// The third call, after both fields, writes only the four-byte end marker, giving 2 * 249
		// + 4 = 502 bytes.
		list.writeNext(out, true);
		byte[] b = bytes.toByteArray();

		assertEquals(0, cLong(b, 0));
		assertEquals(243, cShort(b, 4));
		assertEquals("CUSTNO", new String(b, 6, 6, "US-ASCII"));
		// Digits sit 80 bytes into an entry and the type code at 84; the second entry starts at
		// 249, so its digits are at 329.
		assertEquals(7, cShort(b, 80)); // digits
		assertEquals(FDOUTStruct.FDTYPE_ZONED, cShort(b, 84));
		// Field NAME has type A, 0 digits and length 30, and 30 is what appears in the digits
		// slot.
		assertEquals(30, cShort(b, 249 + 80)); // a character field sends its length as digits
		assertEquals(2 * 249 + 4, b.length);
		assertEquals(ICODECommIntegrationConstants.ADE_END_OF_LIST, cLong(b, 2 * 249));
	}

	@Test
	public void adjacentFieldsOfOneNameGoOutAsOneConcatenatedField() throws Exception {
		LSFIELDStruct list = new LSFIELDStruct(new IISeriesHostDatabaseField[] {
				field("KEY", 'S', 3, 3), field("KEY", 'P', 4, 3), field("OTHER", 'A', 0, 5) });
		// Two calls cover three fields because the adjacent KEY fields merge into one entry,
		// leaving OTHER as the second.
		list.writeNext(out, true);
		list.writeNext(out, true);
		byte[] b = bytes.toByteArray();

		// The merged entry's digits are 3 + 4 = 7, and its type is zoned, that of the first KEY
		// (S).
		assertEquals(7, cShort(b, 80)); // summed digits of the run
		assertEquals(FDOUTStruct.FDTYPE_ZONED, cShort(b, 84));
		assertEquals("OTHER", new String(b, 249 + 6, 5, "US-ASCII"));
	}

	@Test
	public void secondLayoutAppendsTheAlternativeName() throws Exception {
		LSFIELDStruct2 list = new LSFIELDStruct2(new IISeriesHostDatabaseField[] { field("AMT", 'P', 9, 5) });
		list.writeNext(out, false);
		byte[] b = bytes.toByteArray();

		// The block length word counts a 214-byte block plus the seven characters of ALT_AMT, i.e.
		// 221.
		assertEquals(214 + "ALT_AMT".length(), cShort(b, 4));
		assertEquals(4 + 2 + 214 + 7, b.length);
		assertEquals("ALT_AMT", new String(b, b.length - 7, 7, "US-ASCII"));
	}

	@Test
	public void sqlStatementInformationLengthMatchesWhatIsWritten() throws Exception {
		ISeriesSQLStatementHeader header = new ISeriesSQLStatementHeader();
		header.setMessageFileName("QSQLMSG");
		header.setMessageFileLibraryName("QSYS");
		ISeriesSQLStatement statement = new ISeriesSQLStatement();
		statement.setMessageID("SQL0204");
		statement.setState("42704");
		statement.setMessageReplacementText("ORDERS");
		header.addStatement(statement);
		// An empty statement still counts, giving two statements.
		header.addStatement(new ISeriesSQLStatement());
		SQLStatementInformation info = new SQLStatementInformation(header);
		info.write(out);

		// The declared statement length must equal the bytes actually written, or the reader would
		// fall out of step.
		assertEquals(info.getStmtLength(), bytes.size());
		assertEquals(2, info.getNumberStatements());
		assertEquals("SQL0204", info.getMessageID(0));
	}

	@Test
	public void memberLinesAreReadOneByOneThenTheEndMarker() throws Exception {
		ADEControlBlock cb = new ADEControlBlock(ICODECommIntegrationConstants.ADE_CB_MEMBER);
		cb.setFileContents(new String[] { "     C                   EVAL      X = 1" });
		cb.write(out);
		cb.writeNext(out);
		cb.writeNext(out);
		byte[] b = bytes.toByteArray();

		// Layout read back: control block type at 0, a zero long at 4, the line length 40 at 8,
		// the 40 line bytes from 12, a zero terminator at 52, then the end marker at 53.
		assertEquals(ICODECommIntegrationConstants.ADE_CB_MEMBER, cLong(b, 0));
		assertEquals(0, cLong(b, 4));
		assertEquals(40, cLong(b, 8));
		assertEquals(0, b[12 + 40]);
		assertEquals(ICODECommIntegrationConstants.ADE_END_OF_LIST, cLong(b, 12 + 41));
	}

	@Test
	public void dateFormatsAreSentAsTheirCode() {
		// Format names match regardless of case and of the leading asterisk.
		assertEquals(CommBridgeStaticHelpers.convertDateTimeFormat("*ISO"), CommBridgeStaticHelpers.convertDateTimeFormat("iso"));
		// An unknown format name is sent as a blank byte.
		assertEquals((byte) ' ', CommBridgeStaticHelpers.convertDateTimeFormat("*XYZ"));
	}

	@Test
	public void stringsAreCutToTheirArrayAndEndedByZero() throws Exception {
		// With an array size of 11, at most 10 characters are kept and a zero ends them; with size
		// 3 and false, AB is padded by one blank and no zero is added.
		out.writeString("ABCDEFGHIJKL", 11);
		out.writeString("AB", 3, false);
		assertArrayEquals("ABCDEFGHIJ\0AB ".getBytes("US-ASCII"), bytes.toByteArray());
	}
}
