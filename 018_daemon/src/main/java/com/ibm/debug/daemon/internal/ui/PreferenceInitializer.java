package com.ibm.debug.daemon.internal.ui;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Creates default preferences for the daemon.  
 */

public class PreferenceInitializer extends AbstractPreferenceInitializer  {
	
	/**
	 * Creates default preferences for the daemon.  
	 */
	public void initializeDefaultPreferences() {
		IEclipsePreferences pref= DefaultScope.INSTANCE.getNode("com.ibm.debug.daemon");	//$NON-NLS-1$
				
		// On AIX in standalone mode both ports default to the same range; portsConflict does not
		// compare ranges, so this pair passes it.
		if (DebugDaemonPlugin.isRunningStandalone()
				&& "aix".equals(Platform.getOS())) {	//$NON-NLS-1$
			pref.put("DaemonPort", "8001-8010");	//$NON-NLS-1$	//$NON-NLS-2$
			pref.put("SecureDaemonPort", "8001-8010");	//$NON-NLS-1$	//$NON-NLS-2$
		} else {
			pref.put("DaemonPort", "8001");	//$NON-NLS-1$	//$NON-NLS-2$
			pref.put("SecureDaemonPort", "8002");	//$NON-NLS-1$	//$NON-NLS-2$
		}
		pref.putBoolean("UIDaemonEnabled", true);	//$NON-NLS-1$
		pref.putBoolean("SecureDaemonEnabled", false);	//$NON-NLS-1$
		pref.putBoolean("DaemonStartupState", false);	//$NON-NLS-1$
		pref.putBoolean("SecureDaemonStartupState", false);	//$NON-NLS-1$
		pref.put("KeyStoreFile", "");	//$NON-NLS-1$	//$NON-NLS-2$
		// Read back through PortUtility.getMaxParameterBufferSize.
		pref.putInt("MaxParameterBufferSize", 32000);	//$NON-NLS-1$
        try {
        	// A flush failure is only logged and not rethrown.
        	pref.flush();
        } catch (BackingStoreException e) {
        	DebugDaemonPlugin.log("Problem setting default preferences", e);	//$NON-NLS-1$
        }
	}
}
