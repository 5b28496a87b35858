package com.ibm.etools.iseries.dds.tui.palette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterNamedField;

import org.junit.Test;

/**
 * The screen designer's palette makes new display file fields.
 */
public class SdModelCreationFactoryTest {

	/** The continued field is shown on lines of 10 of its 20 positions (CNTFLD(10)). */
	@Test
	public void continuedFieldWrapsAtItsCntfldWidth() {
		SdModelCreationFactory factory = new SdModelCreationFactory();
		factory.setTemplate("SdContinuedField");
		SdAdapterNamedField adapter = (SdAdapterNamedField) factory.getNewObject();
		assertTrue(adapter.isVisible());
		assertTrue(adapter.isContinuedField());
		assertEquals(10, adapter.getContinuedFieldNumberOfColumns());
		assertEquals(20, adapter.getDisplayLength());
		assertEquals("FIELD", adapter.getName());
	}
}
