/*
 * Holds the step-by-step filter preferences: initDefaults seeds the apply flag and default filter
 * lists, and showPreferencesDialog loads the stored active and inactive filters into an inner
 * content provider and shows them in a FilterDialog. The stored values are written back only if
 * the user confirms. The dialog and provider share the outer instance's preference store, and the
 * provider is filled before the dialog opens and saved only after it closes with OK.
 */
package com.ibm.debug.wsa.internal.ui.preferences;

import com.ibm.debug.wsa.WSADebugPlugin;
import com.ibm.debug.wsa.extensions.java.IStepByStepPreferences;
import com.ibm.debug.wsa.internal.core.WSAUtils;
import com.ibm.debug.wsa.internal.ui.dialogs.FilterDialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class WSAStepByStepPreferences implements IStepByStepPreferences
{
	private static final String PREFIX = "wsa_step_by_step_preferences";
	
	/**
	 * Seeded by initDefaults as the whole active filter list, with entries joined by commas.
	 */
	private static final String DEFAULT_SBS_FILTERS = "com.ibm.servlet.jsp.http.pagecompile.PageCompileServlet," +
	"com.ibm.servlet.engine.webapp.SimpleFileServlet," +
	"com.ibm.servlet.engine.webapp.DefaultErrorReporter," +
	"com.ibm.ws.*," +
	"com.ibm.etools.utc.*," +
	"org.apache.struts.*";
	
	/**
	 * Resolved once per instance; the inner provider reads and writes through this same store.
	 */
	private IPreferenceStore fStore = WSADebugPlugin.getInstance().getPreferenceStore();
	
	private static final String IBMCopyRight = "(C) Copyright IBM Corp. 2002. All rights reserved.";
	
	/**
	 * Set the default WSA step by step preference values.
	 */
	public static void initDefaults(Preferences prefs)
	{
		// Filtering starts enabled, with every default filter active and none inactive.
		prefs.setDefault(IWSAPreferencesConstants.APPLY_SBS_FILTERS, true);
		prefs.setDefault(IWSAPreferencesConstants.ACTIVE_SBS_FILTERS, DEFAULT_SBS_FILTERS);
		prefs.setDefault(IWSAPreferencesConstants.INACTIVE_SBS_FILTERS, "");
	}
	
	public void showPreferencesDialog(Shell shell)
	{
		boolean applyFilters = fStore.getBoolean(IWSAPreferencesConstants.APPLY_SBS_FILTERS);
		// Both the current and the default apply flag are handed to the dialog.
		boolean applyFiltersDefault = fStore.getDefaultBoolean(IWSAPreferencesConstants.APPLY_SBS_FILTERS);
		
		String title = WSAUtils.getResourceString(PREFIX + ".dialog_title");
		String message = WSAUtils.getResourceString(PREFIX + ".dialog_message");
		
		SBSFilterContentProvider provider = new SBSFilterContentProvider();
		// Loads the stored lists before the dialog is built, so it opens showing the current
		// filters.
		provider.initializeFilters();
		
		FilterDialog dialog = new FilterDialog(shell, title, message, "WebObjectFilterDialog", applyFiltersDefault, applyFilters, provider);
		
		// On cancel nothing is written, so checks toggled in the dialog are discarded.
		if (dialog.open() == Window.OK)
		{
			applyFilters = dialog.getApplyFiltersSetting();
			fStore.setValue(IWSAPreferencesConstants.APPLY_SBS_FILTERS, applyFilters);
			provider.saveFilters();
		}
	}	
	
	/**
	 * Maps the two stored filter strings to FilterElement entries in the base class's fFilters
	 * list and back again.
	 */
	protected class SBSFilterContentProvider extends AbstractFilterContentProvider
	{
		public void setDefaults()
		{
			// Clears existing rows from an attached viewer first, so the defaults replace them
			// rather than adding to them.
			if (fViewer != null)
				fViewer.remove(fFilters.toArray());
			
			// Reads the default values of both lists, not the current ones.
			List activeList= WSAUtils.listFromString(WSAStepByStepPreferences.this.fStore.getDefaultString(IWSAPreferencesConstants.ACTIVE_SBS_FILTERS), IWSAPreferencesConstants.SEPARATOR);
			List inactiveList= WSAUtils.listFromString(WSAStepByStepPreferences.this.fStore.getDefaultString(IWSAPreferencesConstants.INACTIVE_SBS_FILTERS), IWSAPreferencesConstants.SEPARATOR);
			initializeFilters(activeList, inactiveList);
		}		
		
		public void initializeFilters()
		{
			List activeList= WSAUtils.listFromString(WSAStepByStepPreferences.this.fStore.getString(IWSAPreferencesConstants.ACTIVE_SBS_FILTERS), IWSAPreferencesConstants.SEPARATOR);
			List inactiveList= WSAUtils.listFromString(WSAStepByStepPreferences.this.fStore.getString(IWSAPreferencesConstants.INACTIVE_SBS_FILTERS), IWSAPreferencesConstants.SEPARATOR);
			initializeFilters(activeList, inactiveList);
		}
		
		protected void saveFilters()
		{
			// Each list is sized to the full filter count, since either one could receive every
			// filter.
			List activeList = new ArrayList(fFilters.size());
			List inactiveList = new ArrayList(fFilters.size());
			
			FilterElement filter;
			
			for (int i=0; i < fFilters.size(); i++)
			{
				filter = (FilterElement)fFilters.get(i);
				
				// A checked filter is saved as active and an unchecked one as inactive, so each
				// filter lands in exactly one list.
				if (filter.isChecked())
					activeList.add(filter.getName());
				else
					inactiveList.add(filter.getName());
			}
			
			String activeFilter = WSAUtils.stringFromList(activeList, IWSAPreferencesConstants.SEPARATOR);
			String inactiveFilter = WSAUtils.stringFromList(inactiveList, IWSAPreferencesConstants.SEPARATOR);
			
			// Both keys are rewritten on every save, so the store then holds exactly the filters
			// now in the provider.
			WSAStepByStepPreferences.this.fStore.setValue(IWSAPreferencesConstants.ACTIVE_SBS_FILTERS, activeFilter);
			WSAStepByStepPreferences.this.fStore.setValue(IWSAPreferencesConstants.INACTIVE_SBS_FILTERS, inactiveFilter);
		}		
	}
}
