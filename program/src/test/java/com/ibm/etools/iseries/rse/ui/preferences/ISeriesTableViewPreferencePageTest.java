package com.ibm.etools.iseries.rse.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The table view preferences: the defaults that the object table view reads through the page.
 */
public class ISeriesTableViewPreferencePageTest {

	@Test
	public void defaultsGiveQuickFilterAndTheDefaultCustomColumnOrders() {
		ISeriesTableViewPreferencePage.initDefaults();
		assertTrue(ISeriesTableViewPreferencePage.getUseQuickFilterPreference());
		assertEquals("ACTION NAME TYPE ATTR TEXT ", ISeriesTableViewPreferencePage.getObjectCustomizedOrderPreference());
		assertTrue(ISeriesTableViewPreferencePage.getMemberCustomizedlOrderPreference().startsWith("ACTION NAME TYPE "));
	}
}
