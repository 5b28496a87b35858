package com.ibm.debug.pdt.internal.ui.launchconfig;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.daemon.IDaemonDebugTarget2;
import com.ibm.debug.daemon.IOldDaemonDefaultSupport;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.EngineParameters;
import com.ibm.debug.pdt.internal.core.OldEngineParameters;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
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
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.internal.ui.launchConfigurations.LaunchConfigurationManager;
import org.eclipse.debug.internal.ui.launchConfigurations.LaunchHistory;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;

/**
 * This is the launch configuration delegate for all pdt incoming
 * launch configurations.
 * 
 */


public class DaemonLaunchConfigurationDelegate implements IOldDaemonDefaultSupport,ILaunchConfigurationDelegate
{

    public static final String DAEMON_INCOMING_CONFIG_TYPE = "com.ibm.debug.PDTDaemonApplication"; //$NON-NLS-1$
    private static final String DAEMON_LOAD_CONFIG_TYPE    = "com.ibm.debug.loadPICLApplicationDaemon"; //$NON-NLS-1$
    private static final String DAEMON_ATTACH_CONFIG_TYPE  = "com.ibm.debug.attachPICLApplicationDaemon"; //$NON-NLS-1$
    private static final String DEFAULT_CONFIG_NAME        = "com.ibm.debug.default"; //$NON-NLS-1$
    
    private static final String LAUNCH_CONFIG_SOURCE_LOCATOR_KEY = "org.eclipse.debug.core.source_locator_id"; //$NON-NLS-1$
    private static final String GOOD_SOURCE_LOCATOR_ID = "com.ibm.debug.pdt.PDTSourceLocator"; //$NON-NLS-1$
    private static final String BAD_SOURCE_LOCATOR_ID = "com.ibm.debug.pdt.ui.PDTSourceLocator"; //$NON-NLS-1$
    private static final String CODE_COVERAGE_MODE = "coverage";
    
    private static final ILaunchConfiguration[] EMPTY_LAUNCHCONFIGS = new ILaunchConfiguration[0];
    
    private static final String CODE_COVERAGE_LAUNCH_GROUP  = "com.ibm.debug.launch.pdt.coverage";
    
    public static final String CONFIG_PERSPECTIVE = "Perspective"; //$NON-NLS-1$
    
    /**
     * Helper method to create a pre-initialized PICLStartInfo
     * object.
     *  
     *  
     * @param oldEngineParms
     * @return The newly created PICLStartInfo
     */
    protected static PICLAbstractStartupInfo createPICLStartupInfo(OldEngineParameters oldEngineParms)
    {
        // For null parameters, null is returned.
        PICLAbstractStartupInfo startInfo = null;
        
        if(null != oldEngineParms)
        {
            if(oldEngineParms.isAttach())
            {
                startInfo = new PICLAttachInfo(oldEngineParms);
            }
            else
            {
                startInfo = new PICLLoadInfo(oldEngineParms);
            }
            // A code coverage session's startup key begins with CC (as the collector reads it)
            String startupKey = oldEngineParms.getStartupKey();
            startInfo.setCodeCoverage(startupKey != null && startupKey.split(",")[0].trim().equals("CC")); //$NON-NLS-1$ //$NON-NLS-2$
            
    
                
                // Pass on the engine connection, if there is one
                
                if(null != oldEngineParms.getConnection())
                {
                    // The engine counts as waiting only when a connection came with the
                    // parameters.
                    startInfo.setEngineConnection(oldEngineParms.getConnection());
                    startInfo.setEngineWaiting(true);
                }
                else
                {
                    // no connection
                    startInfo.setEngineWaiting(false);
                }
        }
            
        return startInfo;
    }
    /**
     * Helper method to create a debug target for us
     * 
     * @param oldStartInfo
     * @param config
     * @param iPISEngineConnection
     * @return The newly created debug target
     */
    protected static IPDTDebugTarget createDebugTarget(PICLAbstractStartupInfo oldStartInfo, ILaunchConfiguration config, int iPISEngineConnection)
    {
        IPDTDebugTarget debugTarget = null;
        // The launch config is stored before the specialized lookup, so a specialized target can
        // read it from the startup info.
        Socket engineConnection = oldStartInfo.getEngineConnection();
        
        // Store the launch config in the oldStartInfo so the debug
        // target has access to it later.
        oldStartInfo.setLaunchConfig(config);
        
        // Ask whether a special sub-class
        // of IPDTDebugTarget should be created (a coverage session's in the coverage mode).
        debugTarget = PDTCorePlugin.getSpecializedDebugTarget(null, oldStartInfo, config, iPISEngineConnection,
            oldStartInfo.isCodeCoverage() ? CODE_COVERAGE_MODE : null);
        
        // If no special sub-class
        // of IPDTDebugTarget is wanted, use the default PICLDebugTarget.
        if (debugTarget == null)
        {
            // PICLDebugTarget is the fallback when no specialized target is provided.
            debugTarget = new PICLDebugTarget(null,oldStartInfo,engineConnection, iPISEngineConnection);
        }
            
        if(debugTarget instanceof IDaemonDebugTarget2)
        {
            ((IDaemonDebugTarget2)debugTarget).engineIsWaiting(engineConnection, (engineConnection.getLocalPort() != 0));
        }
            
        return debugTarget;
    }
    
