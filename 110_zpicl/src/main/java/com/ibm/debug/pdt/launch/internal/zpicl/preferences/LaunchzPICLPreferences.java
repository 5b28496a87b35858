package com.ibm.debug.pdt.launch.internal.zpicl.preferences;

import com.ibm.debug.daemon.internal.ui.DaemonUtils;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.spec.PBEKeySpec;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;

/**
 * Read access to the zPICL launch preferences (node com.ibm.debug.pdt.launch.zpicl, written by the
 * zPICL preference page) and to the key store password kept in secure storage.
 * <p>
 * A value is looked up in the instance scope first, then in the configuration scope (where an
 * administrator may set defaults, which the page's Restore Defaults shows), then in the default
 * scope; the defaults below apply when no scope holds the key.
 */
@SuppressWarnings("deprecation")
public class LaunchzPICLPreferences implements LaunchzPICLPreferenceConstants
{
	private static final String DEFAULT_PASSWORD_SECURE_PREFERENCES = "changeit"; //$NON-NLS-1$
	private static final String SECURE_PREFERENCES_FILE_NAME = "securePreferences.properties"; //$NON-NLS-1$

	private static ISecurePreferences fSecurePreferences;

	private LaunchzPICLPreferences()
	{
	}

	private static IPreferencesService service()
	{
		return Platform.getPreferencesService();
	}

	private static String getString(String key, String defaultValue)
	{
		return service().getString(PREF_QUALIFIER, key, defaultValue, null);
	}

	private static boolean getBoolean(String key, boolean defaultValue)
	{
		return service().getBoolean(PREF_QUALIFIER, key, defaultValue, null);
	}

	/**
	 * The port the local zPICL engine listens on; 0 (also for a missing or non-numeric value)
	 * means none was chosen.
	 */
	public static int getZPICLPortNumber()
	{
		String port = getString(PREF_ZPICL_ENGINE_PORT, ""); //$NON-NLS-1$
		try
		{
			return Integer.parseInt(port.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	public static String getZPICLEnginePath()
	{
		return getString(PREF_ZPICL_ENGINE_PATH, ""); //$NON-NLS-1$
	}

	public static String getZPICLCmdLineArgs()
	{
		return getString(PREF_ZPICL_COMMAND_LINE_ARGS, ""); //$NON-NLS-1$
	}

	/**
	 * Same key and result as overrideDefaultKeystoreDetails.
	 */
	public static boolean zPICLSecureChannelEnabled()
	{
		return overrideDefaultKeystoreDetails();
	}

	public static boolean overrideDefaultKeystoreDetails()
	{
		return getBoolean(PREF_ZPICL_SECURE_CHANNEL_ENABLED, false);
	}

	public static String getZPICLKeyStoreFile()
	{
		return getString(PREF_ZPICL_KEYSTORE_FILE, ""); //$NON-NLS-1$
	}

	public static String getZPICLKeyStorePassword()
	{
		return DaemonUtils.getPasswordFromSecureStorage(getSecurePreferences());
	}

	/**
	 * A null or blank keystore name gives an empty password without opening secure storage.
	 */
	public static char[] getZPICLKeyStorePassword(String keyStoreFileName)
	{
		String password = ""; //$NON-NLS-1$

		if ((keyStoreFileName != null) && (keyStoreFileName.trim().length() > 0))
		{
			password = DaemonUtils.getPasswordFromSecureStorage(getSecurePreferences());
		}

		return password.toCharArray();
	}

	public static void setZPICLKeyStorePassword(char[] keyStorePassword)
	{
		DaemonUtils.addPasswordToSecureStorage(getSecurePreferences(), (keyStorePassword == null) ? null : String.valueOf(keyStorePassword));
	}

	/**
	 * Whether debug profiles are disabled when the workbench shuts down (default true).
	 */
	public static boolean getProfilesDisabledOnbWorkbenchShutdown()
	{
		return getBoolean(PREF_ZPICL_DISABLE_PROFILES_ON_SHUTDOWN, true);
	}

	/**
	 * Whether the debug profile editor warns about generic profiles (default true).
	 */
	public static boolean getIsGenericEditorWarningNeeded()
	{
		return getBoolean(PREF_GENERIC_PROFILE_WARNING, true);
	}

	/**
	 * Whether SSL certificate errors of the profile service connection are ignored (default false).
	 */
	public static boolean getIsSSLCertErrorIgnored()
	{
		return getBoolean(PREF_IGNORE_SSL_CERT_ERRORS, false);
	}

	/**
	 * Whether debug profiles are synchronized when a remote connection is made (default true).
	 */
	public static boolean getisSynchronizeProfiles()
	{
		return getBoolean(PREF_SYNCHRONIZE_PROFILES_ON_RSE_CONN, true);
	}

	/**
	 * Whether token authentication is used with the profile service when the host supports it
	 * (default true).
	 */
	public static boolean getIsTokenAuthenticationEnabled()
	{
		return getBoolean(PREF_TOKEN_AUTH_ENABLED, true);
	}

	/**
	 * The EQAUOPTS data set pattern a delay debug launch starts with.
	 */
	public static String getDefaultDLYDEBUGPattern()
	{
		return getString(PREF_DLYDEBUG_EQAUOPTS_PATTERN, DLYDEBUG_DEFAULT);
	}

	/**
	 * The secure storage of this plug-in, in a file of its state location. It is opened once and
	 * cached; if opening fails the error is logged, null is returned and the next call tries again.
	 */
	public static ISecurePreferences getSecurePreferences()
	{
		if (fSecurePreferences == null)
		{
			Map<String, Object> options = new HashMap<String, Object>();
			options.put(
					"org.eclipse.equinox.security.storage.defaultPassword", //$NON-NLS-1$
					new PBEKeySpec(DEFAULT_PASSWORD_SECURE_PREFERENCES.toCharArray()));
			options.put("org.eclipse.equinox.security.storage.promptUser", true); //$NON-NLS-1$
			try
			{
				File securePreferencesDataFile = new File(Platform.getStateLocation(Platform.getBundle(PREF_QUALIFIER)).toOSString() + File.separator + SECURE_PREFERENCES_FILE_NAME);
				fSecurePreferences = SecurePreferencesFactory.open(securePreferencesDataFile.toURI().toURL(), options).node(PREF_QUALIFIER);
			}
			catch (Exception e)
			{
				PDTCoreUtils.logError(e);
			}
		}
		return fSecurePreferences;
	}
}
