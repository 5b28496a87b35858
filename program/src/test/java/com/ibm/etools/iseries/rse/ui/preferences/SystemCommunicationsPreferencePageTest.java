package com.ibm.etools.iseries.rse.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPreferenceInitializer;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.Test;

/**
 * IBM i Communications: the plug-in's preference initializer gives the page its defaults (daemon port 4300,
 * started automatically), so that the page opens valid.
 */
public class SystemCommunicationsPreferencePageTest {

	@Test
	public void initializerGivesTheDaemonDefaults() {
		new IBMiRSEPreferenceInitializer().initializeDefaultPreferences();
		IPreferenceStore store = QSYSSubSystemPlugin.getDefault().getPreferenceStore();
		assertEquals(4300, store.getDefaultInt("com.ibm.etools.iseries.subsystems.qsys.daemonPort")); //$NON-NLS-1$
		assertTrue(store.getDefaultBoolean("com.ibm.etools.iseries.subsystems.qsys.daemon.autostart")); //$NON-NLS-1$
	}
}
