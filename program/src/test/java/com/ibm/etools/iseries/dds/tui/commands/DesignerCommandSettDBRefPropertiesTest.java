package com.ibm.etools.iseries.dds.tui.commands;

import static org.junit.Assert.assertEquals;

import com.ibm.etools.iseries.dds.dom.NamedField;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterNamedField;
import com.ibm.etools.iseries.dds.tui.palette.SdModelCreationFactory;

import java.util.Properties;

import org.junit.Test;

/** Making a field a database reference field. */
public class DesignerCommandSettDBRefPropertiesTest {

	/** A command that is only built, never executed, leaves the field's length as it is. */
	@Test
	public void buildingTheCommandKeepsTheFieldLength() {
		SdModelCreationFactory factory = new SdModelCreationFactory();
		factory.setTemplate("SdNamedField");
		SdAdapterNamedField adapter = (SdAdapterNamedField) factory.getNewObject();
		NamedField field = (NamedField) adapter.getModel();
		assertEquals(10, field.getDataLengthAsInt());

		new DesignerCommandSettDBRefProperties(adapter, new Properties(), null);
		assertEquals(10, field.getDataLengthAsInt());
	}
}
