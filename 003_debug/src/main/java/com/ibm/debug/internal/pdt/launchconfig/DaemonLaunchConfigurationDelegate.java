/*
 * Turns an incoming debug daemon connection into a debug session. figureOutWhatToDo parses the
 * daemon input; if it carries a startup key, it hands the connection to the target already waiting
 * under that key and stops. Otherwise it stores the input under a fresh key, finds or creates a
 * launch configuration for the program, writes the key into that configuration and launches it in
 * debug mode. Eclipse then calls launch, which reads the key back, resets it and adds the debug
 * target registered for that key to the launch. So startConfig must run before launch.
 */
package com.ibm.debug.internal.pdt.launchconfig;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.daemon.DaemonConnectionInfo;
import com.ibm.debug.daemon.DaemonSocketConnection;
import com.ibm.debug.daemon.IDaemonDebugTarget;
import com.ibm.debug.daemon.IOldDaemonDefaultSupport;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.core.OldEngineParameters;
import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.ui.dialogs.PDTLaunchConfigListDialog;
import com.ibm.debug.internal.pdt.ui.util.StatusInfo;
import com.ibm.debug.pdt.internal.core.launch.PICLAttachInfo;
import com.ibm.debug.pdt.internal.core.launch.PICLLoadInfo;
import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;

import java.util.ArrayList;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;

/**
 * Acts both as the daemon's handler (figureOutWhatToDo) and as a launch delegate (launch); the two
 * halves share state only through CoreDaemon's key-indexed store and the "Key" configuration
 * attribute.
 */
public class DaemonLaunchConfigurationDelegate implements IOldDaemonDefaultSupport, ILaunchConfigurationDelegate
{
	/**
	 * Configurations of this type are matched by their "ProgramName" attribute, and this is the
	 * type created when nothing matches.
	 */
	private static final String DAEMON_INCOMING_CONFIG_TYPE = "com.ibm.debug.PDTDaemonApplication";

	/**
	 * Configurations of these two types are matched by their configuration name instead: load for
	 * non-attach engines, attach otherwise.
	 */
	private static final String DAEMON_LOAD_CONFIG_TYPE = "com.ibm.debug.loadPICLApplicationDaemon";
	private static final String DAEMON_ATTACH_CONFIG_TYPE = "com.ibm.debug.attachPICLApplicationDaemon";

	/**
	 * Fallback configuration name, used when the program name is not a valid workspace file name.
	 */
	private static final String DEFAULT_CONFIG_NAME = "com.ibm.debug.default"; //TODO: Translate!

	
	/**
	 * Maps the engine parameters onto attach or load startup info, copying the process ID, program
	 * name or parameters only when non-null, and returns null when engineParms is null. The engine
	 * counts as waiting exactly when connection info is present.
	 */
	protected static PICLAbstractStartupInfo createPICLStartupInfo(OldEngineParameters engineParms)
	{
		PICLAbstractStartupInfo startupInfo = null;
		
		if (engineParms != null)
		{
			if (engineParms.isAttach())
			{
				startupInfo = new PICLAttachInfo();
				if (engineParms.getProcessID() != null)
					((PICLAttachInfo)startupInfo).setProcessID(engineParms.getProcessID());
				startupInfo.setStartupBehaviour(engineParms.getAttachStartupBehaviour());
			}
			else
			{
				startupInfo = new PICLLoadInfo();
				if (engineParms.getProgramName() != null)
					((PICLLoadInfo)startupInfo).setProgramName(engineParms.getProgramName());
				if (engineParms.getProgramParms() != null)
					((PICLLoadInfo)startupInfo).setProgramParms(engineParms.getProgramParms());
				startupInfo.setStartupBehaviour(engineParms.getLoadStartupBehaviour());
			}
			


			
			if (engineParms.getConnectionInfo() != null)
			{
				startupInfo.setEngineConnectionInfo(engineParms.getConnectionInfo());
				startupInfo.setEngineWaiting(true);
			}
			else
				startupInfo.setEngineWaiting(false);
		}
		
		return startupInfo;
	}

	/**
	 * Builds a target with no launch yet and passes it the engine connection, setting the flag
	 * when the conduit is the string "0". The info must carry connection info, because its conduit
	 * is read without a null check.
	 */
	protected static PICLDebugTarget createPICLDebugTarget(PICLAbstractStartupInfo info, int key)
	{
		PICLDebugTarget target = new PICLDebugTarget(null, info, info
				.getEngineConnectionInfo(), key); // accepting a null

		if (target != null)
		{
			if (info.getEngineConnectionInfo().getConduit().equals("0"))
			{
				((IDaemonDebugTarget) target).engineIsWaiting(info
						.getEngineConnectionInfo(), true);
			} else
				// this is not 0 so we know it is the 'real' conduit
				((IDaemonDebugTarget) target).engineIsWaiting(info
						.getEngineConnectionInfo(), false);
		}
		return target;
	}

