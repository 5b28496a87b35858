/*
 * Eclipse UI plug-in activator that keeps a static shared instance and reads the daemon settings
 * (ports, enablement, startup state, buffer size, keystore file) through the platform preferences
 * service under the daemon preference node. The port and startup state are written back to the
 * instance scope. On stop, it records whether the plain and secure daemons are listening, flushes
 * that record, then stops both daemons, with the superclass stop always run last. Secure storage
 * is opened lazily, cached statically and consulted for the keystore password only when a keystore
 * file name is set. Log messages go to the plug-in log at INFO severity.
 */
package com.ibm.debug.daemon.internal.ui;

import com.ibm.debug.daemon.CoreDaemon;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.spec.PBEKeySpec;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.equinox.security.storage.provider.IProviderHints;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.service.prefs.BackingStoreException;

public class DebugDaemonPlugin extends AbstractUIPlugin {

	public static final String		STANDALONE_APPLICATION_ID = "com.ibm.debug.idebug.platform.IdebugApplication"; //$NON-NLS-1$
	public static final String 		DAEMON_PORT = "DaemonPort"; //$NON-NLS-1$
	public static final String		SECURE_DAEMON_PORT = "SecureDaemonPort"; //$NON-NLS-1$
	public static final String		DAEMON_STARTUP_STATE = "DaemonStartupState"; //$NON-NLS-1$
	public static final String		SECURE_DAEMON_STARTUP_STATE = "SecureDaemonStartupState"; //$NON-NLS-1$
	public static final String		SAVE_AS_DEFAULT_DAEMON_PORT = "SaveAsDefaultDaemonPort"; //$NON-NLS-1$
	public static final String 		KEYSTORE_FILE = "KeyStoreFile"; //$NON-NLS-1$
	public static final String 		UIDAEMON_ENABLED = "UIDaemonEnabled"; //$NON-NLS-1$
	public static final String		SECUREDAEMON_ENABLED = "SecureDaemonEnabled"; //$NON-NLS-1$
	public static final String 		PREF_MAX_PARAM_BUFFER_SIZE = "MaxParameterBufferSize"; //$NON-NLS-1$
	public static final int			DEFAULT_MAX_PARAM_BUFFER_SIZE = 32000;

	public static final String 		PLUGIN_ID = "com.ibm.debug.daemon.ui"; //$NON-NLS-1$
	public static final String 		PREFERENCE_PLUGIN_ID = "com.ibm.debug.daemon"; //$NON-NLS-1$

	private static final String		DEFAULT_PASSWORD_SECURE_PREFERENCES = "changeit"; //$NON-NLS-1$
	private static final String		SECURE_PREFERENCES_FILE_NAME = "securePreferences.properties"; //$NON-NLS-1$
	/**
	 * Set true only in start, when the plug-in is debugging and its "/debug" option is "true";
	 * static so callers can test it without querying the platform each time.
	 */
	public static boolean		fLogging = false;
	/**
	 * Filled on the first log call from the shared instance, so logging needs the plug-in to have
	 * been constructed first.
	 */
	private static ILog			fLogFile = null;
	
	// The shared instance
	private static DebugDaemonPlugin instance;
	private IPreferencesService fPreferencesService;
	/**
	 * Static and null until getSecurePreferences opens it successfully; after a failed open it
	 * stays null, so the next call tries again.
	 */
	private static ISecurePreferences fSecurePreferences;
	private static File fSecurePreferencesDataFile;

	/**
	 * The constructor
	 */
	public DebugDaemonPlugin() {
		// Publishes this object so the static helpers such as log can reach the plug-in.
		instance = this;
		fPreferencesService = Platform.getPreferencesService();
	}

	static public Bundle getPluginBundle() {
		return Platform.getBundle(PLUGIN_ID);
	}
	
	/**
	 * Returns the shared instance
	 *
	 */
	public static DebugDaemonPlugin getInstance() {
		return instance;
	}