    /** 
     * Helper method to extract the program name for the debugged
     * program.
     * 
     * @param startInfo
     * @return The program name, may be null!!
     */
    protected static String getProgramName(PICLAbstractStartupInfo startInfo)
    {
        // find out the what title to use if any
        
        String name = null;
        
        // First check for the usual workbench key for the title
        
        EngineParameters oldParms = startInfo.getEngineParms();
        // The name is searched in order: title, second field of the startup key, program name for
        // loads, then the team profile attribute. The first non-empty one wins.
        name = oldParms.getTitle();
        
        if(! PDTCoreUtils.isEmpty(name) )
        {
            return name;
        }
        
        // See if there's a title in the StartupKey and use that
        String startupKey = oldParms.getStartupKey();
        if (startupKey != null)
        {
            // The limit of 3 keeps everything after the second comma in the third field. For
            // example, "12,MYPGM,a,b" gives ["12", "MYPGM", "a,b"], and "MYPGM" is used as the
            // name. A key without a comma gives one element and is skipped.
            String startKeyParms[] = startupKey.split(",", 3);//$NON-NLS-1$
               
            if (startKeyParms.length > 1 )
            {
                String pgmName = startKeyParms[1];
                            
                if (! pgmName.trim().isEmpty())
                {
                    return (pgmName.trim());
                }
            }
        }

        // Next check for the program name, but only for load operations
        if(startInfo instanceof PICLLoadInfo)
        {
            name = ((PICLLoadInfo)startInfo).getProgramName();
            if(! PDTCoreUtils.isEmpty(name) )
            {
                return name;
            }
            
        }
        
        // Last ditch, try for a profile name
        
        String profileName = oldParms.getAttribute("com.ibm.debug.pdt.team.profileName"); //$NON-NLS-1$
        // This may still be null, which makes the caller derive the name from a debug target.
        return profileName;
        
    }
    
    /**
     * Helper routine to set the startup key and kick off the config
     * 
     * @param delegateLaunchConfig
     * @param iPISEngineConnection
     * @return The launch, or null on error
     */
    protected static ILaunch startConfig(ILaunchConfiguration delegateLaunchConfig, int iPISEngineConnection)
    {
    	return startConfig(delegateLaunchConfig, iPISEngineConnection, ILaunchManager.DEBUG_MODE);
    }
    
