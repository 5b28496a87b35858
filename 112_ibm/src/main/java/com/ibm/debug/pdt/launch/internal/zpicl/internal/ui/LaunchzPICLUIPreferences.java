package com.ibm.debug.pdt.launch.internal.zpicl.internal.ui;

import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLPreferenceConstants;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Helper class to store preferences specific to the Launch zPICL Plugin UI
 *
 */
@SuppressWarnings("nls")
public class LaunchzPICLUIPreferences implements LaunchzPICLPreferenceConstants
{
    /**
     * zPICL UI PreferenceID
     */
    public static final String PREFERENCE_PLUGIN_ID = "com.ibm.debug.pdt.launch.zpicl.ui"; //$NON-NLS-1$

    /**
	 * Is z/OS Debugger Std mode supported - engine is present. <p> - if not, DTCompatForced is forced on all platforms
	 */
    
	private static boolean isStdModeSupported()
	{
		// Platform.getBundle returns null when no bundle with this symbolic name is installed, so
		// installation alone decides support; the bundle's state is not checked.
		Bundle enginePlugin = Platform.getBundle("com.ibm.debug.pdt.engine.zpicl"); //$NON-NLS-1$
		if (enginePlugin != null) 
		{
			return true;
		}
		return false;
	}

    /**
     * Forced DTCompatForced mode on Mac OS or on platforms where engine plugin is not available
     */
    public static boolean isDTCompatForced()
    {
        // Std mode needs both conditions: not Mac OS and the engine installed. Failing either
        // forces compat mode.
        if (! IS_MAC_OS && isStdModeSupported()  ) 
        {
            return false;
        }
        return true;
    }
}
