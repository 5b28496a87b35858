package com.ibm.debug.pdt.internal.ui.launchconfig;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.daemon.IDaemonDebugTarget2;
import com.ibm.debug.daemon.IOldDaemonDefaultSupport;
import com.ibm.debug.daemon.IOldDaemonSupport;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.EngineParameters;
import com.ibm.debug.pdt.internal.core.OldEngineParameters;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.launch.IPICLAttachInfo;
import com.ibm.debug.pdt.internal.core.launch.IPICLLoadInfo;
import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;
import com.ibm.debug.pdt.internal.core.launch.PICLAttachInfo;
import com.ibm.debug.pdt.internal.core.launch.PICLLoadInfo;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLDebugTarget;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.dialogs.PDTLaunchConfigListDialog;
import com.ibm.debug.pdt.internal.ui.preferences.PreferenceUI;
import com.ibm.debug.pdt.internal.ui.preferences.PreferenceUIConstants;
import com.ibm.debug.pdt.internal.ui.util.StatusInfo;

import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchDelegate;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.internal.ui.launchConfigurations.LaunchConfigurationManager;
import org.eclipse.debug.internal.ui.launchConfigurations.LaunchHistory;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.ui.PlatformUI;

public class DaemonLaunchConfigurationDelegate implements IOldDaemonDefaultSupport, ILaunchConfigurationDelegate {

    public static final String DAEMON_INCOMING_CONFIG_TYPE = "com.ibm.debug.PDTDaemonApplication";
    private static final String DAEMON_LOAD_CONFIG_TYPE = "com.ibm.debug.loadPICLApplicationDaemon";
    private static final String DAEMON_ATTACH_CONFIG_TYPE = "com.ibm.debug.attachPICLApplicationDaemon";
        
    private static final String DEFAULT_CONFIG_NAME = "com.ibm.debug.default";
    private static final String LAUNCH_CONFIG_SOURCE_LOCATOR_KEY = "org.eclipse.debug.core.source_locator_id"; //$NON-NLS-1$
    private static final String GOOD_SOURCE_LOCATOR_ID = "com.ibm.debug.pdt.PDTSourceLocator"; //$NON-NLS-1$
    private static final String BAD_SOURCE_LOCATOR_ID = "com.ibm.debug.pdt.ui.PDTSourceLocator"; //$NON-NLS-1$
    private static final String CODE_COVERAGE_MODE = "compiled_coverage";    
    private static final ILaunchConfiguration[] EMPTY_LAUNCHCONFIGS = new ILaunchConfiguration[0];
    private static final String CODE_COVERAGE_LAUNCH_GROUP = "com.ibm.debug.launch.pdt.coverage";
    
    /**
     * This is the attribute stored in the launch config that does the switching of
     * perspectives.
     */
  
    public static final String CONFIG_PERSPECTIVE = "Perspective"; //$NON-NLS-1$
	
    /**
     * Maps launch config type, then mode, to the perspective id that was in place before a custom
     * perspective was applied. Null until the first save. Entries are never removed, only
     * overwritten.
     */
    private static volatile Map<ILaunchConfigurationType, Map<String,String>> fOldPerspectivesMap = null;
     
    /**
     * Returns null for null parameters. The engine counts as waiting exactly when the parameters
     * carry a connection.
     */
    protected static PICLAbstractStartupInfo createPICLStartupInfo(OldEngineParameters engineParameters) {
        PICLAbstractStartupInfo startupInfo = null;
        if (engineParameters != null)
        {
            if (engineParameters.isAttach()) {
                startupInfo = new PICLAttachInfo(engineParameters);
            }
            else {
                startupInfo = new PICLLoadInfo(engineParameters);
            }
            if (engineParameters.getConnection() != null)
            {
                startupInfo.setEngineConnection(engineParameters.getConnection());
                startupInfo.setEngineWaiting(true);
            }
            else
            {
                startupInfo.setEngineWaiting(false);
            }
        }
      
        return startupInfo;
    }
    
