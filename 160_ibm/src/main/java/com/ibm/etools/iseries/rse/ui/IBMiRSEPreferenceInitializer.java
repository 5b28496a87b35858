/*
 * Supplies preference values when the Eclipse runtime asks this plug-in for its defaults. It first
 * writes one flag into the plug-in's store, then lets two preference pages register their own
 * defaults, and finally registers defaults for the search-result limit and for hiding the contexts
 * subsystem.
 */
package com.ibm.etools.iseries.rse.ui;

import com.ibm.etools.iseries.rse.ui.preferences.ISeriesTableViewPreferencePage;
import com.ibm.etools.iseries.rse.ui.preferences.SystemCommunicationsPreferencePage;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class IBMiRSEPreferenceInitializer extends AbstractPreferenceInitializer
{

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
	 */
	public void initializeDefaultPreferences()
	{
		IPreferenceStore store = IBMiRSEPlugin.getDefault().getPreferenceStore();
		// If the intro-displayed key has no value or default, the quick-filter flag is set;
		// otherwise the connection-setup prompt flag is. setValue stores a current value, not a
		// default.
		if (!store.contains("com.ibm.etools.iseries.rse.ui.preferences.hasRSEIntroDisplayed"))
			store.setValue("com.ibm.etools.iseries.rse.ui.preferences.tableview.quickfilter.use", true);
		else
			store.setValue("com.ibm.etools.iseries.rse.ui.preferences.promptConnectionSetup", true);
			
		ISeriesTableViewPreferencePage.initDefaults();
		// The communications page's defaults go into the QSYS subsystem plug-in's store, not this
		// plug-in's.
		SystemCommunicationsPreferencePage.initDefaults(QSYSSubSystemPlugin.getDefault().getPreferenceStore());
		
		// Set the max search results count to 100, if necessary
		IBMiRSEPlugin.getDefault().getPreferenceStore().setDefault("com.ibm.etools.iseries.rse.ui.preferences.compile.search.max", 
				100);
		
		// Set the pref to hide contexts, if necessary
		IBMiRSEPlugin.getDefault().getPreferenceStore().setDefault("com.ibm.etools.iseries.rse.ui.preferences.hide.contexts.subsystem", 
				true);		
		
		
	}

}
