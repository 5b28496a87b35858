package com.ibm.etools.iseries.rse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The spooled file filter string pane of the new and change spooled file filter actions: it reads
 * the user of a filter string, writes USER(user) and takes only user profile names and special
 * values.
 */
public class QSYSFilterStringEditPaneSplfTest {

	@Test
	public void editsTheUserOfTheFilterString() {
		QSYSFilterStringEditPaneSplf pane = new QSYSFilterStringEditPaneSplf(null);
		assertEquals("USER(*CURRENT)", pane.getFilterString()); //$NON-NLS-1$

		pane.setFilterString("USER(qpgmr)"); //$NON-NLS-1$
		assertEquals("USER(QPGMR)", pane.getFilterString()); //$NON-NLS-1$
		assertNull(pane.verify());

		pane.setFilterString("USER(*ALL)"); //$NON-NLS-1$
		assertNull(pane.verify());

		pane.setFilterString("USER(TOOLONGUSERNAME)"); //$NON-NLS-1$
		assertNotNull(pane.verify());
		pane.setFilterString("USER(1ABC)"); //$NON-NLS-1$
		assertNotNull("a name may not start with a digit", pane.verify()); //$NON-NLS-1$
	}
}