    protected static ILaunch startConfig(ILaunchConfiguration delegateLaunchConfig, int iPISEngineConnection, String mode)
    {
        ILaunch launch = null;
        try
        {
            ILaunchConfigurationWorkingCopy workingConfig = delegateLaunchConfig.getWorkingCopy();
            // launch() reads this "Key" attribute to find the daemon input and debug target stored
            // under the same number. It must be saved before the launch call below, or the
            // delegate sees the old value.
            workingConfig.setAttribute("Key", iPISEngineConnection); //$NON-NLS-1$
            
            fixupSourceLocatorId(workingConfig);
            
            // The save also persists the source locator fixup, so older configs are upgraded the
            // first time they are launched this way.
            workingConfig.doSave();
            
            // The preferred switch perspective is applied only when no custom per-config
            // perspective was set for this mode and the preference flag is on.
            if (!isCustomPerpectiveRegistered(delegateLaunchConfig, mode) && PreferenceUIConstants.SHOW_SWITCHPERSPECTIVEIDPREF)
            {
                // Get and use the preferred switch perspective id.
                String switchPerspectiveID = PreferenceUI.getSwitchPerspectiveID();
                DebugUITools.setLaunchPerspective(workingConfig.getType(), mode, switchPerspectiveID);
            }
            
            launch = delegateLaunchConfig.launch(mode, (IProgressMonitor) null);
        }
        catch(CoreException e)
        {
            PICLUtils.logError(e);
            launch = null;
        }   
        return launch;
    }
    
    /**
     * Routine to change the source locator from com.ibm.debug.pdt.ui.PDTSourceLocator
     * to com.ibm.debug.pdt.PDTSourceLocator
     * 
     * This is needed to update the existing configurations to use the new PDT source 
     * locator. Otherwise the existing configurations will continue to use the 
     * (obsolete) PDT UI source locator.
     * 
     * @param workingConfig 
     *
     */
    private static void fixupSourceLocatorId(ILaunchConfigurationWorkingCopy workingConfig) throws CoreException
    {
        // A config with no source locator gets the unknown label as its default, which never
        // equals the old id, so it is left unchanged.
        String sourceLocatorId = 
            workingConfig.getAttribute(LAUNCH_CONFIG_SOURCE_LOCATOR_KEY, PICLLabels.debug_element_unknown);
        
        if(sourceLocatorId.equals(BAD_SOURCE_LOCATOR_ID))
        {
            workingConfig.setAttribute(LAUNCH_CONFIG_SOURCE_LOCATOR_KEY, GOOD_SOURCE_LOCATOR_ID);
        }
        
    }
    /**
     * Helper routine to get the saved launch configuration
     *  
     * @param programName
     * @param engineParms
     */
   protected static ILaunchConfiguration findExistingLaunchConfig(String programName, OldEngineParameters engineParms)
    {
        // An empty name cannot match any config, so no lookup or dialog happens.
        if(PDTCoreUtils.isEmpty(programName)) return null;
        
        ILaunchConfiguration [] possibleConfigs = findExistingIncomingLaunchConfigs(programName);
        
        
        // A single match is used directly, without prompting.
        if(possibleConfigs.length == 1)
        {
            return possibleConfigs[0];
        }
        else if(possibleConfigs.length > 1)
        {
            // More than one matching config, let the user choose
            final ILaunchConfiguration[] displayArray = possibleConfigs;
            final PDTLaunchConfigListDialog dialog = new PDTLaunchConfigListDialog(PICLUtils.getShell(), programName);
            // syncExec runs the dialog on the UI thread and blocks until it closes. The return
            // code and result read below are therefore final.
            PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable(){
                public void run()
                {
                    dialog.setInput(displayArray);
                    dialog.open();
                }
            });

            // Cancelling returns no config, so the caller creates a new one. OK with no selection
            // falls through to the legacy lookup by name.
            if (dialog.getReturnCode() != Window.OK)
            {
                return null;
            }
            Object[] chosenObjs = dialog.getResult();
            if ((chosenObjs != null) && (chosenObjs.length > 0))
            {
                return (ILaunchConfiguration) chosenObjs[0];
            }
        }
        
        // cannot find, look for the old titled config
        
