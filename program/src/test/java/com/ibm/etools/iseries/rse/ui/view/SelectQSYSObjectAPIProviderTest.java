package com.ibm.etools.iseries.rse.ui.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The filter strings the QSYS object selection dialog expands libraries and files with.
 */
public class SelectQSYSObjectAPIProviderTest {

	@Test
	public void expandsWithTheNameAndTypeFiltersOrShowsEverything() {
		SelectQSYSObjectAPIProvider provider = new SelectQSYSObjectAPIProvider();
		assertEquals("MYLIB/* OBJTYPE(*:*)", provider.getObjectFilterStringUsingNameAndTypeFilter("MYLIB"));
		assertEquals("MYLIB/QRPGSRC(*) MBRTYPE(*)", provider.getMemberFilterStringUsingNameAndTypeFilter("MYLIB", "QRPGSRC"));

		provider.setMemberNameAndTypeFilter(null, new String[] { "RPGLE" });
		assertEquals("MYLIB/QRPGSRC(*) MBRTYPE(RPGLE)", provider.getMemberFilterStringUsingNameAndTypeFilter("MYLIB", "QRPGSRC"));
		// the library and file of the previous expansion are replaced
		assertEquals("OTHER/QCLSRC(*) MBRTYPE(RPGLE)", provider.getMemberFilterStringUsingNameAndTypeFilter("OTHER", "QCLSRC"));
	}
}
