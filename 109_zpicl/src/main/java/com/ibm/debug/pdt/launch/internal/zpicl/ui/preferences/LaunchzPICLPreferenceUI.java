/*
 * Static helpers that read the zPICL launch settings from the preference store supplied by
 * LaunchzPICLPreferenceInitializer. They also keep the keystore password in an Equinox secure
 * storage file under the plug-in's state location. getSecurePreferences opens that storage node
 * lazily and caches it in a static field, which every password getter and setter passes to
 * DaemonUtils.
 */
package com.ibm.debug.pdt.launch.internal.zpicl.ui.preferences;

import com.ibm.debug.daemon.internal.ui.DaemonUtils;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.launch.internal.zpicl.Activator;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.spec.PBEKeySpec;

import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;

/**
 * Access to the zPICL launch preferences and the keystore password kept in secure storage.
 */

public class LaunchzPICLPreferenceUI
{
	/**
	 * Name of the plug-in's preference node. The page uses it for both the instance and the
	 * configuration scope, and the secure storage file uses it as its node name.
	 */
	public static final String PREFERENCE_PLUGIN_ID = "com.ibm.debug.pdt.launch.zpicl";

    private static final String DEFAULT_PASSWORD_SECURE_PREFERENCES = "changeit";
    private static final String SECURE_PREFERENCES_FILE_NAME = "securePreferences.properties";

    private static ISecurePreferences fSecurePreferences;
    private static File fSecurePreferencesDataFile;

	public static int getZPICLPortNumber()
	{
		return LaunchzPICLPreferenceInitializer.getPreferenceStore().getInt
		("zpicl_engine_port");
	}
	
	public static String getZPICLEnginePath()
	{
		return LaunchzPICLPreferenceInitializer.getPreferenceStore().getString
		("zpicl_engine_path");
	}	
	
	public static String getZPICLCmdLineArgs()
	{
		return LaunchzPICLPreferenceInitializer.getPreferenceStore().getString
		("zpicl_cmdline_arguments");
	}
	
	/**
	 * Returns the same value as overrideDefaultKeystoreDetails: the SecureChannelEnabled flag.
	 */
	public static Boolean zPICLSecureChannelEnabled()
	{
		return overrideDefaultKeystoreDetails();
	}

	public static Boolean overrideDefaultKeystoreDetails()
	{
		return LaunchzPICLPreferenceInitializer.getPreferenceStore().getBoolean
		("SecureChannelEnabled");
	}
	
	public static String getZPICLKeyStoreFile()
	{
		return LaunchzPICLPreferenceInitializer.getPreferenceStore().getString
		("KeyStoreFile");
	}

	public static String getZPICLKeyStorePassword()
	{
		return DaemonUtils.getPasswordFromSecureStorage(getSecurePreferences());
	}

	/**
	 * Returns an empty string for a null, empty or blank file name without opening secure storage.
	 * Otherwise it returns the stored password, which is not kept per file name.
	 */
	public static String getZPICLKeyStorePassword(String keyStoreFileName)
	{
		String password = "";

		if ((keyStoreFileName != null) && (keyStoreFileName.trim().length() > 0) )
		{
			password = DaemonUtils.getPasswordFromSecureStorage(getSecurePreferences());
		}

		return password;
	}
	
	public static void setZPICLKeyStorePassword(String fKeyStorePassword) 
	{
		DaemonUtils.addPasswordToSecureStorage(getSecurePreferences(), fKeyStorePassword);
	}
	
	/**
	 * Opens the storage file once and caches its plug-in node. If opening fails, the error is
	 * logged, null is returned, and the next call tries again.
	 */
	public static ISecurePreferences getSecurePreferences()
	{
		if (fSecurePreferences == null)
		{
			Map<String, Object> options = new HashMap<String, Object>();
			options.put(
					"org.eclipse.equinox.security.storage.defaultPassword",
					new PBEKeySpec(DEFAULT_PASSWORD_SECURE_PREFERENCES.toCharArray()));
			// Allows the storage to ask the user for a password when it needs one.
			options.put("org.eclipse.equinox.security.storage.promptUser", true);
			try{
				fSecurePreferencesDataFile = new File(Activator.getDefault().getStateLocation().toOSString() + File.separator +  SECURE_PREFERENCES_FILE_NAME);
				fSecurePreferences = SecurePreferencesFactory.open(fSecurePreferencesDataFile.toURI().toURL(), options).node(PREFERENCE_PLUGIN_ID);
			}
			catch (Exception e) {
				PDTCoreUtils.logError(e);
			}
		}
		return fSecurePreferences;
	}
}
