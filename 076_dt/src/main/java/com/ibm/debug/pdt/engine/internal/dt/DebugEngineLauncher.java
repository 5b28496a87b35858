/*
 * Engine launcher that swaps in the preference keystore file and password when the preferences say
 * to override them. It then builds a DBMConnectionThread and starts it.
 */
package com.ibm.debug.pdt.engine.internal.dt;

import org.eclipse.core.runtime.IStatus;

import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLPreferences;
import com.ibm.ftt.rse.debug.extensionpoints.IDebugEngineLauncher;

public class DebugEngineLauncher implements IDebugEngineLauncher{
	
	/**
	 * Returns false only when constructing the thread throws, that is, when connecting fails or
	 * the user declines the plain fallback; failures later inside the thread are only logged.
	 */
	public boolean launchEngine(String hostName, int port, String key, String probeVersion, boolean usingSSL, String keystoreLocation, String keystorePassword){
		try
		{	
			boolean overrideKeystore = LaunchzPICLPreferences.overrideDefaultKeystoreDetails();
			if(overrideKeystore) {
				keystoreLocation = LaunchzPICLPreferences.getZPICLKeyStoreFile();
				keystorePassword = LaunchzPICLPreferences.getZPICLKeyStorePassword();					
			}
			DBMConnectionThread startPF = new DBMConnectionThread(hostName, port, key, probeVersion, usingSSL, keystoreLocation, keystorePassword);
			startPF.start();
		}
		catch (Exception e){
			DTPortForwarderLog.log(IStatus.INFO, e.getMessage(), e);
			return false;
		}
		return true;
	}

	public boolean usePKCSKeystore() {
		return false;
	}

}
