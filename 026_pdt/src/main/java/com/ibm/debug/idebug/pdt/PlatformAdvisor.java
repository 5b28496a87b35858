package com.ibm.debug.idebug.pdt;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.idebug.platform.IPlatformAdvisor;
import com.ibm.debug.idebug.platform.commandline.ICommandLineArgument;
import com.ibm.debug.idebug.platform.ui.IBMDebuggerWorkbenchAdvisor;
import com.ibm.debug.daemon.internal.ui.DebugDaemonPlugin;
import com.ibm.debug.internal.pdt.EngineIdentifier;
import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.pdt.core.IPDTDebuggerEngine;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.ui.launchconfig.DaemonLaunchConfigurationDelegate;
import com.ibm.debug.pdt.internal.ui.preferences.PreferenceUI;

import java.io.IOException;
import java.text.MessageFormat;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.dialogs.ErrorDialog;

/**
 * This class sets up port information for the daemon to listen on
 * and initializes the platform to listen for debug requests
 */
public class PlatformAdvisor implements IPlatformAdvisor
{
    public void preStartup()
    {
    }

    //*****************************************************************
    // Method: postStartup
    //
    // Purpose: Initialize values for daemon listening, take any qport
    //			argument given w/ commandline, attach to processes directly
    //
    //*****************************************************************
    public void postStartup()
    {
        ICommandLineArgument arg = IBMDebuggerWorkbenchAdvisor.getInstance().getArguments(PDTConstants.QPORT);
        
        String value = null;
        boolean error = false;
        if (arg != null)
        {
            value = arg.getValue();
            if (value != null)
            {
                try
                {
                    int port = Integer.parseInt(value);
                    // Accepts only 0..65535 and stores the original string. For example "70000"
                    // parses but is rejected, and the stored preference stays as before.
                    if (port >= 0 && port <= 65535)
                    	DebugDaemonPlugin.getInstance().putPortPreference(value);
                    else
                    	error = true;
                }
                catch (NumberFormatException e)
                {
                    error = true;
                }
            }
            else
            {
                // A -qport with no value is also an error. The message is then formatted with a
                // null value.
                error = true;
            }
        }
        
        // After a bad -qport the daemon is not started; listening begins only in the else branch.
        if (error)
        {
            Status status = new Status(IStatus.ERROR, PDTConstants.ID_PLUGIN, 0,
                    Messages.getString("PlatformAdvisor.1"), //$NON-NLS-1$
                    new IllegalArgumentException());
            ErrorDialog.openError(null,
                    Messages.getString("PlatformAdvisor.2"), //$NON-NLS-1$
                    MessageFormat.format(
                            Messages.getString("PlatformAdvisor.3"), //$NON-NLS-1$
                            new String[] {value}),
                    status);
        }
        else
        {
            if (!CoreDaemon.startListening())
            {
                Status status = new Status(IStatus.ERROR, PDTConstants.ID_PLUGIN, 0,
                        MessageFormat.format(
                                Messages.getString("PlatformAdvisor.6"), //$NON-NLS-1$
                                new String[] {CoreDaemon.getPortPreference()}),
                        new IOException());
                ErrorDialog.openError(null, 
                        Messages.getString("PlatformAdvisor.4"), //$NON-NLS-1$
                        Messages.getString("PlatformAdvisor.5"), //$NON-NLS-1$
                        status);
            }
        }
        
        PreferenceUI.setSwitchPerspectiveID("com.ibm.debug.idebug.platform.CompiledDebugPerspective");
        // The engines' sessions (the daemon's launch type) show in that perspective, which the
        // launching preference then switches to.
        DebugUITools.setLaunchPerspective(DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(
                DaemonLaunchConfigurationDelegate.DAEMON_INCOMING_CONFIG_TYPE), ILaunchManager.DEBUG_MODE,
                PreferenceUI.getSwitchPerspectiveID());
        
        // Look up the daemon connection profile for a specific product.
        String productId = null;
        try {
            // Platform.getProduct() returns null when no product is defined. The resulting
            // exception is swallowed, productId stays null, and the empty profile is chosen.
            productId = Platform.getProduct().getId();
        }
        catch (RuntimeException e) { }
        
        EngineIdentifier[] supportedEngineConnections = null;
        // Exact, case-sensitive match against the PDTConstants ids. Any other id gets the empty
        // profile.
        if (productId == null)
        	supportedEngineConnections = 
        	    PDTConstants.DAEMON_CONNECTION_PROFILE_NO_DMN_CONN;
        else if (productId.equals(PDTConstants.ID_PRODUCT_CPP_FOR_AIX))
        	supportedEngineConnections = 
        	    PDTConstants.DAEMON_CONNECTION_PROFILE_CPP_FOR_AIX;
        else if (productId.equals(PDTConstants.ID_PRODUCT_DEVELOPMENT))
        	supportedEngineConnections = 
        	    PDTConstants.DAEMON_CONNECTION_PROFILE_DEVELOPMENT;
        else if (productId.equals(PDTConstants.ID_PRODUCT_TPF_TOOLKIT))
        	supportedEngineConnections = 
        	    PDTConstants.DAEMON_CONNECTION_PROFILE_TPF_TOOLKIT;
        else if (productId.equals(PDTConstants.ID_PRODUCT_FOR_ZSERIES))
        	supportedEngineConnections = 
        	    PDTConstants.DAEMON_CONNECTION_PROFILE_FOR_ZSERIES;
        else 
        	supportedEngineConnections =
        	    PDTConstants.DAEMON_CONNECTION_PROFILE_NO_DMN_CONN;
        
        for (int i = 0; i < supportedEngineConnections.length; i++) {
            EngineIdentifier engineId = supportedEngineConnections[i];
            if (engineId != null) 
                PICLDebugTarget.addSupportedEngine(engineId);
        }
        
        String launchCommand = null;
        
        // Determine if command is one attach or launch:
        //     try looking for 'attach' command line
        //     then looking for 'launch' command line
        // Then if a command is found, get any options that are 
        // specified.
        // Finally, try sending options and command to 'local' engine - 
        // if target isn't running on local machine, this will not work
		
		ICommandLineArgument attachArg = IBMDebuggerWorkbenchAdvisor.getInstance().getArguments(PDTConstants.ATTACH_ARG);
        ICommandLineArgument launchArg = IBMDebuggerWorkbenchAdvisor.getInstance().getArguments(PDTConstants.DEBUGGEENAME_ARG);
        // Attach wins over launch, so when both arguments are present the launch argument is
        // ignored.
        if (attachArg != null){
			launchCommand = new StringBuffer("-a ").append(attachArg.getValue()).toString(); //$NON-NLS-1$
		}
        else if (launchArg != null){
			launchCommand = launchArg.getValue();
        }
        
        // send launch command to engine if Eclipse started properly
        // with one specified.
        
		if (launchCommand != null) {
			 String launchOptions = ""; //$NON-NLS-1$
	
			 // get possible command line arguments
			 // and any options that were passed to them
			 ICommandLineArgument[] allArgs = IBMDebuggerWorkbenchAdvisor.getInstance().getArguments();
	
			if (allArgs != null) {
				for (int i = 0; i < allArgs.length; i++) {
					// Only engine passthrough arguments are forwarded. Flags become " name" and
					// the rest " name=value". For example flag -x and -y with value 3 give " -x
					// -y=3".
					if (allArgs[i].isEnginePassthroughArg()) {
					    if (allArgs[i].isFlag()){
							launchOptions = new StringBuffer(launchOptions).append(" ").append(allArgs[i].getArgument()).toString(); //$NON-NLS-1$
					    }
					    else{
							launchOptions = new StringBuffer(launchOptions).append(" ").append(allArgs[i].getArgument()).append("=").append(allArgs[i].getValue()).toString(); //$NON-NLS-1$ //$NON-NLS-2$
					    }
					}
				}
			}
	
			// pass info to initialized local engine
	
			IPDTDebuggerEngine engineLauncher = PDTCorePlugin.getLocalPICLEngine();
	
			// With no local engine the command is dropped and no error is shown.
			if (engineLauncher != null) {
			    // The engine receives the options, a space, then the command. For example " -x
			    // -y=3 -a 1234".
			    engineLauncher.launchEngine(0, null,
			            new StringBuffer(launchOptions).append(" ").append(launchCommand).toString()); //$NON-NLS-1$
			}
       }
    }

    public void preShutdown()
    {
        // Stops the listener started in postStartup, whether or not that start succeeded.
        CoreDaemon.stopListening();
    }

    public void postShutdown()
    {

    }
}
