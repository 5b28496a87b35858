/*
 * Checks that RPGDSpecGenerator turns a qualified data structure with two subfields into
 * fixed-form D-spec lines, with each value at its column. It also checks that
 * DSpecCreationWizard.insertLines places those lines after the view's current line.
 */
package com.ibm.etools.iseries.edit.generator;

import static org.junit.Assert.assertEquals;

import com.ibm.etools.iseries.edit.generator.model.RPGDSpecDSKeywords;
import com.ibm.etools.iseries.edit.generator.model.RPGDataStructureDSpec;
import com.ibm.etools.iseries.edit.wizards.DSpecCreationWizard;
import com.ibm.etools.iseries.edit.wizards.RPGDSpecSubFieldForm;
import com.ibm.lpex.core.LpexView;

import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class RPGDSpecGeneratorTest
{
	/** A qualified data structure with a packed and a character subfield, inserted after the cursor line. */
	@Test
	public void dataStructureWithTwoSubfields()
	{
		RPGDataStructureDSpec ds = new RPGDataStructureDSpec("CUSTOMER");
		RPGDSpecDSKeywords kwds = new RPGDSpecDSKeywords();
		kwds.addKeyword("QUALIFIED");
		ds.setKeywords(kwds);
		Vector subfields = new Vector();
		// The arguments are name, type, length and decimals. The packed subfield gets " 0"
		// decimals from the empty decimals argument, and the character subfield gets none.
		subfields.add(RPGDSpecSubFieldForm.createField("CUSTNO", 'P', "7", ""));
		subfields.add(RPGDSpecSubFieldForm.createField("NAME", 'A', "30", ""));
		ds.setSubfields(subfields);

		// The result is one line for the data structure and one for each subfield.
		List<String> lines = RPGDSpecGenerator.generate(ds);
		assertEquals(3, lines.size());
		//            columns: 6 D, 7-21 name, 24-25 type, 33-39 length, 40 type, 41-42 decimals, 44 keywords
		assertEquals("     DCUSTOMER         DS                  QUALIFIED", lines.get(0));
		assertEquals("     DCUSTNO                          7P 0", lines.get(1));
		assertEquals("     DNAME                           30A", lines.get(2));
		String line = lines.get(1);
		// Offsets are zero-based, so offsets 6 to 20 are columns 7 to 21, the name padded to 15
		// characters.
		assertEquals("CUSTNO         ", line.substring(6, 21));
		// The length is right-aligned in columns 33 to 39, so "7" takes the last of the seven
		// places.
		assertEquals("      7", line.substring(32, 39));
		assertEquals('P', line.charAt(39));
		assertEquals(" 0", line.substring(40, 42));
		// Keywords start at column 44, offset 43.
		assertEquals("QUALIFIED", lines.get(0).substring(43));

		LpexView view = new LpexView(false);
		// The calculation line becomes element 1, so the three inserted lines must land as
		// elements 2 to 4.
		view.doCommand("insertText      C                   EVAL      X = 1");
		DSpecCreationWizard.insertLines(view, lines);
		assertEquals(4, view.elements());
		assertEquals(lines.get(0), view.elementText(2));
		assertEquals(lines.get(2), view.elementText(4));
	}
}