	/*(non-Javadoc)
	 * Stops the Debug Daemon and shuts down the Debug Daemon plug-in.
	 * 
	 * The daemon startup settings are saved to match the current
	 * listening state, so the next startup restores the daemons
	 * that were listening.
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		
		try 
		{
			// Save current listening state of the daemon
			IEclipsePreferences pref = InstanceScope.INSTANCE.getNode(PREFERENCE_PLUGIN_ID);
			// The state must be saved before stopping, because after stopListening the listening
			// checks would report false and the next startup would not restore the daemons.
			pref.putBoolean(DAEMON_STARTUP_STATE, CoreDaemon.isListening());
			pref.putBoolean(SECURE_DAEMON_STARTUP_STATE, CoreDaemon.isListeningSecure());
			// If flush throws, the daemons are not stopped here, but the finally block still runs
			// the superclass stop.
			pref.flush();
				
			// stop daemon listening
			CoreDaemon.stopListening();
			CoreDaemon.stopListeningSecure();
		}
		
		finally
		{
			super.stop(context);
		}
	}
	
	/**
	 * Used to query if running standalone or from end user's Eclipse IDE
	 * 
	 * @return true if running standalone, false otherwise
	 */
	public static boolean isRunningStandalone()
	{
		IProduct product = Platform.getProduct();
		// A missing product or application id is treated as running inside an IDE rather than
		// standalone.
		String applicationId = (product != null) ? product.getApplication() : null;
		
		if((applicationId != null) && applicationId.equals(STANDALONE_APPLICATION_ID))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * No preference defaults are initialized here.
	 */
	protected void initializeDefaultPluginPreferences()
	{
	}

	public static void displayError(String titleStr, String msgStr)
	{
		final String title = titleStr;
		final String msg = msgStr;
		
		// syncExec runs the dialog on the UI thread and blocks the caller until the dialog is
		// closed.
		DaemonUtils.getDisplay().syncExec(new Runnable(){
			public void run()
			{
				MessageDialog.openError(DaemonUtils.getShell(), title, msg);
			}});
	}
	
	
	public static void log(String message)
	{
		log(message, null);
	}
	
	public static void log(String message, Exception e)
	{
		if (fLogFile == null) {
			fLogFile = DebugDaemonPlugin.getInstance().getLog();
		}
		
		// Every message is logged at INFO even when an exception is passed; the exception is null
		// when the one-argument form is used.
		fLogFile.log(new Status(IStatus.INFO, PLUGIN_ID, message, e));
	}
	
	public boolean getStartupState()
	{
		// With no stored value the daemon is not started at launch, because the default is false.
		return fPreferencesService.getBoolean(PREFERENCE_PLUGIN_ID, DAEMON_STARTUP_STATE, false, null);
	}
	
	public boolean getStartupStateSecure()
	{
		return fPreferencesService.getBoolean(PREFERENCE_PLUGIN_ID, SECURE_DAEMON_STARTUP_STATE, false, null);
	}
	
	public String getSecurePortPreference()
	{
		// Ports are returned as strings with no numeric check: "8002" for the secure daemon and
		// "8001" for the plain one.
		return fPreferencesService.getString(PREFERENCE_PLUGIN_ID, SECURE_DAEMON_PORT, "8002", null); //$NON-NLS-1$
	}
	
	public String getPortPreference()
	{
		return fPreferencesService.getString(PREFERENCE_PLUGIN_ID, DAEMON_PORT, "8001", null); //$NON-NLS-1$
	}
	
	public void putPortPreference(String port)
	{
		// Written to the instance scope and flushed at once; a flush failure is only logged, and
		// the value stays in memory.
		IEclipsePreferences pref = InstanceScope.INSTANCE.getNode(PREFERENCE_PLUGIN_ID);
		pref.put(DAEMON_PORT, port);
		try {
			pref.flush();
		} catch (BackingStoreException e) {
			log("Problem saving preferences", e); //$NON-NLS-1$
		}
	}
	
	public boolean uiDaemonEnabled()
	{
		return fPreferencesService.getBoolean(PREFERENCE_PLUGIN_ID, UIDAEMON_ENABLED, true, null);
	}

	public boolean secureDaemonEnabled()
	{
		return fPreferencesService.getBoolean(PREFERENCE_PLUGIN_ID, SECUREDAEMON_ENABLED, false, null);
	}

	public int getMaxParameterBufferSize()
	{
		return fPreferencesService.getInt(PREFERENCE_PLUGIN_ID, PREF_MAX_PARAM_BUFFER_SIZE, DEFAULT_MAX_PARAM_BUFFER_SIZE, null);
	}
	
	public String getKeyStoreFileName()
	{
		return fPreferencesService.getString(PREFERENCE_PLUGIN_ID, KEYSTORE_FILE, "", null);  //$NON-NLS-1$
	}
	
	public String getKeyStorePassword(String keyStoreFileName)
	{
		// A null or whitespace-only name, such as "  ", which trims to length 0, returns an empty
		// password without opening secure storage.
		if ((keyStoreFileName == null) || (keyStoreFileName.trim().length() <=0)){
			return "";  //$NON-NLS-1$
		}
		
		// Reads the password from the lazily opened secure store, which is null if opening it
		// failed.
		return DaemonUtils.getPasswordFromSecureStorage(DebugDaemonPlugin.getInstance().getSecurePreferences());
	}
	
	public ISecurePreferences getSecurePreferences()
	{
		if (fSecurePreferences == null)
		{
			Map<String,Object> options = new HashMap<String,Object>();
			// The fixed default password is passed as a PBEKeySpec hint, and PROMPT_USER lets the
			// storage provider ask the user.
			options.put(IProviderHints.DEFAULT_PASSWORD,new PBEKeySpec(DEFAULT_PASSWORD_SECURE_PREFERENCES.toString().toCharArray()));
			options.put(IProviderHints.PROMPT_USER, true);
		
			try 
			{			
				
				// The file sits in the plug-in's state location, which is available only once the
				// bundle is active.
				fSecurePreferencesDataFile = new File(getStateLocation().toOSString()+File.separator+SECURE_PREFERENCES_FILE_NAME);
				
				// Only the node named after the preference plug-in id is kept, so every stored key
				// lives beneath that node.
				fSecurePreferences = SecurePreferencesFactory.open(fSecurePreferencesDataFile.toURI().toURL(), options).node(PREFERENCE_PLUGIN_ID);
			}
			catch(Exception e)
			{
				// Any failure is logged with an empty message and swallowed, and the method then
				// returns null.
				log("", e); //$NON-NLS-1$
			}
		}
		return fSecurePreferences;
	}
	
	
	public void start(BundleContext context) throws Exception {
		// call super as mandated
		super.start(context);
		
		// keep a static boolean to avoid calling lots of times
		// these methods to get debug info
		if (isDebugging())
		{
			// The option key is the plug-in id plus "/debug", and its value is compared
			// case-insensitively.
			String test = Platform.getDebugOption(PLUGIN_ID + "/debug"); //$NON-NLS-1$
			if ((test != null) && (test.equalsIgnoreCase("true"))) //$NON-NLS-1$
			{
				fLogging = true;
			}
		}
	}

	
}