    /**
     * A specialized target registered with the core plugin takes precedence. PICLDebugTarget is
     * the fallback.
     */
    protected static IPDTDebugTarget createDebugTarget(PICLAbstractStartupInfo startupInfo, ILaunchConfiguration launchConfig, int key)
    {
        Socket socket = startupInfo.getEngineConnection();
        startupInfo.setLaunchConfig(launchConfig);
        IPDTDebugTarget target = PDTCorePlugin.getSpecializedDebugTarget(null, startupInfo, launchConfig, key);
        if (target == null)
        {
            target = new PICLDebugTarget(null, startupInfo, socket, key);
        }

       	if (target instanceof IDaemonDebugTarget2)
        	((IDaemonDebugTarget2)target).engineIsWaiting(socket, socket.getLocalPort() != 0);
        return target;
    }

    protected static String getProgramName(PICLAbstractStartupInfo startInfo)
    {
        String programName = null;
        EngineParameters engineParameters = startInfo.getEngineParms();
        
        // Gather the program name so we can look for a launch config that
        // is associated with the program.
        //   1st - check to see if the TITLE input is provided.
        //   2nd - check to see if there is a valid startupKey
        //   3rd - check to see if there is a valid program name (ONLY for load)
        //   4th - check to see if there is a valid profile name (for Team)
        programName = engineParameters.getTitle();
        // The title wins when present. Otherwise the first non-empty value in the order listed
        // above is returned. The result is null when none is found.
        if (PDTCoreUtils.isEmpty(programName))
        {    
            String startupKey = engineParameters.getStartupKey();
            if (startupKey != null)
            {
                // The limit of 3 keeps any further commas in the last part. "12, MYPGM ,a,b"
                // splits into "12", " MYPGM ", "a,b" and returns "MYPGM".
                String[] startKeyParms = startupKey.split(",", 3);
                if (startKeyParms.length > 1) { // program name should be 2nd value
                    String pgmName = startKeyParms[1];
                    if (!pgmName.trim().isEmpty()) {
                        return pgmName.trim();
                    }
                }
            }
            if (startInfo instanceof IPICLLoadInfo)
            {
                programName = ((IPICLLoadInfo) startInfo).getProgramName();
                if (!PDTCoreUtils.isEmpty(programName))
                {
                    return programName;
                }
            }
            // This may be null. useDelegateLaunchConfig then falls back to the process profile
            // name.
            programName = engineParameters.getAttribute("com.ibm.debug.pdt.team.profileName");
        }
        
        return programName;
      
    }   
    protected static ILaunch startConfig(ILaunchConfiguration delegateLaunchConfig, int key)
    {
        return startConfig(delegateLaunchConfig, key, ILaunchManager.DEBUG_MODE);
    }
    protected static ILaunch startConfig(ILaunchConfiguration delegateLaunchConfig, int key, String mode)
    {
        try
        {
            ILaunchConfigurationWorkingCopy workingConfig = delegateLaunchConfig.getWorkingCopy();
            // launch() reads this attribute back and then resets it to -99999. The working copy
            // must be saved before launching, or launch() sees the sentinel and fails.
            workingConfig.setAttribute("Key", key); //$NON-NLS-1$
            
            // This runs before doSave so the saved config carries the corrected locator id.
            fixupSourceLocatorId(workingConfig);
            workingConfig.doSave();
            // A custom perspective from the config takes precedence. Only without one is the
            // preference applied to the whole config type.
            if (!isCustomPerpectiveRegistered(delegateLaunchConfig, mode)) {
				// Change the 'switch perspective to' based on the prefs
				// setting.
            	if (PreferenceUIConstants.SHOW_SWITCHPERSPECTIVEIDPREF) {
            		String perspectiveID = PreferenceUI.getSwitchPerspectiveID();
            		DebugUITools.setLaunchPerspective(workingConfig.getType(),
            				mode, perspectiveID);
            	}
            	// else leave the workbenches perspective alone - let user control.
            }

           // The platform calls this class's launch() with the saved config. Returns null only
           // when a CoreException was thrown above.
           return delegateLaunchConfig.launch(mode, null);
        }
        catch (CoreException e)
        {
            PICLUtils.logError(e);
        }
        return null; // error
    }