        try
        {
            // Older configs were named after the program with '*' replaced, for example "LIB*PGM"
            // becomes "LIB_PGM". They are searched among the load or attach types depending on the
            // engine parameters.
            String squashedString = programName.replace('*', '_');
            
            ILaunchConfigurationType configType = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(
                    engineParms.isAttach()? DAEMON_ATTACH_CONFIG_TYPE:DAEMON_LOAD_CONFIG_TYPE);
            
            // get all matching configs
 
            ILaunchConfiguration[] configurations = DebugPlugin.getDefault().getLaunchManager()
                                                         .getLaunchConfigurations(configType);
      
            for (ILaunchConfiguration config : configurations)
            {
                if(squashedString.equals(config.getName()))
                    return config;
            }
          
        }
        catch (CoreException ce)
        {
            PICLUtils.logError(ce);
        }
        
        return null;
    }
   
   /**
    * Finds all incoming launch configurations whose stored program name
    * matches the given name.
    * 
    * @param progName
    * @return A possibly empty array
    */
   public static ILaunchConfiguration [] findExistingIncomingLaunchConfigs(String progName)
   {
       // This shared empty array is returned for an empty name, for no matches and on error, so
       // callers only need to check the length.
       if(PDTCoreUtils.isEmpty(progName)) return EMPTY_LAUNCHCONFIGS;
       
       ArrayList<ILaunchConfiguration> retList = new ArrayList<ILaunchConfiguration>();
       
       try
       {
   
           ILaunchConfigurationType configType = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(
                   DAEMON_INCOMING_CONFIG_TYPE);
           
           // get all matching configs
 
           ILaunchConfiguration[] configurations = DebugPlugin.getDefault().getLaunchManager()
                                                         .getLaunchConfigurations(configType);
      
           for (ILaunchConfiguration config : configurations)
           {
               // see if it matches what we are looking for
               String  testName = config.getAttribute("ProgramName", "none"); //$NON-NLS-1$ //$NON-NLS-2$
               
               if(progName.equals(testName))
               {
                   retList.add(config);
               }
           }
          
       }
       catch (CoreException ce)
       {
           PICLUtils.logError(ce);
           return EMPTY_LAUNCHCONFIGS;
       }
       
       return retList.size() > 0 ? retList.toArray(new ILaunchConfiguration[retList.size()]) : EMPTY_LAUNCHCONFIGS;
   }
    
    /**
     * Helper routine to create the launch configuration for daemon input.
     * 
     * @param ttype
     * @param daemonInput
     * @param engineParms
     * @param programName
     */
    protected static ILaunchConfiguration createLaunchConfig(String ttype, CoreDaemon.OldDaemonInput daemonInput, OldEngineParameters engineParms, String programName)
    {
        // The daemon input and engine parameters do not affect the config; only the type and
        // program name are used.
        return createLaunchConfig(ttype, programName);
    }
    
    /**
     *  Helper routine to create the launch configuration
     *  
     *  The name is not based on the title; the program name is saved in
     *  ProgramName and used to identify configs
     *  
     * @param ttype
     * @param programName
     */
    public static ILaunchConfiguration createLaunchConfig(String ttype, String programName)
    {
        ILaunchConfigurationType configType = DebugPlugin.getDefault().getLaunchManager().
                                                     getLaunchConfigurationType(ttype);
        ILaunchConfiguration newConfig  = null;                  
        if(configType == null)
            return null;
        
        // For example, "A*B@host" becomes "A_B_host". The original name is still stored in
        // ProgramName below, which is what findExistingIncomingLaunchConfigs matches on.
        String squashedString = programName.replace('*', '_');
        // if title is of form name@xxx,then squash the @ to
        // prevent debug target name parsing issues
        squashedString = squashedString.replace('@', '_');
        
        IStatus status;
        try
        {
            // A name the workspace rejects as a file name is replaced by the default config name.
            // The program name attribute is unaffected.
            status = ResourcesPlugin.getWorkspace().validateName(squashedString, IResource.FILE);
            if (!status.isOK())
            {
                PICLUtils.logString(squashedString, "Launch configuration name " + squashedString  + //$NON-NLS-1$
                        " was specified on the debug daemon connect, but is invalid for the filesystem");  //$NON-NLS-1$
                          
                squashedString = DEFAULT_CONFIG_NAME;       
            }
            
            // This routine can fail if a conflicting launch config has just been created,
            // so make sure it isn't an existing name
            
            if(DebugPlugin.getDefault().getLaunchManager().isExistingLaunchConfigurationName(squashedString))
            {
                // A unique variant of the name is generated, so newInstance does not collide with
                // an existing config.
                squashedString = DebugPlugin.getDefault().getLaunchManager().generateLaunchConfigurationName(squashedString);
            }

            ILaunchConfigurationWorkingCopy workingConfig = configType.newInstance(null, squashedString);
            
            // This is the original name we have to store in an attribute
            
            workingConfig.setAttribute("ProgramName", programName); //$NON-NLS-1$
            
            newConfig = workingConfig.doSave();   
        }
        catch (CoreException ce)
        {
            PICLUtils.logError(ce);
        }

        // This is null if the type is unknown or saving failed. The caller then launches nothing.
        return newConfig;
    }
    
    
    /**
     * Called when a debug daemon asks for a launch.
     * 
     * Synchronized to prevent more than one daemon launch config
     * being created at once.
     * 
     * @return true or false
     */
    public synchronized boolean figureOutWhatToDo(CoreDaemon.OldDaemonInput daemonInput)
    {
        
        if(PICLDebugPlugin.fPDT)
        {
            PICLUtils.logString(this, "In default Launcher");   //$NON-NLS-1$
        }
     
        /**
         * Prepare the engine parameter object from the socket info
         */
    
        OldEngineParameters engineParms = new OldEngineParameters();
        Socket socket = daemonInput.getSocket().getSocket();   
        engineParms.setInfo(daemonInput.getInputArray(), socket);
        
        // A target already waiting under an integer startup key takes priority. Only when there is
        // none is a launch config found or created and launched.
        if (usePreLaunchedConfig(socket, engineParms))
        {
        	return true;
        }
        
        return useDelegateLaunchConfig(daemonInput, engineParms);
    }
    
    private boolean usePreLaunchedConfig(Socket socket, OldEngineParameters engineParms)
    {
        // Try looking for an existing debug target with a matching key
        if (engineParms.isStartupKeyAnInteger())
        {
            // parseInt cannot throw here, because the key was just checked to be an integer.
            int iPISEngineConnection = Integer.parseInt(engineParms.getStartupKey());
            if(PICLDebugPlugin.fPDT)
            {
                PICLUtils.logString(this, "Startup key [" + iPISEngineConnection + "] found");   //$NON-NLS-1$  //$NON-NLS-2$
            }
        
            // A target is found only if one was registered earlier under this key. Otherwise the
            // caller falls back to the delegate path.
            IDebugTarget debugTarget = CoreDaemon.retrieveDebugTarget(iPISEngineConnection);
            if(null == debugTarget)
            {
                return false;
            }
            // update the pdt debug target, then work out if a special target 
            // should be created
            if (debugTarget instanceof PDTDebugTarget)
            {
                PDTDebugTarget pdtDebugTarget = (PDTDebugTarget) debugTarget;
                pdtDebugTarget.updateStartupInfo(engineParms);
                
                PICLAbstractStartupInfo startupInfo = pdtDebugTarget.getStartupInfo();
                if (startupInfo instanceof PICLLoadInfo)
                {
                    PICLLoadInfo loadInfo = (PICLLoadInfo)startupInfo;
                    
                    ILaunch launch = pdtDebugTarget.getLaunch();
                    // Without a launch there is nowhere to swap in a specialized target, so the
                    // request falls through to the delegate path. The target has already been
                    // updated with the new parameters at this point.
                    if (launch == null) return false;
                    ILaunchConfiguration launchConfig = launch.getLaunchConfiguration();
                    IPDTDebugTarget specialDebugTarget = 
                        PDTCorePlugin.getSpecializedDebugTarget(launch, loadInfo, launchConfig, pdtDebugTarget.getKey());
                    if (specialDebugTarget instanceof IDaemonDebugTarget2)
                    {
                        // The specialized target is added before the generic one is removed and
                        // cleaned up, so the launch always holds one of them. If no specialized
                        // target implementing IDaemonDebugTarget2 is offered, the original target
                        // is kept.
                        launch.addDebugTarget(specialDebugTarget);
                        launch.removeDebugTarget(pdtDebugTarget);
                        pdtDebugTarget.doCleanup();
                        debugTarget = specialDebugTarget;
                    }
                }
            }
                
            if(debugTarget instanceof IDaemonDebugTarget2)
            {
                if (PICLDebugPlugin.fPDT)
                {
                    PICLUtils.logString(this, "calling debug target.engineIsWaiting()"); //$NON-NLS-1$
                }
                IDaemonDebugTarget2 daemonDebugTarget = (IDaemonDebugTarget2)debugTarget;
                daemonDebugTarget.engineIsWaiting(socket, (socket.getLocalPort() != 0));
                    
                return true;
            }
        }
        return false;
    }
    
    private boolean useDelegateLaunchConfig(CoreDaemon.OldDaemonInput daemonInput, OldEngineParameters engineParms)
    {    
        // try to find a saved launch configuration for this
        // the method will pop up a dialog if it has to
         
        // first generate a key for the daemon input
        
        int iPISEngineConnection = CoreDaemon.generateKey();
        
        // store the daemon input for later retrieval if needed
        
        CoreDaemon.storeOldDaemonInput(iPISEngineConnection, daemonInput);
        
        //  see if we can find a title to use first
        
        PICLAbstractStartupInfo startInfo = createPICLStartupInfo(engineParms);
        
        IPDTDebugTarget debugTarget = null;
        
        String name = getProgramName(startInfo);
        
        ILaunchConfiguration launchConfig = null;
        
        // if no program name, get it the
        // old way
        if(name == null)
        {
            // create the debug target, dialogs will work
            debugTarget = createDebugTarget(startInfo, launchConfig, iPISEngineConnection);
            
            if(debugTarget == null)
            {
                // should not happen, but just exit
                return false;

            }
            // else get the name of the program from the EPDC startup values
            IProcess proc = debugTarget.getProcess();
            if(proc instanceof DebuggeeProcess)
            {
                DebuggeeProcess debuggedProgram = (DebuggeeProcess)proc;
                
                // have to transform the name
                
                name = PDTCoreUtils.getValidFileNameOldEscape(debuggedProgram.getBasePgmProfileName());
            }
            else
                return false;
        }
        // else we have a name to use
                
        if(name != null)
        {
            launchConfig = findExistingLaunchConfig(name, engineParms);
        }
       
        // This is reached when no saved config matched or the user cancelled the choice dialog. In
        // both cases a new incoming config is made under this name.
        if(launchConfig == null)
            launchConfig = createLaunchConfig(DAEMON_INCOMING_CONFIG_TYPE, daemonInput, engineParms, name);
               
        // The load info keeps the name that was used to find or create the config.
        if(startInfo instanceof PICLLoadInfo)
        {
            ((PICLLoadInfo)startInfo).setProgramName(name);
        }
            
        if(launchConfig != null)
        {
            if(debugTarget == null)
                debugTarget = createDebugTarget(startInfo, launchConfig, iPISEngineConnection);

            String mode = ILaunchManager.DEBUG_MODE;
            // Coverage sessions are launched in the coverage mode, whose history group
            // removeFromHistory also clears.
            if (startInfo.isCodeCoverage())
            {
                mode = CODE_COVERAGE_MODE;
            }
            
            ILaunch launch = DaemonLaunchConfigurationDelegate.startConfig(launchConfig, iPISEngineConnection, mode);
            
            // The launch is returned, so the debug target is added to it here
            
            debugTarget.setLaunch(launch);
            if (launch != null)
            {
                launch.addDebugTarget(debugTarget);
            }
                        
        }
        return true;
    }
    
    /**
     * This is our launch method called when we call the debug manager to launch
     * an incoming config. It attaches the debug target stored under the
     * config's startup key to the launch.
     */
    public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException
    {
        // remove the new config from history.
            
        removeFromHistory(launch);
        
        if (PICLDebugPlugin.fPDT)
			 PICLUtils.logString(this, "Got to the daemon launch config delegate"); //$NON-NLS-1$
     
        // The key is written into the config by startConfig just before launching. A config
        // launched any other way still holds -99999 here, so it is rejected with the
        // unsupported-launch message.
        int key = configuration.getAttribute("Key", -99999); //$NON-NLS-1$
      
        if(key == -99999)
        {
            // this should not happen
            StatusInfo status = new StatusInfo();
            status.setError(PICLMessages.Load_unsupportedDaemonLaunch); 
            throw new CoreException(status);
        }
        // reset the key attribute so we don't
        // reenter here and find the non unique key
        
        ILaunchConfigurationWorkingCopy workingCopy = configuration.getWorkingCopy();
        
        // Resetting the key is saved before the daemon input is looked up. A relaunch of the same
        // config from elsewhere then fails at the check above.
        workingCopy.setAttribute("Key", -99999); //$NON-NLS-1$
        
        workingCopy.doSave();
                
        CoreDaemon.OldDaemonInput daemonInput = CoreDaemon.retrieveOldDaemonInput(key);
        
        if(daemonInput == null)
        {
            StatusInfo status = new StatusInfo();
            status.setError(PICLLabels.Load_errorTitle); 
            throw new CoreException(status);
        }

        // check for a debug target, add to launch and resume process if found
        PDTCorePlugin.getInstance();
        // A target is registered under the key only if one was created before this launch.
        // Otherwise the launch ends with no target added.
        IPDTDebugTarget debugTarget = PDTCorePlugin.getDebugTarget(key);
        
        if(debugTarget != null)
        {
            debugTarget.setLaunch(launch);
                        
            if(debugTarget instanceof PICLDebugTarget)
            {
                PICLDebugTarget picldebugtarget = (PICLDebugTarget) debugTarget;
                
                EPDC_EngineSession engineSession = picldebugtarget.getEngineSession();
                
                // zTPF engines and attaches come back suspended
                
                if(engineSession.iszTPFengine() || picldebugtarget.getStartupInfo() instanceof PICLAttachInfo)
                {
                    picldebugtarget.fireSuspendEvent(256);
                }
                // complete actual start here
            
                picldebugtarget.processAdded(null);
            }
            
            // add it to launch
            
            launch.addDebugTarget(debugTarget);
        }
    }
    
    /**
     * Remove the given launch from the Run/Debug history.
     * 
     * @param launch launch configuration to be removed.
     */
    public void removeFromHistory(ILaunch launch)
    {
        // A launch without a config has no history entry to remove.
        if (launch == null || launch.getLaunchConfiguration() == null)
        {
            return;
        }

        LaunchConfigurationManager launchConfigMgr = DebugUIPlugin.getDefault().getLaunchConfigurationManager();
        // Daemon-created configs are removed from both the debug and the coverage histories, so
        // they are not offered for relaunch, where they would fail the key check.
        LaunchHistory history = launchConfigMgr.getLaunchHistory("org.eclipse.debug.ui.launchGroup.debug"); //$NON-NLS-1$
        if (history != null)
        {
            history.removeFromHistory(launch.getLaunchConfiguration());
        }
        history = launchConfigMgr.getLaunchHistory(CODE_COVERAGE_LAUNCH_GROUP);
        if (history != null)
        {
            history.removeFromHistory(launch.getLaunchConfiguration());
        }
    }
    
    /**
     * Holds, per launch config type and mode, the perspective that was in place before a custom
     * one was applied. It is created on first save and never cleared. Each entry is consumed by
     * restoreOldPerspective at the start of the next call.
     */
    private static Map<ILaunchConfigurationType,Map<String, String>> fOldPerspectivesMap = null;

    private static boolean isCustomPerpectiveRegistered(ILaunchConfiguration config, String mode)
    {
        try
        {
            // Any perspective overridden by an earlier call is restored first. A config without a
            // custom perspective then gets the type's original one back instead of the last
            // config's custom one.
            restoreOldPerspective(config, mode);
            
            String configPerspectiveIdStr = getCustomPerspectiveId(config, mode);
            if (configPerspectiveIdStr == null)
            {
                return false;
            }
         
            // The current perspective, already restored above, is saved before being overridden.
            // The next call can then put it back.
            saveOldPerspective(config, mode);

            HashSet<String> modes = new HashSet<String>();
            modes.add(mode);
            DebugUITools.setLaunchPerspective(config.getType(),
                                              getDelegate(config, modes),
                                              modes, configPerspectiveIdStr);
            
            return true;
        }
        catch (CoreException e)
        {
            PICLUtils.logError(e);
            return false;
        }
    }
   
    private static ILaunchDelegate getDelegate(ILaunchConfiguration config, HashSet<String> modes)
    {
        ILaunchDelegate delegate = null;
        try
        {
            ILaunchDelegate[] delegates = LaunchConfigurationManager.filterLaunchDelegates(config.getType(), modes);
            // The delegate is the only one available for the modes, else the config's preferred
            // one, else the type's preferred one. It is null when there is none or on error.
            if (delegates.length == 1)
            {
                delegate = delegates[0];
            }
            else if (delegates.length > 1)
            {
                delegate = config.getPreferredDelegate(modes);
                if (delegate == null)
                {
                    delegate = config.getType().getPreferredDelegate(modes);
                }
            }
        }
        catch (CoreException e)
        {
            PICLUtils.logError(e);
        }

        return delegate;
    }
    
    private static void saveOldPerspective(ILaunchConfiguration config, String mode)
    throws CoreException
    {
        ILaunchConfigurationType type = config.getType();

        if (fOldPerspectivesMap == null)
        {
            fOldPerspectivesMap = new HashMap<ILaunchConfigurationType,Map<String, String>>();
        }
        
        Map<String, String> pMap = fOldPerspectivesMap.get(type);

        // A type seen for the first time gets its own map, which is stored back below.
        if (pMap == null)
        {
            pMap = new HashMap<String, String>();
        }
        
        HashSet<String> modes = new HashSet<String>();
        modes.add(mode);

        pMap.put(mode, DebugUITools.getLaunchPerspective(type, getDelegate(config, modes), modes));
        
        fOldPerspectivesMap.put(type, pMap);
    }    

    private static void restoreOldPerspective(ILaunchConfiguration config, String mode)
    {
        if (fOldPerspectivesMap == null)
        {
            return;
        }
        
        try
        {
            ILaunchConfigurationType type = config.getType();
            
            Map<String, String> pMap = fOldPerspectivesMap.get(type);
            if (pMap == null)
            {
                return;
            }
            
            String oldPerspectiveId = pMap.get(mode);
            if (oldPerspectiveId == null)
            {
                return;
            }
            
            HashSet<String> modes = new HashSet<String>();
            modes.add(mode);

            DebugUITools.setLaunchPerspective(type, getDelegate(config, modes), modes, oldPerspectiveId);
        }
        catch (CoreException e)
        {
            PICLUtils.logError(e);
        }
    }

    private static String getCustomPerspectiveId(ILaunchConfiguration config, String mode)
    {
        // A custom perspective is honoured only when the preference flag is on. null means none is
        // set.
        if (PreferenceUIConstants.SHOW_CUSTOMSWITCHPERSPECTIVEIDPREF)
        {
            try
            {
                 return config.getAttribute(CONFIG_PERSPECTIVE, (String)null);
            }
            catch (CoreException e)
            {
                PICLUtils.logError(e);
            }
        }
        return null;
    }
    
}
