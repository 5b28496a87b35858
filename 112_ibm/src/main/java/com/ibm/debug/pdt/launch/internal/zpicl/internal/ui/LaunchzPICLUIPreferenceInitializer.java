/*
 * Stores the default value of the debug engine mode preference in the default scope of the zPICL
 * UI preference node, then flushes it and logs any storage failure.
 */
package com.ibm.debug.pdt.launch.internal.zpicl.internal.ui;

import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLPreferenceConstants;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

public class LaunchzPICLUIPreferenceInitializer extends AbstractPreferenceInitializer implements LaunchzPICLPreferenceConstants
{
    public void initializeDefaultPreferences()
	{
    	// Default-scope values apply only while no value is set in a more specific scope.
    	IEclipsePreferences pref = DefaultScope.INSTANCE.getNode("com.ibm.debug.pdt.launch.zpicl.ui"); //$NON-NLS-1$
    	    	    	
    	pref.putBoolean("DebugEngineMode", getDefaultDebugEngineMode()); //$NON-NLS-1$
    	
    	try
        {
            // A failed flush is logged rather than rethrown, so initialization still completes.
            pref.flush();
        }
        catch (BackingStoreException e)
        {
        	PDTCoreUtils.logError(e);
        }				
	}

	/**
	 * Supplies the value that initializeDefaultPreferences stores as the default.
	 */
	static public boolean getDefaultDebugEngineMode() 
	{ 
		return true; 
	}
   
}
