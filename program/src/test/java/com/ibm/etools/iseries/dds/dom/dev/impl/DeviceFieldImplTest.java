package com.ibm.etools.iseries.dds.dom.dev.impl;

import static org.junit.Assert.assertEquals;

import com.ibm.etools.iseries.dds.dom.FieldType;
import com.ibm.etools.iseries.dds.dom.dev.DevFactory;

import org.junit.Test;

/**
 * The lengths and sample data of the named fields of device files.
 */
public class DeviceFieldImplTest {

	/** A DBCS field takes two positions per character and two for its shift characters. */
	@Test
	public void dbcsFieldTakesTwoPositionsPerCharacterAndItsShifts() {
		DeviceFieldImpl field = (DeviceFieldImpl) DevFactory.eINSTANCE.createDspfField();
		field.setType(FieldType.FT_PUREDBCS_LITERAL);
		field.setDataLength("5");
		assertEquals(12, field.getDisplayLength());
		assertEquals(10, field.getDataByteLength());
		field.setDisplayLength(22);
		assertEquals(10, field.getDataLengthAsInt());
	}

	/** Numbers are right aligned and zero filled, other data left aligned and cut to the field. */
	@Test
	public void dataIsAlignedByType() {
		DeviceFieldImpl field = (DeviceFieldImpl) DevFactory.eINSTANCE.createPrtfField();
		field.setDataLength("5");
		assertEquals("AB   ", field.formatData("AB"));
		assertEquals("ABCDE", field.formatData("ABCDEFG"));
		field.setType(FieldType.FT_NUMERIC_LITERAL);
		assertEquals("00042", field.formatData("42"));
		assertEquals("42", field.unformatData("00042"));
		// 7 digits, 2 decimals, edit code J: point, one thousands separator and a minus sign.
		field.setDataLength("7");
		field.setDecimalPositions(2);
		assertEquals(10, field.getDisplayLengthWithEdtcde('J'));
	}
}
