package com.ibm.debug.pdt.engine.zpicl.internal;

import com.ibm.debug.daemon.internal.core.DaemonCore;
import com.ibm.debug.idebug.engine.EnginePlugin;
import com.ibm.debug.idebug.engine.EngineProcess;
import com.ibm.debug.pdt.core.IPDTzPICLDebuggerEngine;
import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLMessages;
import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLPreferences;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;

/**
 * Launches the local System z debug engine process. Paths are resolved inside the engine bundle,
 * and the command line is assembled from zCM connection details, keystore settings and
 * user-defined options.
 */
public class ZPICLDebugEngineLauncher implements IPDTzPICLDebuggerEngine
{

  // Engine name/paths
  protected static String ZPICL_ENGINE_PATH; // engine path relative to the engine bundle
  protected static String ZPICL_GSK_PATH; // gsk root directory
  protected String        fEngineName = null;

  // Commandline constants.
  public static final String ARG_QZPROTOCOL_VERSION        = "-qzprotocol="; //$NON-NLS-1$
  // Protocol versions
  public static final String PROTOCOL_VERSION_901          = "01010020"; //$NON-NLS-1$
  public static final String PROTOCOL_VERSION_9011         = "01010023"; //$NON-NLS-1$
  public static final String PROTOCOL_VERSION_910          = "01010024"; //$NON-NLS-1$
  public static final String LEGACY_PROTOCOL_VERSION_STRINGS[] = { PROTOCOL_VERSION_901, PROTOCOL_VERSION_9011, PROTOCOL_VERSION_910 };

  // Engine directory constants
  protected final static String  BOOTSTRAP_ENGINE_DIRECTORY = "bootstrap"; //$NON-NLS-1$
  /**
   * Versions in this set keep their own engine directory named by the hex string and get no
   * -qzprotocol argument. Every other version uses the bootstrap directory and gets the argument
   * in decimal.
   */
  protected final static HashSet<String> LEGACY_PROTOCOL_VERSIONS = new HashSet<>();

