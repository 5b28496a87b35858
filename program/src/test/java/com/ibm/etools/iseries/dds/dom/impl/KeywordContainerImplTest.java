/*
 * Adds keywords to a display file's keyword container through the container, then finds and
 * removes them through KeywordUtil. It checks the class of the created keyword, where it hangs in
 * the model, duplicate ids, and removal by id.
 */
package com.ibm.etools.iseries.dds.dom.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.dev.DevFactory;
import com.ibm.etools.iseries.dds.dom.dev.DspfFileLevel;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.VALUES;
import com.ibm.etools.iseries.edit.propertysheet.dds.util.KeywordUtil;

import org.junit.Test;

/**
 * A statement's keywords are made by the keyword factories, found by id and removed from the
 * statement again.
 */
public class KeywordContainerImplTest
{
    @Test
    public void keywordsAreAddedFoundAndRemoved()
    {
	DspfFileLevel file = DevFactory.eINSTANCE.createDspfFileLevel();
	// The container passes creation to a keyword factory, which returns the VALUES class for this
	// id.
	Keyword values = file.getKeywordContainer().createKeyword(KeywordId.VALUES_LITERAL, DdsType.DSPF_LITERAL);
	file.getKeywordContainer().createKeyword(KeywordId.SPACEA_LITERAL, DdsType.DSPF_LITERAL);
	// A second SPACEA with the same id is added, not merged, so two are kept.
	file.getKeywordContainer().createKeyword(KeywordId.SPACEA_LITERAL, DdsType.DSPF_LITERAL);
	assertTrue(values instanceof VALUES);
	// The keyword's parent is the container, and the container's parent is the file.
	assertSame(file, values.getParent().getParent());
	assertEquals(2, KeywordUtil.findKeywords(file, KeywordId.SPACEA_LITERAL).length);

	// The removal by id takes out both SPACEA keywords, since none remain afterward.
	KeywordUtil.removeKeyword(file, KeywordId.SPACEA_LITERAL);
	assertEquals(0, KeywordUtil.findKeywords(file, KeywordId.SPACEA_LITERAL).length);
	// Only VALUES is left of the three keywords.
	assertEquals(1, file.getKeywordContainer().getKeywords().size());
    }
}
