package com.ibm.etools.iseries.edit.propertysheet.dds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.ibm.etools.iseries.dds.dom.KeywordId;

/**
 * The property page a keyword is edited on depends on the kind of file: display file pages and
 * printer file pages have ids of their own, and TEXT is edited on every element's own page (-1).
 */
public class KeywordPropertiesUtilTest {

	@Test
	public void keywordsMapToThePageOfTheirFileType() {
		assertEquals(Integer.valueOf(1), KeywordPropertiesUtil.getPageIdFromDisplayKeywordId(KeywordId.DATFMT_LITERAL));
		assertEquals(Integer.valueOf(101), KeywordPropertiesUtil.getPageIdFromPrinterKeywordId(KeywordId.DATFMT_LITERAL));
		assertEquals(Integer.valueOf(16), KeywordPropertiesUtil.getPageIdFromDisplayKeywordId(KeywordId.CF03_LITERAL));
		assertEquals(Integer.valueOf(-1), KeywordPropertiesUtil.getPageIdFromDisplayKeywordId(KeywordId.TEXT_LITERAL));
		assertEquals(Integer.valueOf(-1), KeywordPropertiesUtil.getPageIdFromPrinterKeywordId(KeywordId.TEXT_LITERAL));
		// command keys have no page in a printer file, spacing none in a display file
		assertNull(KeywordPropertiesUtil.getPageIdFromPrinterKeywordId(KeywordId.CF03_LITERAL));
		assertNull(KeywordPropertiesUtil.getPageIdFromDisplayKeywordId(KeywordId.SPACEA_LITERAL));
	}
}