  /**
   * The static paths are set here, so a launcher must be constructed before getEngineExecutable or
   * getGSKLocation is used. Constructing again adds no duplicates, because the set is a HashSet.
   */
  public ZPICLDebugEngineLauncher()
  {
    // Get the path for the core engine (irmtdbgz.exe or irmtdbgz)
    // Windows uses an 'x86' folder layer, other platforms use the OS architecture.
    if ("win32".equalsIgnoreCase(Platform.getOS())) //$NON-NLS-1$
    { // Windows
      // For example, "win32\x86\engine\bin" on Windows, or "linux/x86_64/engine/bin" where the OS
      // arch reports x86_64.
      ZPICL_ENGINE_PATH = Platform.getOS() + File.separator + "x86" + File.separator + "engine" + File.separator + "bin"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
    else
    { // Linux, AIX, macosx
      ZPICL_ENGINE_PATH = Platform.getOS() + File.separator + Platform.getOSArch() + File.separator + "engine" + File.separator + "bin"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    // Get the path for the GSK binaries, laid out the same way as the engine
    if ("win32".equalsIgnoreCase(Platform.getOS())) //$NON-NLS-1$
    { // Windows
      // For example, "gsk\win32\x86".
      ZPICL_GSK_PATH = "gsk" + File.separator + Platform.getOS() + File.separator + "x86"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
    else
    { // Linux, AIX, macosx
      ZPICL_GSK_PATH = "gsk" + File.separator + Platform.getOS() + File.separator + Platform.getOSArch(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    // initialize the legacy engine protocol versions set
    for (String legacyVersion : LEGACY_PROTOCOL_VERSION_STRINGS)
    {
      LEGACY_PROTOCOL_VERSIONS.add(legacyVersion);
    }

    // Set the executable name based on the platform
    fEngineName = Platform.getOS().equals("win32") ? "irmtdbgz.exe" : "irmtdbgz"; //$NON-NLS-1$ //$NON-NLS-2$

  }

  /*
   * Check if print command lines is on.
   */
  private boolean getDebugFlag()
  {
    // This is a substring match, so the flag counts anywhere in the user-defined options.
    return LaunchzPICLPreferences.getZPICLCmdLineArgs().contains("-printCommandLine"); //$NON-NLS-1$
  }

  /*
   * Replace the keystore passphrase value with a mask so it can be logged safely.
   */
  private static String maskKeystorePassword(String parms)
  {
    // Only the value up to the next whitespace is masked. That matches how getCommand splits the
    // options into separate arguments.
    return parms.replaceAll("-qkeystorepass=\\S*", "-qkeystorepass=****"); //$NON-NLS-1$ //$NON-NLS-2$
  }

  /*
   * Launch the core debug engine for System z debugging.
   * <p>
   * The secure channel setting and keystore details are read from the preferences.
   * 
   * @param the zCM host address
   * @param the zCM host port
   * @param the zCM key
   * @return true for launch success; false if not launched.
   */
  public boolean launchEngine(String zConnectionManagerHost, int zConnectionManagerPort, String zConnectionManagerKey)
  {
    EnginePlugin.logText("launchEngine in DBM mode using deprecated non-protocol version"); //$NON-NLS-1$

    // The secure channel and keystore details come from the preferences, not from the caller.
    final boolean useSecure = LaunchzPICLPreferences.zPICLSecureChannelEnabled();
    String keystoreLocation = LaunchzPICLPreferences.getZPICLKeyStoreFile();
    String keystorePasswd = LaunchzPICLPreferences.getZPICLKeyStorePassword();

    return launchEngine(zConnectionManagerHost, zConnectionManagerPort, zConnectionManagerKey, useSecure, keystoreLocation, keystorePasswd);
  }

  /*
   * Launch the core debug engine for System z debugging using the default v901 protocol version.
   * 
   * @param the zCM host address
   * @param the zCM host port
   * @param the zCM key
   * @param user preference use secure channel (true/false)
   * @param path to keystore file
   * @param passphrase for keystore
   * @return true for launch success; false if not launched.
   */
  public boolean launchEngine(String zConnectionManagerHost, int zConnectionManagerPort, String zConnectionManagerKey, boolean useSecure, String keystoreLocation, String keystorePasswd)
  {
    EnginePlugin.logText("launchEngine in DBM mode using default v901 protocol version"); //$NON-NLS-1$

    // 901 is a legacy version, so this path never appends -qzprotocol.
    return launchEngine(zConnectionManagerHost, zConnectionManagerPort, zConnectionManagerKey, useSecure, keystoreLocation, keystorePasswd, PROTOCOL_VERSION_901);
  }


  /*
   * Launch the core debug engine for System z debugging.
   * <p>
   * The parameters built include: -qzpcmhost=<value> -qzpcmport=<value> -qzpcmkey=<value>,
   * the security parms if a secure channel is used, and any user-defined command line options.
   * <p>
   * No startup key is used. -startupKey= not specified.
   * 
   * @param the zCM host address
   * @param the zCM host port
   * @param the zCM key
   * @param user preference use secure channel (true/false)
   * @param path to keystore file
   * @param passphrase for keystore
   * @param engineProtocolVersion the debugger engine 8-character hex string version
   * @return true for launch success; false if not launched.
   */
  public boolean launchEngine(String zConnectionManagerHost, int zConnectionManagerPort, String zConnectionManagerKey, boolean useSecure, String keystoreLocation, String keystorePasswd, String engineProtocolVersion)
  {
    EnginePlugin.logText("launchEngine using protocol version " + engineProtocolVersion); //$NON-NLS-1$

    // build ENGINE specific parms
    StringBuilder engineParms = new StringBuilder();
    engineParms.append("-qzpcmhost=").append(zConnectionManagerHost); //$NON-NLS-1$
    engineParms.append(" "); //$NON-NLS-1$
    engineParms.append("-qzpcmport=").append(zConnectionManagerPort); //$NON-NLS-1$
    engineParms.append(" "); //$NON-NLS-1$
    engineParms.append("-qzpcmkey=").append(zConnectionManagerKey); //$NON-NLS-1$
    engineParms.append(" "); //$NON-NLS-1$


    // security parms for secure connection. Use configuration options
    // set for this debugger or use defaults.
    if (useSecure)
    { // secure set
      // check for existence of any custom user keystore details overrides
      boolean overrideKeystore = LaunchzPICLPreferences.overrideDefaultKeystoreDetails();

      // When the override is on, the preference keystore values replace the ones passed in by the
      // caller.
      if (overrideKeystore)
      {
        EnginePlugin.logText("launchEngine using user keystore overrides"); //$NON-NLS-1$
        keystoreLocation = LaunchzPICLPreferences.getZPICLKeyStoreFile();
        keystorePasswd = LaunchzPICLPreferences.getZPICLKeyStorePassword();
      }

      engineParms.append("-qsecure=").append("true"); //$NON-NLS-1$ //$NON-NLS-2$
      engineParms.append(" "); //$NON-NLS-1$
      // property paths/file names can have whitespace. Bookend in double-quotes
      boolean isWin = Platform.getOS().equals("win32"); //$NON-NLS-1$
      if (isWin)
      {
        engineParms.append("-qkeystoreloc=").append("\"" + keystoreLocation + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      }
      else
      {
        engineParms.append("-qkeystoreloc=").append(keystoreLocation); //$NON-NLS-1$
      }
      engineParms.append(" "); //$NON-NLS-1$
      engineParms.append("-qkeystorepass=").append(keystorePasswd); //$NON-NLS-1$
    }

    // Without secure parms this leaves a double blank. getCommand drops the empty token that
    // results.
    engineParms.append(" "); //$NON-NLS-1$

    // append any user-defined command line options
    engineParms.append(LaunchzPICLPreferences.getZPICLCmdLineArgs());

    EnginePlugin.logText("launchEngine using protocol version " + engineProtocolVersion + //$NON-NLS-1$
    "= >" + maskKeystorePassword(engineParms.toString())); //$NON-NLS-1$

    // debug option check, if on then do not launch
    if (this.getDebugFlag())
    {
      // get the location of the file and print the command with args
      String engineLocation = "INVALID_PATH"; // default bad location //$NON-NLS-1$
      File engineEXE = getEngineExecutable(engineProtocolVersion);

      if (engineEXE != null)
      { // get path
        try
        {
          engineLocation = engineEXE.getCanonicalPath();
        }
        catch (IOException ioe)
        { // keep the default bad location
        }
      }
      // fire message for command-line
      PDTDebugUtils.fireMessageEvent(this, 2, Arrays.toString(getCommand(0, engineLocation, engineParms.toString())));

      // simply return true, Engine does not need to be launched yet a 'success' return.
      return true;
    }

    // Prepare the environment in which to launch the new debugger

    Map<String, String> env = System.getenv();
    // The array is sized to the inherited environment because each variable is copied once; only
    // PATH is rewritten.
    String[] environment = new String[env.size()];
    int i = 0;

    // This is used to localize the provided GSK binaries
    String modifiedEnginePath = null;
    for (String envKey : env.keySet())
    {
      // The match ignores case because Windows may report the variable as "Path".
      if ("PATH".equalsIgnoreCase(envKey)) { //$NON-NLS-1$
        // The GSK directory goes last, so existing PATH entries are searched before it.
        modifiedEnginePath = env.get(envKey) + System.getProperty("path.separator") + getGSKLocation(engineProtocolVersion); //$NON-NLS-1$
        environment[i] = envKey + "=" + modifiedEnginePath; //$NON-NLS-1$
      } else {
      environment[i] = envKey + "=" + env.get(envKey); //$NON-NLS-1$
      }
      i++;
    }
    // Key 0 means no -startupKey argument is added.
    return launchEngine(0, environment, engineProtocolVersion, engineParms.toString());
  }



  /*
   * Launch the core debug engine for System z debugging.
   * 
   * @param the startup key, only passed to the engine if >= 1
   * @param the environment to pass to the engine when launching
   * @param the debugger engine 8-character hex string version
   * @param the command line options to pass to the engine
   * @return true for launch success; false if not launched.
   */
  public boolean launchEngine(int key, String environment[], String protocolVersion, String commandLineOptions)
  {
    // sanity check to ensure engine path is valid
    final String ENGINE_ERROR = LaunchzPICLMessages.CRRDG7827;
    String engineLocation = "INVALID_PATH"; // default bad location //$NON-NLS-1$

    File engineEXE = getEngineExecutable(protocolVersion);

    // A user-defined engine path is returned unchecked by getEngineExecutable, so existence is
    // checked here. Further down, a non-legacy version is appended in decimal; for example
    // "01010025" becomes -qzprotocol=16842789.
    if ((engineEXE != null) && engineEXE.exists() && engineEXE.isFile())
    { // get path
      try
      {
        engineLocation = engineEXE.getCanonicalPath();
      }
      catch (IOException ioe)
      { // keep the default bad location
      }

      // only add the protocol version if it's not a legacy protocol version
      if (!LEGACY_PROTOCOL_VERSIONS.contains(protocolVersion))
      {
        // append the protocol version as a decimal for the -qzprotocol
        // commandline option
        commandLineOptions += (" " + ARG_QZPROTOCOL_VERSION + Integer.parseInt(protocolVersion, 16)); //$NON-NLS-1$
      }

      // build command to be launched using 'key'
      String[] command = getCommand(key, engineLocation, commandLineOptions);

      // copy of the command with the keystore passphrase masked, for logging
      String[] loggedCommand = command.clone();
      // Only the logged copy is masked; command itself keeps the real passphrase for exec.
      for (int j = 0; j < loggedCommand.length; j++)
      {
        loggedCommand[j] = maskKeystorePassword(loggedCommand[j]);
      }

      // Print out command to be executed
      EnginePlugin.logText("launchEngine Command = >" + Arrays.toString(loggedCommand)); //$NON-NLS-1$

      try
      {
        // Launch the new debugger
        final Process process = Runtime.getRuntime().exec(command, environment);

        // Post-launch code
        new EngineProcess(process);

        // True means the process was started, not that the engine connected.
        return true;
      }
      catch (Exception e)
      {
        String msg = new StringBuilder("Problem occurred when executing the command: ").append(Arrays.toString(loggedCommand)).toString(); //$NON-NLS-1$
        EnginePlugin.logError(e, msg);
      }

    }
    else
    { // ENGINE not available.
      // The protocol version is bound into the message, so the user can see which engine directory
      // was missing.
      String msg = NLS.bind(ENGINE_ERROR, protocolVersion);
      EnginePlugin.logError(new Exception(), msg);
      PDTDebugUtils.fireMessageEvent(this, 1, msg);
    }

    // assume launch was NOT successful
    return false;
  }

  /*
   * Assemble array of engine commands to be passed to Runtime.exec
   * <p>
   * Always add -qhost=localhost:xxxx using the current daemon port.
   * <p>
   * Adds -startupKey/value if key >= 1.
   * <p>
   * Add individual commandline parm to commandline array for launching.
   * 
   * @param key
   * @param string with the path/file for the irmt core debug engine
   * @param all remaining parameters for the engine
   * @return parameters for processing by Runtime.exec
   */
  protected String[] getCommand(int key, String engineLocation, String commandLineOptions)
  {
    // Array to hold the command to be passed to Runtime.exec
    List<String> command = new ArrayList<>();

    // Windows needs additional arguments at the beginning to execute the
    // program
    boolean isWin = Platform.getOS().equals("win32"); //$NON-NLS-1$
    // On Windows the engine is run through cmd.exe /C, with the path quoted so that spaces in the
    // install path survive.
    if (isWin)
    {
      command.add("cmd.exe"); //$NON-NLS-1$
      command.add("/C"); //$NON-NLS-1$
      // If the install path has spaces not bookended in double quotes,
      // windows command line will fail
      command.add('"' + engineLocation + '"');
    }
    else
    {
      command.add(engineLocation);
    }

    // Now map to actual arguments as needed

    // LOCALHOST - All engines are local to the logged in user
    command.add("-qhost=" + "localhost:" + new Integer(DaemonCore.getCurrentPort()).toString()); //$NON-NLS-1$ //$NON-NLS-2$

    // STARTUP key (>=1)
    if (key >= 1)
    {
      // The startup key is sent only for values of 1 or more; 0 or a negative value omits it.
      command.add("-startupKey=" + new Integer(key).toString()); //$NON-NLS-1$
    }

    // ALL remaining OPTION/PARMS from commandline parsing
    if (commandLineOptions != null)
    {
      // Splitting on a single blank yields empty tokens for runs of blanks. Those are skipped
      // below.
      String[] parms = commandLineOptions.split(" ");//$NON-NLS-1$
      for (String parm : parms)
      {
        if (!parm.trim().isEmpty())
        { // empty if user added multiple blanks
          command.add(parm.trim());
        }
      }
    }

    return command.toArray(new String[command.size()]);
  }

  /**
   * Method getGSKLocation
   * <p>
   * Purpose; locates the directory that the GSK files exist in
   * 
   * @return String, null if not found
   */
  protected String getGSKLocation(String protocolVersion)
  {

    // If the bundle is absent, null is returned with no log entry.
    Bundle engineBundle = Platform.getBundle("com.ibm.debug.idebug.engine"); //$NON-NLS-1$

    if (null != engineBundle)
    {

      // Find the path of the GSK binaries, will resolve literal fragment
      // path
      IPath partialFragmentPath = new Path(ZPICL_GSK_PATH);

      // Now map to a Java file
      URL fragmentURL = FileLocator.find(engineBundle, partialFragmentPath, null);
      // A missing directory or a failed file conversion falls through to the error log, and then
      // null is returned.
      if (fragmentURL != null)
      {
        try
        {
          // Find the local file location of the bundle
          URL localURL = FileLocator.toFileURL(fragmentURL);

          // Get the path
          IPath fragmentPath = new Path(localURL.getPath());

          // the path to be returned to the engine
          return fragmentPath.toOSString();

        }
        catch (Exception e)
        {
          EnginePlugin.logError(e);

          // fall through to final logging message describing the problem to the user
        }
      }

      // If no path returned (bad path) then just put out a simple error as to why the
      // the launch will fail.
      String msg = new StringBuilder("Could not locate local GSK binaries for System z Integrated Debug engine: ").append(partialFragmentPath.toOSString()).toString(); //$NON-NLS-1$
      EnginePlugin.logError(new Exception(), msg);

    }

    return null;
  }

  /*
   * Retrieve the System z Integrated Debug engine executable for this platform.
   * A user-defined engine path from the preferences takes precedence; otherwise the engine is
   * looked up in the engine bundle, in the protocol version directory for legacy versions or
   * in the bootstrap directory for all others.
   * 
   * @return a valid System z Integrated Debug engine, null if not found
   */
  protected File getEngineExecutable(String protocolVersion)
  {
    File engine = null;

    // check first for any override to the engine by user/developer
    String userDefinedEnginePath = LaunchzPICLPreferences.getZPICLEnginePath();
    // The user override takes precedence and is returned without checking that the file exists.
    // The preference value is expected to be non-null.
    if (!userDefinedEnginePath.isEmpty())
    {
      engine = new File(userDefinedEnginePath + File.separatorChar + this.fEngineName);
      return engine;
    }

    Bundle engineBundle = Platform.getBundle("com.ibm.debug.idebug.engine"); //$NON-NLS-1$

    if (null != engineBundle)
    {
      String engineProtocolDirectory = protocolVersion;
      // For example, legacy "01010020" resolves to "01010020/linux/x86_64/engine/bin/irmtdbgz",
      // and any other version resolves to "bootstrap/linux/x86_64/engine/bin/irmtdbgz".
      if (LEGACY_PROTOCOL_VERSIONS.contains(protocolVersion))
      {
        engineProtocolDirectory = protocolVersion;
      }
      else
      {
        engineProtocolDirectory = BOOTSTRAP_ENGINE_DIRECTORY;
      }

      // Find the path of the engine executable, will resolve literal fragment
      // path
      IPath partialFragmentPath = new Path(engineProtocolDirectory + File.separatorChar + ZPICL_ENGINE_PATH);

      // Now map to a Java file
      URL fragmentURL = FileLocator.find(engineBundle, partialFragmentPath, null);
      if (fragmentURL != null)
      {
        try
        {
          // Find the local file location of the bundle/engine
          URL localURL = FileLocator.toFileURL(fragmentURL);

          // Get the path
          IPath fragmentPath = new Path(localURL.getPath());

          // Return the debugger engine if accessible
          String path = fragmentPath.toOSString();

          engine = new File(path + File.separatorChar + this.fEngineName);
          // A bundle path is returned only when it names an existing regular file; otherwise the
          // error is logged and null is returned.
          if (engine.exists() && engine.isFile())
          {
            return engine;
          }
        }
        catch (Exception e)
        {
          EnginePlugin.logError(e);

          // fall through to final logging message describing the problem to the user
        }
      }

      // If no exe returned (bad path) then just put out a simple error as to why the
      // the launch will fail.
      String msg = new StringBuilder("Could not locate local System z Integrated Debug engine: ").append(partialFragmentPath.toOSString()).toString(); //$NON-NLS-1$
      EnginePlugin.logError(new Exception(), msg);

    }

    // engine not found
    return null;
  }


  /**
   * This always returns null.
   */
  public URL getInstallDirectory()
  {
    return null;
  }

  /**
   * The default version is legacy, so null options reach getCommand unchanged and add no
   * arguments.
   */
  public boolean launchEngine(int key, String environment[])
  {
    // use literal default version
    return launchEngine(key, environment, PROTOCOL_VERSION_901, null);
  }
  
  public boolean launchEngine(int key, String environment[],String commandLineOptions)
  {
    // use literal default version
    return launchEngine(key, environment, PROTOCOL_VERSION_901, commandLineOptions);
  }

}
