package com.ibm.debug.pdt.engine.zpicl.internal;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.idebug.engine.EngineConstants;
import com.ibm.debug.idebug.engine.EnginePlugin;
import com.ibm.debug.idebug.engine.EngineProcess;
import com.ibm.debug.pdt.core.IPDTzPICLDebuggerEngine;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.launch.internal.zpicl.ui.preferences.LaunchzPICLMessages;
import com.ibm.debug.pdt.launch.internal.zpicl.ui.preferences.LaunchzPICLPreferenceUI;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;

public class ZPICLDebugEngineLauncher implements IPDTzPICLDebuggerEngine
{
	/** Engine name */
	protected String fEngineName = null;

	/** GSK locations **/
	protected static String ZPICL_GSK_PATH;

	/**
	 * Constructor
	 */
	public ZPICLDebugEngineLauncher()
	{
		if ("win32".equalsIgnoreCase(Platform.getOS())) { //$NON-NLS-1$
			ZPICL_GSK_PATH = "gsk" + File.separator + Platform.getOS() + File.separator + "x86"; //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			ZPICL_GSK_PATH = "gsk" + File.separator + Platform.getOS() + File.separator + Platform.getOSArch(); //$NON-NLS-1$
		}
		
		fEngineName = Platform.getOS().equals("win32") ? "irmtdbgz.exe" : "irmtdbgz"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private boolean getDebugFlag()
	{
		String keyArg = "-printCommandLine"; //$NON-NLS-1$
		return LaunchzPICLPreferenceUI.getZPICLCmdLineArgs().contains(keyArg);
	}

	/**
	 * Replaces the keystore password in text that is written to the log
	 */
	private static String hidePassword(String text)
	{
		return text.replaceAll("-qkeystorepass=\\S*", "-qkeystorepass=****"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public boolean launchEngine(String zConnectionManagerHost, int zConnectionManagerPort, String zConnectionManagerKey)
	{
		/* No protocol version given - continue using the preference values */
		EnginePlugin.logText("launchEngine in DBM mode using deprecated non-protocol version"); //$NON-NLS-1$
		boolean useSecure = LaunchzPICLPreferenceUI.zPICLSecureChannelEnabled();
		String keystoreLocation = LaunchzPICLPreferenceUI.getZPICLKeyStoreFile();
		String keystorePasswd = LaunchzPICLPreferenceUI.getZPICLKeyStorePassword();
		return launchEngine(zConnectionManagerHost, zConnectionManagerPort, zConnectionManagerKey, useSecure,
				keystoreLocation,
				keystorePasswd);
	}

	public boolean launchEngine(String zConnectionManagerHost, int zConnectionManagerPort, 
		String zConnectionManagerKey, boolean zConnectionManagerSecure, String zKeystoreLocation, String zKeystorePasswd)
	{
		/* No protocol version given - use the default v901 protocol version */
		EnginePlugin.logText("launchEngine in DBM mode using default v901 protocol version"); //$NON-NLS-1$
		return launchEngine(zConnectionManagerHost, zConnectionManagerPort, zConnectionManagerKey, 
				zConnectionManagerSecure, zKeystoreLocation, zKeystorePasswd, 
				"01010020"); //$NON-NLS-1$
	}
		
	
	public boolean launchEngine(String zConnectionManagerHost, int zConnectionManagerPort, 
			String zConnectionManagerKey, boolean zConnectionManagerSecure, 
			String zKeystoreLocation, String zKeystorePasswd, String iDZProtocolVersion) 
	{
			/* Log incoming protocol version */
			EnginePlugin.logText("launchEngine using protocol version " + iDZProtocolVersion);  //$NON-NLS-1$
			
			// Create engine parms for connection to DBM
			StringBuilder engineParms = new StringBuilder();
			engineParms.append("-qzpcmhost="); //$NON-NLS-1$
			engineParms.append(zConnectionManagerHost);
			engineParms.append(" "); //$NON-NLS-1$
			engineParms.append("-qzpcmport="); //$NON-NLS-1$
			engineParms.append(zConnectionManagerPort);
			engineParms.append(" "); //$NON-NLS-1$
			engineParms.append("-qzpcmkey="); //$NON-NLS-1$
			engineParms.append(zConnectionManagerKey);
			engineParms.append(" "); //$NON-NLS-1$
			if (zConnectionManagerSecure)
			{
				boolean overrideKeystore = LaunchzPICLPreferenceUI.overrideDefaultKeystoreDetails();
				if(overrideKeystore)
				{
					// use current detail for overrides.
					EnginePlugin.logText("launchEngine using user keystore overrides");  //$NON-NLS-1$
					zKeystoreLocation = LaunchzPICLPreferenceUI.getZPICLKeyStoreFile();
					zKeystorePasswd =  LaunchzPICLPreferenceUI.getZPICLKeyStorePassword();
				}
				
				engineParms.append("-qsecure="); //$NON-NLS-1$
				engineParms.append("true"); //$NON-NLS-1$
				engineParms.append(" "); //$NON-NLS-1$
				// keystore file location should be quoted - if it contains spaces
				// if this is Windows do quote if not don't 
				boolean isWin = Platform.getOS().equals("win32"); //$NON-NLS-1$
				if (isWin) {  
					engineParms.append("-qkeystoreloc="); //$NON-NLS-1$
					engineParms.append("\"" + zKeystoreLocation + "\""); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					engineParms.append("-qkeystoreloc="); //$NON-NLS-1$
					engineParms.append(zKeystoreLocation);
				}
				engineParms.append(" "); //$NON-NLS-1$
				engineParms.append("-qkeystorepass="); //$NON-NLS-1$
				engineParms.append(zKeystorePasswd);
			}
			
			// add the user's command line arguments from the preference page
			engineParms.append(" "); //$NON-NLS-1$
			engineParms.append(LaunchzPICLPreferenceUI.getZPICLCmdLineArgs());
			
			EnginePlugin.logText("launchEngine using protocol version " + iDZProtocolVersion + "= >" + hidePassword(engineParms.toString())); //$NON-NLS-1$ //$NON-NLS-2$
			if (getDebugFlag()) {

				// Only show the launch command line being used (no key is used)
				String engineLocation = "INVALID_PATH";  //$NON-NLS-1$
				File engineEXE = getEngineExecutable(iDZProtocolVersion);
				if (engineEXE != null) {
					try
					{
						engineLocation = engineEXE.getCanonicalPath();
					}
					catch (IOException e) {
						// do Nothing
					}
				}	// else leave engine location as the INVALID_PATH				

				PICLDebugPlugin.showMessageDialog(null, getCommand(0, engineLocation, engineParms.toString()), false);
				return true;
			}

			// get the default environmental variables from the system
			Map<String, String> env = System.getenv();
			String environment[] = new String[env.size()];
			String modifiedEnginePath = null;
			int i = 0;
			// create environment variables array
			for (String envKey : env.keySet()) {
				// is this PATH variable - modify to add GSK path
				if ("PATH".equalsIgnoreCase(envKey)) {  //$NON-NLS-1$
					modifiedEnginePath = env.get(envKey) + System.getProperty("path.separator") + getGSKLocation(iDZProtocolVersion);  //$NON-NLS-1$
					environment[i] = envKey + "=" + modifiedEnginePath;//$NON-NLS-1$
				} else {
					environment[i] = envKey + "=" + env.get(envKey);  //$NON-NLS-1$
				}
				i++;
			}
			return launchEngine(0, environment, iDZProtocolVersion, engineParms.toString());

	}

	public boolean launchEngine(int key, String[] environment) {
		/* No protocol version given - use the default v901 protocol version */
		return launchEngine(key, environment, "01010020", null); //$NON-NLS-1$
	}
	
	public boolean launchEngine(int key, String[] environment, String commandLineOptions) {
		return launchEngine(key, environment, "01010020", commandLineOptions); //$NON-NLS-1$
	}

	/**
	 * Launch the System z Integrated Debug engine
	 * 
	 * @param key        startup key for the engine; ignored when below 1
	 * @param iDZProtocolVersion  Protocol version
	 * @return  boolean whether or not the engine was launched
	 */
	public boolean launchEngine(int key, String[] environment, String iDZProtocolVersion,
			String commandLineOptions) 
	{
		// get the location of the engine executable
		String engineLocation = "INVALID_PATH";  //$NON-NLS-1$
		File engineEXE = getEngineExecutable(iDZProtocolVersion);
		if (engineEXE != null && engineEXE.exists() && engineEXE.isFile()) {
			try {
				engineLocation = engineEXE.getCanonicalPath();
			}
			catch (IOException e) {
				// do Nothing
			}
		} else {
			String msg = NLS.bind(LaunchzPICLMessages.ZPICLDebugEngine_NotFound, iDZProtocolVersion);	
			EnginePlugin.logError(new Exception(), msg);
			PICLDebugPlugin.showMessageDialog(null, msg, false);			
		}

		// get the command to launch
		String command = getCommand(key, engineLocation, commandLineOptions);
		EnginePlugin.logText("launchEngine Command = >" + hidePassword(command)); //$NON-NLS-1$

		try {
			// create the engine process
			new EngineProcess(Runtime.getRuntime().exec(command, environment));
			return true;
		} 
		catch (Exception e) {
			String msg = "Problem occurred when executing the command: " + hidePassword(command); //$NON-NLS-1$
			EnginePlugin.logError(e, msg);
			return false;
		}
		}

	/**
	 * Get the command used to launch the engine
	 * 
	 * @param key        startup key for the engine; ignored when below 1
	 * @return the command to launch the System z Integrated Debug engine
	 */
	protected String getCommand(int key, String engineLocation, String commandLineOptions) {
		StringBuilder command = new StringBuilder();
		String sep = " "; //$NON-NLS-1$

		// On Windows the engine path is quoted and the whole command is wrapped for cmd.exe
		
		boolean isWin = Platform.getOS().equals("win32"); //$NON-NLS-1$

		if (isWin) {							// Windows
			command.append("cmd.exe /C \"\""); //$NON-NLS-1$
			command.append(engineLocation); 
			command.append("\"");				 //$NON-NLS-1$			
			}
		else {									// other platforms
			command.append(engineLocation); 
			}
		
		command.append(sep);
		command.append("-qhost="); //$NON-NLS-1$
		command.append("localhost"); //$NON-NLS-1$
		command.append(":"); //$NON-NLS-1$
		command.append(new Integer(CoreDaemon.getCurrentPort()).toString());
		if (key >= 1)	// keys below 1 are ignored
		{
			command.append(sep);
			command.append("-startupKey="); //$NON-NLS-1$
			command.append(new Integer(key).toString());
		}
		
		if (commandLineOptions != null) {
			command.append(sep);
			command.append(commandLineOptions);	
		}

		if (isWin) {  // Windows needs the following quote to build a full command line
			command.append('\"');
		} 
		
		return command.toString();
	}

	/**
	 * Returns the location where the System z Integrated Debug engine exists.
	 *
	 * @return File a File object of the System z Integrated Debug engine executable. 
	 */
	protected File getEngineExecutable(String iDZProtocolVersion) 
	{
		File engine = null; // return null if executable not found
		// see if user over wrote retrieving engine location 
		String userDefinedEnginePath = LaunchzPICLPreferenceUI.getZPICLEnginePath();
		if (!userDefinedEnginePath.isEmpty()) {
			engine = new File(userDefinedEnginePath + File.separatorChar + fEngineName);
			return engine;
		}
		// No override, find engine using protocol
		Bundle engineBundle = Platform.getBundle("com.ibm.debug.idebug.engine"); //$NON-NLS-1$
		if (engineBundle != null) {
			IPath partialFragmentPath = new Path(iDZProtocolVersion + File.separatorChar + EngineConstants.FRAGMENT_ENGINE_PATH);
			URL fragmentURL = FileLocator.find(engineBundle, partialFragmentPath, null);
			if (fragmentURL != null)
			{
				// Convert the bundle URL to a local file URL
				try {
					URL localURL = FileLocator.toFileURL(fragmentURL);
					IPath fragmentPath = new Path(localURL.getPath());
					String path = fragmentPath.toOSString();
					engine = new File(path + File.separatorChar + fEngineName);
					if (engine.exists() && engine.isFile()) {
						return engine; 	// return the engine
					}
				} catch (Exception e) {
					EnginePlugin.logError(e);
				}
			}
			String msg = "Could not locate local System z Integrated Debug engine: " + partialFragmentPath.toOSString();	 //$NON-NLS-1$
			EnginePlugin.logError(new Exception(), msg);
		}
		return null;	// engine location not found: return null so engine can not be launched
	}
		
	/**
	 * Return the location for the GSK binaries 
	 *
	 * @return the OS path of the GSK binaries, or null if not found
	 */
	protected String getGSKLocation(String iDZProtocolVersion) 
	{
		Bundle engineBundle = Platform.getBundle("com.ibm.debug.idebug.engine"); //$NON-NLS-1$
		if (engineBundle != null) {
			IPath partialFragmentPath = new Path(ZPICL_GSK_PATH);
			URL fragmentURL = FileLocator.find(engineBundle, partialFragmentPath, null);
			if (fragmentURL != null)
			{
				// Convert the bundle URL to a local file URL
				try {
					URL localURL = FileLocator.toFileURL(fragmentURL);
					IPath fragmentPath = new Path(localURL.getPath());
					String path = fragmentPath.toOSString();
					return path;
				} catch (Exception e) {
					EnginePlugin.logError(e);
				}
			}
			String msg = "Could not locate local GSK binaries for System z Integrated Debug engine: " + partialFragmentPath.toOSString();	 //$NON-NLS-1$
			EnginePlugin.logError(new Exception(), msg);
		}
		return null;	// GSK location not found: return null 
	}
	/**
	 * @return always null
	 */
	public URL getInstallDirectory() 
	{
		return null;
	}
}