	/**
	 * Replaces the wrong source locator id com.ibm.debug.pdt.ui.PDTSourceLocator
	 * in the launch configuration with com.ibm.debug.pdt.PDTSourceLocator.
	 * 
	 * @param workingConfig
	 * @throws CoreException
	 */
	private static void fixupSourceLocatorId(ILaunchConfigurationWorkingCopy workingConfig)
    throws CoreException
    {
        // With this default, a config lacking the attribute never equals the bad id and is left
        // unchanged.
        String locatorId = workingConfig.getAttribute(LAUNCH_CONFIG_SOURCE_LOCATOR_KEY, PICLLabels.debug_element_unknown);
        if (locatorId.equals(BAD_SOURCE_LOCATOR_ID))
        {
            //fix it -- should be com.ibm.debug.pdt.PDTSourceLocator
            workingConfig.setAttribute(LAUNCH_CONFIG_SOURCE_LOCATOR_KEY, GOOD_SOURCE_LOCATOR_ID);
        }
    }

	/**
	 * This is where we work to try to find a launch config to match the input
	 * that we received to the daemon. This will entail 2 searches:
	 * 
	 * <OL>
	 * <LI>Use the programName (non-blank) and query for an already run
	 * Configuration.
	 * <LI>Look for a load or attach daemon configuration (based on the input
	 * type) named after the program.
	 * </OL>
	 * 
	 * @param programName
	 *            that was determined from the input.
	 * @param engineParameters
	 *            input that was received.
	 * @return a valid ILaunchConfiguration or null if one can't be found.
	 */
	protected static ILaunchConfiguration findExistingLaunchConfig(String programName, 
																   final OldEngineParameters engineParameters)
    {
		ILaunchConfiguration result = null;
		if (PDTCoreUtils.isEmpty(programName))
		{
			return result;
		}

		// We will first search through launch configs currently associated with the program
		// name that was provided.
		// If the num found == 1 use it.
		// else if >1 prompt user
		// else just try default approach for matching.
		ILaunchConfiguration[] matchingIncomingLaunchConfigs = findExistingIncomingLaunchConfigs(programName);
		if (matchingIncomingLaunchConfigs.length == 1)
		{
			return matchingIncomingLaunchConfigs[0];
		}
		else if (matchingIncomingLaunchConfigs.length > 1)
		{ // prompt user
			final Object[] displayArray = (Object[])matchingIncomingLaunchConfigs;
			final PDTLaunchConfigListDialog dialog = new PDTLaunchConfigListDialog(PICLUtils.getShell(), programName);
			// syncExec runs the dialog on the UI thread and blocks until it closes, so the return
			// code and result are ready on the next line.
			PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

				@Override
				public void run() {
					dialog.setInput(displayArray);
					dialog.open();
				}
			});
			// 0 is the dialog's OK code. A cancel returns null without trying the name based
			// search. OK with no selection falls through to that search.
			if (dialog.getReturnCode() != 0)
			{
				//user cancelled
				return null;
			}
			else
			{
				Object[] selectedConfigs = dialog.getResult();
				if ((selectedConfigs != null) && (selectedConfigs.length > 0)) {
					return (ILaunchConfiguration) selectedConfigs[0];
				}
			}
			// else just continue to look for a config
		}

		// Didn't find any matches based on the incomingLaunchConfigs so try
		// for default.
		try
		{
			// Only '*' is replaced here, so this matches only config names built the same way.
			String configName = programName.replace('*', '_');
			ILaunchConfigurationType configType = DebugPlugin.getDefault().getLaunchManager()
					.getLaunchConfigurationType(
							(engineParameters.isAttach()) ? DAEMON_ATTACH_CONFIG_TYPE : DAEMON_LOAD_CONFIG_TYPE);
			ILaunchConfiguration[] configs = DebugPlugin.getDefault().getLaunchManager()
					.getLaunchConfigurations(configType);
			for (ILaunchConfiguration config : configs)
			{
				if (configName.equals(config.getName()))
				{
					return config;
				}
			}                                
		}
		catch (CoreException ce)
		{
			PICLUtils.logError(ce);
		}
		return null;
	}

	public static ILaunchConfiguration[] findExistingIncomingLaunchConfigs(String programName)
	{
		if (PDTCoreUtils.isEmpty(programName))
		{
			return EMPTY_LAUNCHCONFIGS;
		}

		ArrayList<ILaunchConfiguration> matches = new ArrayList<ILaunchConfiguration>();
		try
		{
			ILaunchConfigurationType configType = DebugPlugin.getDefault().getLaunchManager()
					.getLaunchConfigurationType(DAEMON_INCOMING_CONFIG_TYPE);
			ILaunchConfiguration[] configs = DebugPlugin.getDefault().getLaunchManager()
					.getLaunchConfigurations(configType);
			for (ILaunchConfiguration config : configs)
			{
				// A config without "ProgramName" is read as "none".
				String configProgramValue = config.getAttribute("ProgramName", "none");
				if (programName.equals(configProgramValue))
				{
					matches.add(config);
				}
			}
		}
		catch (CoreException ce)
		{
			PICLUtils.logError(ce);
			return EMPTY_LAUNCHCONFIGS;
		}
		// Never returns null. An empty name, no matches or a CoreException all give the shared
		// empty array.
		return (matches.size() > 0) ? matches.toArray(new ILaunchConfiguration[matches.size()]) : EMPTY_LAUNCHCONFIGS;
	}
    
    /**
     * input and engineParameters are not used, so configs are always created from the name alone.
     */
    protected static ILaunchConfiguration createLaunchConfig(String configID, CoreDaemon.OldDaemonInput input, 
    		OldEngineParameters engineParameters, String configNameBase)
    {
    	return createLaunchConfig(configID, configNameBase);
    }
    /**
     * 
     * @param configID
     * @param configNameBase
     * @return the saved launch configuration, or null if it could not be created
     */
    public static ILaunchConfiguration createLaunchConfig(String configID, String configNameBase)
    {
        ILaunchConfigurationType configType = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(configID);
        ILaunchConfiguration savedConfig = null;
        // The unsanitized name is kept for the "ProgramName" attribute, because
        // findExistingIncomingLaunchConfigs matches on the raw name. For example, "A*B@C" gives a
        // config named "A_B_C" whose ProgramName is "A*B@C".
        String programName = configNameBase;

        if (configType == null)
        {
            return null;
        }
        
        // Make all characters that are not able to be used for a filename 
        // replaced with an underscore. This deals with characters like * and @.
        configNameBase = configNameBase.replace('*', '_');
        configNameBase = configNameBase.replace('@', '_');
        try
        {
        	// see that we got a valid name for a ui filename.
        	IStatus status = ResourcesPlugin.getWorkspace().validateName(configNameBase, IResource.FILE);
        	if (!status.isOK())
        	{
        		PICLUtils.logString(configNameBase, "Launch configuration name " + configNameBase + " was specified on the debug daemon connect, but is invalid for the filesystem");
        		// If validation fails, the fixed default name is used. The check below may still
        		// make it unique.
        		configNameBase = DEFAULT_CONFIG_NAME;
        	}
        	// generateLaunchConfigurationName returns a unique variant, so an existing config with
        	// the same name is never overwritten.
        	if (DebugPlugin.getDefault().getLaunchManager().isExistingLaunchConfigurationName(configNameBase))
        	{
        		configNameBase = DebugPlugin.getDefault().getLaunchManager().generateLaunchConfigurationName(configNameBase);
        	}
            ILaunchConfigurationWorkingCopy workingConfig = configType.newInstance(null, configNameBase);
            workingConfig.setAttribute("ProgramName", programName); 
            savedConfig = workingConfig.doSave();                         

        }
        catch (CoreException ce)
        {
        	PICLUtils.logError(ce);
        }
        return savedConfig;
    }
    
	/**
	 * synchronized serializes daemon inputs handled by this instance. Each one may show a dialog
	 * and create or save launch configs.
	 */
	@Override
     public synchronized boolean figureOutWhatToDo(IOldDaemonSupport.IOldDaemonInput input)
     {   		
    	if (PICLDebugPlugin.fPDT)
        {
            PICLUtils.logString(this, "In default Launcher");       
        }

    	OldEngineParameters engineParameters = new OldEngineParameters();
        Socket socket = (input.getSocket()).getSocket(); 
        
        // Setup the parms, etc and see if we have an existing launch config
        engineParameters.setInfo(input.getInputArray(), socket);
        // Try to see if there is an existing debug target waiting to resume processing
        if (usePreLaunchedConfig(socket, engineParameters)) {
          return true;
        }
        
        // Otherwise, actually do the launch via the framework
        // Store it away in case we get relaunched
        if (input instanceof CoreDaemon.OldDaemonInput)
        {
        	return useDelegateLaunchConfig((CoreDaemon.OldDaemonInput)input, engineParameters);
         
        }
        return false;
    }

	private boolean usePreLaunchedConfig(Socket socket, OldEngineParameters engineParameters)
	{
		// An integer startup key refers to a target stored earlier under that key. Any other key
		// is offered to the specialized targets with no launch, no config and key -1.
		if (engineParameters.isStartupKeyAnInteger())
		{
			
		    int key = Integer.parseInt(engineParameters.getStartupKey());
		    
		    if (PICLDebugPlugin.fPDT)
		    {
		        PICLUtils.logString(this, "Startup key [" + key + "] found");
		    }
		    IDebugTarget debugTarget = CoreDaemon.retrieveDebugTarget(key);
		    
		    // Returning false lets figureOutWhatToDo fall through to a full launch through the
		    // framework.
		    if (debugTarget == null) {  // If not found, use the 3 value launch approach 
		    	return false;
		    }

		    // pre-existing target found so lets apply the new engine parms to it
		    if (debugTarget instanceof IPDTDebugTarget)
		    {
		        IPDTDebugTarget target = (IPDTDebugTarget) debugTarget;
		        target.updateStartupInfo(engineParameters);
		    }
		    
		    // The user can change from loadPICL to loadPICLDaemon so we will need to throw out the
		    // DebuggerRun created by this debug target and create the new one.
		    if (debugTarget instanceof PDTDebugTarget) { // Now need to create special for Load so can execute application
		    	PDTDebugTarget pdtTarget = (PDTDebugTarget) debugTarget;
			    PICLAbstractStartupInfo startupInfo = pdtTarget.getStartupInfo();
			    if (startupInfo instanceof IPICLLoadInfo) {
				    IPICLLoadInfo loadInfo = (IPICLLoadInfo)startupInfo;

				    ILaunch launch = pdtTarget.getLaunch();
                    if (launch == null) { // the target has no launch to replace it in
                        return false;
                    }
				    ILaunchConfiguration launchConfig = launch.getLaunchConfiguration();
				    IPDTDebugTarget specialTarget = PDTCorePlugin.getSpecializedDebugTarget(launch, loadInfo, launchConfig, 
						    pdtTarget.getKey());
				    // The replacement is added to the launch before the original is removed and
				    // cleaned up. If the specialized target is not an IDaemonDebugTarget2, the
				    // original target stays.
				    if (specialTarget instanceof IDaemonDebugTarget2) {
					    launch.addDebugTarget(specialTarget);
					// Remove the original target from the launch
				    	launch.removeDebugTarget(pdtTarget);
				    	pdtTarget.doCleanup();
					    debugTarget = specialTarget; // Use this new target instead of the default
				    } 
			    }
			}
		    if (debugTarget instanceof IDaemonDebugTarget2)
		    {
		        if (PICLDebugPlugin.fPDT)
		        {
		            PICLUtils.logString(this, "calling debug target.engineIsWaiting()");
		        }
		        
	            ((IDaemonDebugTarget2)debugTarget).engineIsWaiting(socket, socket.getLocalPort() != 0);	
	        	
		        return true;
		    }
		}
		else {
		    PICLAbstractStartupInfo info = createPICLStartupInfo(engineParameters);
		    IPDTDebugTarget debugTarget = PDTCorePlugin.getSpecializedDebugTarget(null, info, null, -1);
	    	if (debugTarget != null)
	    		debugTarget.updateStartupInfo(engineParameters);
		    
		    if (debugTarget instanceof IDaemonDebugTarget2)
		    {
		        if (PICLDebugPlugin.fPDT)
		        {
		            PICLUtils.logString(this, "calling debug target.engineIsWaiting()");
		        }
		        
	            ((IDaemonDebugTarget2)debugTarget).engineIsWaiting(socket, socket.getLocalPort() != 0);	
	        	
		        return true;
		    }
        }
		return false;
	}
	
	private boolean useDelegateLaunchConfig(CoreDaemon.OldDaemonInput input, OldEngineParameters engineParameters)
	{
	    // The key is generated and the input stored before the launch. launch() reads "Key" from
	    // the saved config and uses it to look the stored input up again.
	    int key = CoreDaemon.generateKey();
	    CoreDaemon.storeOldDaemonInput(key, input);
	    PICLAbstractStartupInfo startupInfo = createPICLStartupInfo(engineParameters);
        
	    ILaunchConfiguration delegateLaunchConfig = null;
	    String programName = getProgramName(startupInfo);        
	    IPDTDebugTarget target = null;
	    // A null name means no title, startup key name, load program name or team profile was
	    // given. The target is built first so the name can come from its process profile, and it
	    // is reused below instead of being built twice.
	    if (programName == null) // Check to see if GETPGMPROF was used for NON-Team config
	    {
	    	target = createDebugTarget(startupInfo, delegateLaunchConfig, key);
	    	if (target == null || !(target.getProcess() instanceof DebuggeeProcess))
	    	{
	    		return false;
	    	}
	    	else
	    	{
	    		// Need to remove any "/" from the program profile name since PICL file names can contain "/" but not UI filenames
	    		DebuggeeProcess process = (DebuggeeProcess)target.getProcess();
        	    // Profile names can contain "/", which is not allowed in a launch config file
        	    // name.
        	    programName = PDTCoreUtils.getValidFileNameOldEscape(process.getBasePgmProfileName());
	    	}
	    }
	    
	    if (programName != null)
	    {
	        delegateLaunchConfig = findExistingLaunchConfig(programName, engineParameters);
	    }

	    if (delegateLaunchConfig == null)
	    {
	        delegateLaunchConfig = createLaunchConfig(DAEMON_INCOMING_CONFIG_TYPE, input, engineParameters, programName);
	    }
	    
	    // Now need to create special for Load so can execute application
        if ( startupInfo instanceof IPICLLoadInfo ) {
            IPICLLoadInfo loadInfo = (IPICLLoadInfo)startupInfo;
            loadInfo.setProgramName(programName);
        }

	    // If no config could be found or created, nothing is launched, but true is still returned.
	    if (delegateLaunchConfig != null)
	    {
	    	if (target == null) // If it was already constructed above, then reuse
	    	{
	    		target = createDebugTarget(startupInfo, delegateLaunchConfig, key);
	    	}
	    	String launchMode = ILaunchManager.DEBUG_MODE;
            // Code coverage launches use their own mode, so they also get their own perspective
            // setting and launch history group.
            if ( startupInfo.isCodeCoverage() ) {
                launchMode = CODE_COVERAGE_MODE;
            }
	        ILaunch launch = startConfig(delegateLaunchConfig, key, launchMode);
	        if (launch != null)
	        {
	            target.setLaunch(launch);
	            launch.addDebugTarget(target);
	        }
	    }

	    return true;
	}

	/**
	 * This is called by the platform when we start.
	 * 
	 * @param configuration
	 * @param mode
	 * @param launch
	 * @param monitor
	 * @throws CoreException
	 */
	@Override
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {
		// Daemon configs are removed from the debug and coverage histories so they do not build up
		// in the menus.
		removeFromHistory(launch);

		if (PICLDebugPlugin.fPDT) {
			PICLUtils.logString(this, "Got to the daemon launch config delegate");
		}
		// Get the Key from the launch config
		int key = configuration.getAttribute("Key", -99999);

		if (key == -99999) {
			StatusInfo status = new StatusInfo();
			status.setError(PICLMessages.Load_unsupportedDaemonLaunch);
			throw new CoreException(status);
		}

		// Clear the key off the launch config -- have gotten stale keys received in the daemon session
		// if resume is hit twice after a launch config was used and then the perspective auto switch kicked off again.
		// A second debugger session was started rather than doing the usePrelaunchedConfig processing
		ILaunchConfigurationWorkingCopy workingCopy = configuration.getWorkingCopy();
		// The key is cleared and saved before anything else. A later relaunch of this config, for
		// example from history or after a perspective switch, then hits the -99999 check above and
		// fails. It can no longer start a second session with a stale key.
		workingCopy.setAttribute("Key", -99999);
		workingCopy.doSave();

		// If we got started push down, get the parms from the socket that was
		// saved
		CoreDaemon.OldDaemonInput input = CoreDaemon.retrieveOldDaemonInput(key);
		if (input == null) {
			StatusInfo status = new StatusInfo();
			status.setError(PICLLabels.Load_errorTitle);
			throw new CoreException(status);
		}
		PDTCorePlugin.getInstance();
		// If no target is registered under the key, the launch completes without a target being
		// added here.
		IPDTDebugTarget target = PDTCorePlugin.getDebugTarget(key);
		if (target != null) {
			// Reset the launch attribute on the target
			target.setLaunch(launch);

			if (target instanceof PICLDebugTarget) {
				PICLDebugTarget piclTarget = (PICLDebugTarget) target;
				EPDC_EngineSession engineSession = piclTarget.getEngineSession();

				// Make sure we stop at the appropriate level in zTPF and
				// also for attach
				if (engineSession.iszTPFengine() || (Object) piclTarget.getStartupInfo() instanceof IPICLAttachInfo) {
					piclTarget.fireSuspendEvent(256);
				}

				// Tickle the tile label of the debugger view in order to clear
				// the one created by the temp engine started up by the push
				piclTarget.processAdded(null);
			}
			launch.addDebugTarget(target);
		}
	}
	
	/**
	 * Remove the launch config from the debug and code coverage launch
	 * histories so it does not accumulate in the run and debug menus.
	 */
	public void removeFromHistory(ILaunch launch)
	{
		// Launches without a config have no history entry to remove.
		if ((launch != null) && (launch.getLaunchConfiguration() != null))
		{
			// Remove the launch config from history 
			LaunchHistory history = DebugUIPlugin.getDefault().getLaunchConfigurationManager().getLaunchHistory(IDebugUIConstants.ID_DEBUG_LAUNCH_GROUP);
			if(history!=null) {	
				history.removeFromHistory(launch.getLaunchConfiguration());
			}
			
			//Also remove code coverage run mode launch configuration from launch history
			history = DebugUIPlugin.getDefault().getLaunchConfigurationManager().getLaunchHistory(CODE_COVERAGE_LAUNCH_GROUP);
			if(history!=null) {	
				history.removeFromHistory(launch.getLaunchConfiguration());
			}	
		}
	}
	/** 
	 * @param config
	 * @return true if the perspective was set or false if no custom perspective info was found
	 */
	private static boolean isCustomPerpectiveRegistered(ILaunchConfiguration config, String mode) {
		try	{
			// Any earlier custom override for this type and mode is undone first.
			// saveOldPerspective below therefore records the restored perspective, not a custom
			// one from a previous launch.
			restoreOldPerspective(config, mode);
			String perspectiveId = getCustomPerspectiveId(config, mode);
			if (perspectiveId==null) return false;
			// remember the current perspective before overriding it
			saveOldPerspective(config, mode); 
			HashSet<String> modes = new HashSet<String>();
			modes.add(mode);
			DebugUITools.setLaunchPerspective(config.getType(), getDelegate(config, modes), modes, perspectiveId);
			return true;
          }
          catch (CoreException e) {
              PICLUtils.logError(e);
          }
		return false;
	}
	
   private static ILaunchDelegate getDelegate(ILaunchConfiguration config, HashSet<String> modes) {
      ILaunchDelegate delegate = null;
      try {
         ILaunchDelegate[] delegates = LaunchConfigurationManager.filterLaunchDelegates(config.getType(), modes);
         // One delegate is used directly. With several, the config's preferred delegate is used,
         // then the type's. With none, null is returned.
         if (delegates.length == 1) {
              delegate = delegates[0];        	  
          } else if (delegates.length > 1) {
        	  delegate = config.getPreferredDelegate(modes);
              if (delegate == null) {
            	  delegate = config.getType().getPreferredDelegate(modes);
              }             
          }
      }
      catch (CoreException e) {
          PICLUtils.logError(e);
      }
      return delegate;
   }

	 private static void saveOldPerspective(ILaunchConfiguration config, String mode) throws CoreException {
		ILaunchConfigurationType type = config.getType();
		if (fOldPerspectivesMap==null) {
			fOldPerspectivesMap = new HashMap<ILaunchConfigurationType, Map<String,String>>();
		}
		Map<String,String> pMap = fOldPerspectivesMap.get(type);
        if (pMap == null) {
        	pMap = new HashMap<String,String>();
        }
        HashSet<String> modes = new HashSet<String>();
		modes.add(mode);
		pMap.put(mode, DebugUITools.getLaunchPerspective(type, getDelegate(config, modes), modes));
		// The per-type map is put back every time, so a newly created map is also stored.
		fOldPerspectivesMap.put(type, pMap);
	 }
	 private static void restoreOldPerspective(ILaunchConfiguration config,
			String mode) {
		 // Nothing has been saved yet, so there is nothing to restore.
		 if (fOldPerspectivesMap==null) return;
		 
		 try {
			 ILaunchConfigurationType type = config.getType();
			 Map<String,String> pMap = fOldPerspectivesMap.get(type);
			 if (pMap != null) {
				String perspectiveId = pMap.get(mode);
				if (perspectiveId != null) {
					HashSet<String> modes = new HashSet<String>();
					modes.add(mode);
					DebugUITools.setLaunchPerspective(type, getDelegate(config, modes), modes, perspectiveId);
				}
		 	}			
		 } catch (CoreException e) {
	          PICLUtils.logError(e);
	     }
	}
	/**
	 * Query the custom perspective id associated with the launch
	 * configuration. This can be null if none was provided.
	 * 
	 * @param config
	 *            a non-null launch config for the perspective id
	 * @param mode
	 *            of the launch either run or debug
	 * @return a valid perspective id or null if none was specified in the
	 *         launch config.
	 * 
	 */
	private static String getCustomPerspectiveId(ILaunchConfiguration config, String mode) {
      // With the preference off, a perspective stored in the config is ignored.
      if (PreferenceUIConstants.SHOW_CUSTOMSWITCHPERSPECTIVEIDPREF) {
		try	{
			return config.getAttribute(CONFIG_PERSPECTIVE, (String)null);
          }
          catch (CoreException e) {
              PICLUtils.logError(e);
          }
      }
		return null;
	}
}
