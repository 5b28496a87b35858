package com.ibm.etools.iseries.rse.util.clprompter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The value of a parameter with parts: a single value given, then the parts entered. */
public class ClPQEElementNodeTest {

	private static ClAttributeList attributes(String... nameValues) {
		ClAttributeList list = new ClAttributeList(nameValues.length / 2);
		for (int i = 0; i < nameValues.length; i += 2)
			list.addAttribute(new ClAttribute(nameValues[i], nameValues[i + 1], true));
		return list;
	}

	@Test
	public void partsEnteredAfterAStartingSingleValueMakeTheValue() {
		ClParm tool = new ClParm(attributes("Kwd", "TOOL", "Type", "QUAL"), false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		ClQual name = new ClQual(attributes("Type", "NAME", "Len", "10"), false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		ClQual library = new ClQual(attributes("Type", "NAME", "Len", "10"), false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		tool.addChild(name);
		tool.addChild(library);
		tool.setStartingValue("&TOOL"); //$NON-NLS-1$
		// the user fills in the fields of the parts on the panel
		name.setValue("HAMMER"); //$NON-NLS-1$
		library.setValue("TOOLS"); //$NON-NLS-1$
		assertEquals("TOOLS/HAMMER", tool.getValue()); //$NON-NLS-1$
	}
}
