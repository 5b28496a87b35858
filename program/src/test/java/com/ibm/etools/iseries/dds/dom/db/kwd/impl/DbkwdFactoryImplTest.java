/*
 * Tests that the database keyword factory builds the right keyword class for each keyword id, and
 * that VALUES and DFT keep and change their parameter values. The first test maps ids to classes.
 * The other two each take a keyword from the factory and check how its values are stored, padded
 * and decorated as they change.
 */
package com.ibm.etools.iseries.dds.dom.db.kwd.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.DecoratorType;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.ParmLeaf;
import com.ibm.etools.iseries.dds.dom.db.kwd.DB_COLHDG;
import com.ibm.etools.iseries.dds.dom.db.kwd.DbkwdFactory;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.DFT;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.VALUES;

import org.junit.Test;

/**
 * The keyword factory makes the keyword class of an id, and the keyword classes keep their
 * parameters by name.
 */
public class DbkwdFactoryImplTest
{
    @Test
    public void createsTheKeywordClassOfEachId()
    {
	DbkwdFactory factory = DbkwdFactory.eINSTANCE;
	Keyword colhdg = factory.createKeywordForId(KeywordId.COLHDG_LITERAL);
	assertTrue(colhdg instanceof DB_COLHDG);
	assertEquals(KeywordId.COLHDG_LITERAL, colhdg.getId());
	// VALUES is a display keyword class, yet the database factory hands it out for this id.
	assertTrue(factory.createKeywordForId(KeywordId.VALUES_LITERAL) instanceof VALUES);
	// DFTVAL has no class of its own here; it is built as a DFT but keeps the DFTVAL id.
	Keyword dftval = factory.createKeywordForId(KeywordId.DFTVAL_LITERAL);
	assertTrue(dftval instanceof DFT);
	assertEquals(KeywordId.DFTVAL_LITERAL, dftval.getId());
	// A keyword without a class of its own becomes a plain database keyword
	Keyword sfllin = factory.createKeywordForId(KeywordId.SFLLIN_LITERAL);
	assertEquals(KeywordId.SFLLIN_LITERAL, sfllin.getId());
	assertEquals(DdsType.PF_LITERAL, sfllin.getDdsType());
	// Creating from the COLHDG keyword's own EClass returns an object whose package factory is
	// this same factory instance.
	assertSame(factory, factory.create(colhdg.eClass()).eClass().getEPackage().getEFactoryInstance());
    }

    @Test
    public void valuesAreAddedReadAndChanged()
    {
	VALUES values = (VALUES) DbkwdFactory.eINSTANCE.createKeywordForId(KeywordId.VALUES_LITERAL);
	// A new VALUES has no values: the count is zero and the string array is null, not an empty
	// array.
	assertEquals(0, values.getNumberOfValues());
	assertNull(values.getValuesAsStrings());
	values.addValue("A");
	values.addValue("B");
	// Inserting at index 1 pushes B from index 1 to index 2, giving A, X, B.
	values.addValueAt("X", 1);
	assertArrayEquals(new String[] { "A", "X", "B" }, values.getValuesAsStrings());
	// The decorated form adds the quotes that the stored value lacks.
	assertEquals("'X'", values.getDecoratedValueAt(1));
	values.setValueAt("Y", 1);
	values.setValueAt("Z", 3); // no fourth value: nothing changes
	assertArrayEquals(new String[] { "A", "Y", "B" }, values.getValuesAsStrings());
	assertEquals(3, values.getNumberOfValues());
	// Index 3 is past the last value, so the read gives null and nothing is thrown.
	assertNull(values.getValueAt(3));
    }

    @Test
    public void dftTextIsPaddedAndMadeGraphic()
    {
	DFT dft = (DFT) DbkwdFactory.eINSTANCE.createKeywordForId(KeywordId.DFT_LITERAL);
	assertNull(dft.getText());
	dft.setText("Name");
	// With no length set, the display length follows the text, so "Name" gives 4.
	assertEquals(4, dft.getDisplayLength());
	dft.setDisplayLength(6);
	// Widening to 6 pads the 4-character text with two trailing blanks.
	assertEquals("Name  ", dft.getText());
	dft.setGraphic(true);
	assertTrue(dft.isGraphic());
	// Making the keyword graphic sets the GRAPHIC decorator on its first parameter, and that
	// parameter is what getDecoratedValue prefixes with G.
	assertEquals(DecoratorType.GRAPHIC_LITERAL, ((ParmLeaf) dft.getParmAt(0)).getDecoratorType());
	assertEquals("G'Name  '", dft.getDecoratedValue());
    }
}
