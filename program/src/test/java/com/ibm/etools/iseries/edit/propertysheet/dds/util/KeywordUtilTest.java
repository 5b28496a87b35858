package com.ibm.etools.iseries.edit.propertysheet.dds.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.dev.DevFactory;
import com.ibm.etools.iseries.dds.dom.dev.DspfField;

import org.junit.Test;

/**
 * Adding keywords to a DDS statement, as the property pages do.
 */
public class KeywordUtilTest {

	/** addKeyword adds the keyword after the others, with one parameter per value, in order. */
	@Test
	public void addKeywordAddsKeywordWithItsParameters() {
		DspfField field = DevFactory.eINSTANCE.createDspfField();
		KeywordUtil.addKeyword(field, KeywordId.COLOR_LITERAL, new String[] { "RED" }, DdsType.DSPF_LITERAL); //$NON-NLS-1$
		Keyword keyword = KeywordUtil.addKeyword(field, KeywordId.EDTCDE_LITERAL, new String[] { "J", "*" }, DdsType.DSPF_LITERAL); //$NON-NLS-1$ //$NON-NLS-2$

		assertEquals(2, field.getKeywordContainer().getKeywords().size());
		assertEquals(keyword, field.getKeywordContainer().getKeywords().get(1));
		assertEquals(KeywordId.EDTCDE_LITERAL, keyword.getId());
		assertEquals(DdsType.DSPF_LITERAL, keyword.getDdsType());
		assertArrayEquals(new String[] { "J", "*" }, KeywordUtil.getParmValues(field, KeywordId.EDTCDE_LITERAL)); //$NON-NLS-1$ //$NON-NLS-2$

		KeywordUtil.removeKeyword(field, KeywordId.EDTCDE_LITERAL);
		assertNull(KeywordUtil.getParmValues(field, KeywordId.EDTCDE_LITERAL));
	}
}
