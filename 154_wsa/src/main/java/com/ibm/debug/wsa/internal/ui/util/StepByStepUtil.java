package com.ibm.debug.wsa.internal.ui.util;

import com.ibm.debug.wsa.WSADebugPlugin;
import com.ibm.debug.wsa.internal.core.WSAUtils;
import com.ibm.debug.wsa.internal.ui.preferences.IWSAPreferencesConstants;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Helpers for the step-by-step filters kept in the preference store.
 */
public class StepByStepUtil
{
	/**
	 * Adds the filter to the active step-by-step filters (and takes it out of the inactive ones).
	 * A filter that is already active is not added again.
	 */
	public static void addToStepByStepFilter(String filter)
	{
		if (filter == null || filter.length() == 0)
			return;
		IPreferenceStore store = WSADebugPlugin.getInstance().getPreferenceStore();
		List active = new ArrayList(WSAUtils.listFromString(store.getString(IWSAPreferencesConstants.ACTIVE_SBS_FILTERS), IWSAPreferencesConstants.SEPARATOR));
		List inactive = new ArrayList(WSAUtils.listFromString(store.getString(IWSAPreferencesConstants.INACTIVE_SBS_FILTERS), IWSAPreferencesConstants.SEPARATOR));
		if (inactive.remove(filter))
			store.setValue(IWSAPreferencesConstants.INACTIVE_SBS_FILTERS, WSAUtils.stringFromList(inactive, IWSAPreferencesConstants.SEPARATOR));
		if (!active.contains(filter))
		{
			active.add(filter);
			store.setValue(IWSAPreferencesConstants.ACTIVE_SBS_FILTERS, WSAUtils.stringFromList(active, IWSAPreferencesConstants.SEPARATOR));
		}
	}

	/**
	 * The filter for the package of a class: "com.acme.web.Login" gives "com.acme.web.*". A class
	 * in the default package gives the class name itself.
	 */
	public static String getPackageName(String className)
	{
		int index = className.lastIndexOf('.');
		if (index < 0)
			return className;
		return className.substring(0, index) + ".*"; //$NON-NLS-1$
	}
}
