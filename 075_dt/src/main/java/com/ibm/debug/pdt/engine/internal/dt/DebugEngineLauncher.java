/*
 * Starts the DBM port-forwarding thread for a debug engine launch, first replacing the keystore
 * file and password with launch-preference values when the preferences override the defaults.
 * Returns true once the thread starts, or logs the exception and returns false.
 */
package com.ibm.debug.pdt.engine.internal.dt;

import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLPreferences;
import com.ibm.ftt.rse.debug.extensionpoints.IDebugEngineLauncher;

import org.eclipse.core.runtime.IStatus;

public class DebugEngineLauncher implements IDebugEngineLauncher {

    public DebugEngineLauncher() {
    }

    @Override
    public boolean launchEngine(String hostName, int port, String key, String probeVersion, boolean usingSSL,
            String keystoreLocation, String keystorePassword) {
        try {
            // Check if we are overriding the Keystore
            boolean overrideKeystore = LaunchzPICLPreferences.overrideDefaultKeystoreDetails();
            if (overrideKeystore) {
                // Get keystore details from preferences
                keystoreLocation = LaunchzPICLPreferences.getZPICLKeyStoreFile();
                keystorePassword = String.valueOf(LaunchzPICLPreferences.getZPICLKeyStorePassword());
            }
            // A null keystorePassword without an override makes toCharArray throw; the catch below
            // logs that and returns false.
            DBMConnectionThread startPF = new DBMConnectionThread(hostName, port, key, probeVersion, usingSSL,
                    keystoreLocation, keystorePassword.toCharArray());
            startPF.start();
            // True only means the thread started, since the DBM handshake and forwarding fail, if
            // at all, later inside the thread.
            return true;
        } catch (Exception e) {
            DTPortForwarderLog.log(IStatus.ERROR, e.getMessage(), e);
        }
        return false;
    }

    @Override
    public boolean usePKCSKeystore() {
        return false;
    }
}