	/**
	 * A null title and an empty title are treated alike, so callers only ever see null or a
	 * non-empty name.
	 */
	protected static String getProgramNameFromDaemonConnection(OldEngineParameters engineParms)
	{
		String programName = null;
		String titleParm = engineParms.getTitle();
		if ((titleParm != null) && (titleParm.length() > 0))
		{
			programName = titleParm;
		}
		return programName;
	}

	/**
	 * Writes the key into the saved configuration so launch can later recover the daemon input
	 * stored under it, then sets the perspective for this configuration type in debug mode and
	 * launches. Failures are logged and not rethrown, so the caller cannot tell whether the launch
	 * started.
	 */
	protected static void startConfig(ILaunchConfiguration delegateLaunchConfig, int key)
	{
		try
		{
			ILaunchConfigurationWorkingCopy tempWorkingCopy = delegateLaunchConfig
					.getWorkingCopy();
			tempWorkingCopy.setAttribute("Key", key);
			tempWorkingCopy.doSave();
			String switchPersID = PICLDebugPlugin.getPrefSwitchPerspectiveID();
			DebugUITools.setLaunchPerspective(tempWorkingCopy.getType(),
					ILaunchManager.DEBUG_MODE, switchPersID);
			// Launching only after doSave matters: launch reads the saved key, and without it
			// would find the sentinel and refuse.
			delegateLaunchConfig.launch(ILaunchManager.DEBUG_MODE, null);
		}
		catch (CoreException ce)
		{
			PICLUtils.logError(ce);
		}
	}

	/**
	 * Searches first among incoming-daemon configurations whose "ProgramName" equals programName,
	 * then among load or attach configurations whose name equals it. A match in the second search
	 * replaces any choice from the first, so with an incoming config for "foo" and a load config
	 * named "foo", the load config is returned. Returns null on an empty name, no match, a
	 * cancelled dialog or a logged CoreException.
	 */
	protected static ILaunchConfiguration findExistingLaunchConfig(String programName,
			OldEngineParameters engineParms)
	{
		ILaunchConfiguration theConfig = null;

		if ((programName == null) || (programName.length() == 0))
			return null; // we don't need to find anything - we need to make
							// the temp config and use it

		try
		{
			ILaunchConfigurationType configType = DebugPlugin.getDefault()
					.getLaunchManager().getLaunchConfigurationType(
							DAEMON_INCOMING_CONFIG_TYPE);
			ILaunchConfiguration[] configList = DebugPlugin.getDefault()
					.getLaunchManager().getLaunchConfigurations(configType);

			ArrayList matchingConfigs = new ArrayList();
			for (int i = 0; i < configList.length; i++)
			{
				ILaunchConfiguration currentConfig = configList[i];
				String existingProgramName = currentConfig.getAttribute(
						"ProgramName", "none");
				if (existingProgramName.equals(programName))
				matchingConfigs.add(currentConfig);
			}
			if (matchingConfigs.size() == 1) //only one config starts with this
											// program name
				theConfig = (ILaunchConfiguration) matchingConfigs.get(0);

			else if (matchingConfigs.size() > 1)
			{
				Object[] displayArray = matchingConfigs.toArray();

				PDTLaunchConfigListDialog configListDialog = new PDTLaunchConfigListDialog(
						PICLUtils.getShell(), programName);

				final PDTLaunchConfigListDialog dialog = configListDialog;
				// The dialog runs on the UI thread through syncExec, which blocks until it closes,
				// so its return code and result can be read right afterwards.
				PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable()
				{
					public void run()
					{
						dialog.setInput(displayArray);
						dialog.open();
					}
				});

				if (configListDialog.getReturnCode() == Window.OK)
				{
					Object[] results = configListDialog.getResult();
					if ((results != null) && (results.length > 0))
						theConfig = (ILaunchConfiguration) results[0]; //find
																	// the one
																	// that was
																	// chosen
																	// and make
																	// it the
																	// new
																	// config
				}
			}
			if (!engineParms.isAttach())
			{
				configType = DebugPlugin.getDefault().getLaunchManager()
						.getLaunchConfigurationType(DAEMON_LOAD_CONFIG_TYPE);
				configList = DebugPlugin.getDefault().getLaunchManager()
						.getLaunchConfigurations(configType);
				for (int i = 0; i < configList.length; i++)
				{
					ILaunchConfiguration currentConfig = configList[i];
					String existingProgramName = currentConfig.getName();
					if (existingProgramName.equals(programName)) //if the
																	// duplicate
																	// config
																	// already
																	// exists,
																	// don't
																	// create a
																	// new one
					{
						theConfig = currentConfig;
						break;
					}
				}
			} else
			// attach
			{
				configType = DebugPlugin.getDefault().getLaunchManager()
						.getLaunchConfigurationType(DAEMON_ATTACH_CONFIG_TYPE);
				configList = DebugPlugin.getDefault().getLaunchManager()
						.getLaunchConfigurations(configType);
				for (int i = 0; i < configList.length; i++)
				{
					ILaunchConfiguration currentConfig = configList[i];
					String existingProgramName = currentConfig.getName();
					if (existingProgramName.equals(programName)) //if the
																	// duplicate
																	// config
																	// already
																	// exists,
																	// don't
																	// create a
																	// new one
					{
						theConfig = currentConfig;
						break;
					}
				}
			}
		}
		catch (CoreException ce)
		{
			PICLUtils.logError(ce);
		}

