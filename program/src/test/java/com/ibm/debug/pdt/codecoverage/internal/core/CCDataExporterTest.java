/*
 * Feeds engine startup keys through CCCoreUtilities.processStartupkey into CCParams, then checks
 * how CCData reads the exportertype property: a quoted comma list is kept whole, then split and
 * upper-cased; an unknown name fails when the types are fetched; and no exportertype property
 * means no export.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.debug.pdt.codecoverage.internal.core.utilities.CCCoreUtilities;

import org.junit.Test;

/** Exporters requested through the engine's startup key, as the report listener reads them from the session data. */
public class CCDataExporterTest {

	@Test
	public void quotedExporterListOfTheStartupKeyIsReadBack() throws Exception {
		CCParams params = new CCParams();
		assertTrue(CCCoreUtilities.processStartupkey("CC,PROG,exportertype='sq, ccpdf',cclevel=LINE", params));
		CCData data = new CCData(params);

		assertTrue(data.isExporterType());
		assertArrayEquals(new String[] { "SQ", "CCPDF" }, data.getExporterTypes());
	}

	@Test
	public void aSpaceAfterTheClosingQuoteEndsTheQuotedValue() {
		CCParams params = new CCParams();
		// The space after the closing quote is not kept in the value, so exportertype reads "sq,
		// ccpdf" and the following cclevel=LINE is still parsed as its own property.
		CCCoreUtilities.processStartupkey("CC,PROG,exportertype='sq, ccpdf' ,cclevel=LINE", params);

		assertEquals("sq, ccpdf", params.getProperty("exportertype"));
		assertEquals("LINE", params.getProperty("cclevel"));
	}

	@Test
	public void unknownExporterIsRejectedAndNoneMeansNoExport() {
		CCParams params = new CCParams();
		CCCoreUtilities.processStartupkey("CC,PROG,exportertype=html", params);
		try {
			new CCData(params).getExporterTypes();
			fail("html is no exporter");
		} catch (CCParams.CCParseException e) {
			// expected
		}
		assertFalse(new CCData(new CCParams()).isExporterType());
	}
}