		return theConfig;
	}

	/**
	 * Creates and saves a new configuration of type configID named after the program. An invalid
	 * name falls back to DEFAULT_CONFIG_NAME and a name already in use is made unique by the
	 * launch manager. The "ProgramName" attribute always keeps programName, so
	 * findExistingLaunchConfig matches it next time. daemonInput and engineParms are not read.
	 * Returns null if the type is missing or saving fails.
	 */
	protected static ILaunchConfiguration createLaunchConfig(String configID,
			CoreDaemon.OldDaemonInput daemonInput, OldEngineParameters engineParms,
			String programName)
	{
		ILaunchConfigurationType configType = DebugPlugin.getDefault()
				.getLaunchManager().getLaunchConfigurationType(configID);
		ILaunchConfiguration theConfig = null;
		String configName = programName;

		if (configType == null)
			return null; // config type is not available

		try
		{
			IStatus status = ResourcesPlugin.getWorkspace().validateName(
					configName, IResource.FILE);
			if (!status.isOK())
			{
				String details = 
					"Launch configuration name "
						+ configName + " "
						+ "was specified on "
						+ "the debug daemon connect, but is"
						+ " invalid for the filesystem"; //TODO: Translate the details string
				PICLUtils.logString(configName,details);
				configName = DEFAULT_CONFIG_NAME;
			}
			if (DebugPlugin.getDefault().getLaunchManager()
					.isExistingLaunchConfigurationName(configName))
				configName = DebugPlugin.getDefault().getLaunchManager()
						.generateUniqueLaunchConfigurationNameFrom(configName);
			ILaunchConfigurationWorkingCopy tempWorkingCopy = configType
					.newInstance(null, configName);
			// keep the program name as given, even if the config name differs
			tempWorkingCopy.setAttribute("ProgramName", programName);
			theConfig = tempWorkingCopy.doSave();
		}
		catch (CoreException ce)
		{
			PICLUtils.logError(ce);
		}
		return theConfig;
	}

	/**
	 * Returns false when no new launch is needed or the engine process is gone, and true
	 * otherwise, even when no configuration could be created. Synchronized so that connections
	 * arriving together are handled one at a time on this instance.
	 */
	public synchronized boolean figureOutWhatToDo(CoreDaemon.OldDaemonInput daemonInput)
	{
		CoreDaemon.OldDaemonInput daemonInputCast = null;
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, "In default Launcher");
		daemonInputCast = daemonInput;
		OldEngineParameters engineParms = new OldEngineParameters();
		engineParms.setInfo(daemonInputCast.getInputArray(),
				daemonInputCast.getSocket().getSocket());
		// Connection info is dereferenced here without a check; being non-null, it later makes
		// createPICLStartupInfo mark the engine as waiting.
		engineParms.getConnectionInfo().setConnection(daemonInputCast.getSocket());

		String programName;
		ILaunchConfiguration delegateLaunchConfig = null;

		if (engineParms.getStartupKey() != null) // an existing debug target
													// is waiting for this engine
		{
			if (PICLDebugPlugin.fPDT)
				PICLUtils.logString(this, "Startup key found");

			if (PICLDebugPlugin.fPDT)
				PICLUtils.logString(this, "Host/Port="
						+ engineParms.getConnectionInfo().getHost()
						+ engineParms.getConnectionInfo().getConduit());
			// A fresh connection info wraps the same socket for the target waiting under the
			// startup key, which must parse as a decimal integer.
			DaemonConnectionInfo connInfo = new DaemonConnectionInfo(engineParms
					.getConnectionInfo().getHost(), engineParms.getConnectionInfo()
					.getConduit());
			connInfo.setConnection(new DaemonSocketConnection(daemonInputCast
					.getSocket().getSocket()));
			IDebugTarget debugTarget = CoreDaemon.retrieveDebugTarget(Integer
					.parseInt(engineParms.getStartupKey()));

			if (debugTarget != null)
			{
				if (PICLDebugPlugin.fPDT)
					PICLUtils.logString(this, "calling debug target.engineIsWaiting()");
				if (engineParms.getConnectionInfo().getConduit().equals("0"))
					((IDaemonDebugTarget) debugTarget).engineIsWaiting(connInfo, true);
				else
					((IDaemonDebugTarget) debugTarget).engineIsWaiting(connInfo, false);
			}
			return false; //because we don't need a whole new launch
		}

		// first check to see if we already have a launch config which matches
		programName = getProgramNameFromDaemonConnection(engineParms);
		if (programName != null)
			delegateLaunchConfig = findExistingLaunchConfig(programName, engineParms);

		// The input is stored under a new key before any launch, so launch can fetch it through
		// the key that startConfig writes into the configuration.
		int key = CoreDaemon.generateKey();
		CoreDaemon.storeOldDaemonInput(key, daemonInputCast);

		try
		{
			if (delegateLaunchConfig != null)
			{
				// A matched incoming-daemon configuration falls through, so an engine target is
				// created for this key before the configuration is launched; load or attach
				// configurations are launched at once.
				if ((delegateLaunchConfig.getType().getIdentifier()
						.equals(DAEMON_INCOMING_CONFIG_TYPE)))
				{
					// Incoming daemon configs are not started directly here;
					// the engine target is created first
				}
				else
				{
					startConfig(delegateLaunchConfig, key);
					return true;
				}
			}

			// Just to get the program name from the engine ...
			PICLAbstractStartupInfo engineInfo = createPICLStartupInfo(engineParms);
			PICLDebugTarget engineTarget = createPICLDebugTarget(engineInfo,
					key);
			if ((engineTarget == null)
					|| ((DebuggeeProcess) engineTarget.getProcess() == null))
				return false; // the engine has gone away, don't launch config
			// With no title, the name comes from the engine's process, so a configuration can
			// still be found or created for it.
			if (programName == null)
				programName = ((DebuggeeProcess) engineTarget.getProcess())
						.getBasePgmProfileName();
		}
		catch (CoreException ce)
		{
			PICLUtils.logError(ce);
		}
		// The search is repeated only when the first one was skipped for lack of a title or found
		// nothing, now that the name may come from the engine.
		if (delegateLaunchConfig == null)
			delegateLaunchConfig = findExistingLaunchConfig(programName, engineParms);
		
		if (delegateLaunchConfig == null)
			delegateLaunchConfig = createLaunchConfig(DAEMON_INCOMING_CONFIG_TYPE, daemonInputCast,
					engineParms,programName);

		if (delegateLaunchConfig != null)
		{
			startConfig(delegateLaunchConfig,key);
		}
		return true;
	}

	/**
	 * Runs when startConfig launches a configuration. A missing key attribute reads as the -99999
	 * sentinel, meaning the configuration was not started by the daemon, and the launch is
	 * refused.
	 */
	public void launch(ILaunchConfiguration config, String mode,
			ILaunch launch, IProgressMonitor monitor) throws CoreException
	{
		if (PICLDebugPlugin.fPDT)
			PICLUtils.logString(this, "Got to the daemon launch config delegate");
		int key = config.getAttribute("Key", -99999);
		if (key == -99999)
		{
			StatusInfo status = new StatusInfo();
			status.setError(PICLMessages.Load_unsupportedDaemonLaunch);
			throw new CoreException(status);
		}
		// The key is reset to the sentinel before use, so relaunching the same configuration later
		// is refused instead of reusing this key.
		ILaunchConfigurationWorkingCopy tempWorkingCopy = config.getWorkingCopy();
		tempWorkingCopy.setAttribute("Key", -99999);
		tempWorkingCopy.doSave();
				
		CoreDaemon.OldDaemonInput daemonInput = CoreDaemon.retrieveOldDaemonInput(key);
		if (daemonInput == null)
		{
			StatusInfo status = new StatusInfo();
			status.setError(PICLMessages.Load_errorTitle);
			throw new CoreException(status);
		}
		else
		{
			
			// When no target is registered under the key, nothing is added and the launch ends
			// with no debug target.
			PICLDebugTarget currentTarget = PICLDebugPlugin.getInstance()
			.getDebugTarget(key);
			
			if (currentTarget != null)
			{
				
				currentTarget.setLaunch(launch);
				EPDC_EngineSession currentSession = currentTarget.getEngineSession();
				// zTPF engines get a STATE suspend event before the process is added and the target
				// joins the launch.
				if (currentSession.iszTPFengine())
					currentTarget.fireSuspendEvent(DebugEvent.STATE);
				currentTarget.processAdded(null);
				launch.addDebugTarget(currentTarget);
			}
		}

	}
	
}
