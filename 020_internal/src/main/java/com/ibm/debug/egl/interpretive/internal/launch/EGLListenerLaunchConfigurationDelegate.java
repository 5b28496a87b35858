package com.ibm.debug.egl.interpretive.internal.launch;

import com.ibm.debug.egl.interpretive.EGLInterpretiveDebugPlugin;
import com.ibm.debug.egl.interpretive.internal.core.EGLIntUtils;
import com.ibm.debug.egl.interpretive.internal.core.EGLListenerDebugTarget;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

/**
 * This class launches listeners.
 */


public class EGLListenerLaunchConfigurationDelegate implements ILaunchConfigurationDelegate 
{
    /**
     * This method is a "root" method and is called when a launch with both run mode and debug mode are invoked by the user.
     * 
     * @param config the launch configuration used to invoke the launch
     * @param mode the mode in which the launch is to be performed; one of run, debug, or profile
     * @param launch the launch which is being performed
     * @param monitor an instance of IProgressMonitor representing a monitor to track launch progress
     * @throws CoreException if there is a failure during launch
     */
    public void launch(ILaunchConfiguration config, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException 
    {
		EGLIntUtils.logText("Got to EGL Listener Launch Configuration Delegate");
		
	    //TODO: This is a clean exit at this point.
		if (!config.getType().supportsMode(mode)) return;
		
		// Each step takes the previous step's result, so the fully adjusted config1, not the
		// original, is what the debug target receives. Unsupported modes returned above and add no
		// target.
		ILaunchConfiguration config1 = LaunchUtils.setBinDirectory(config);
		config1 = LaunchUtils.propagateVMArgs(config1);
		config1 = LaunchUtils.checkLocale(config1);
		IDebugTarget debugTarget;
		// When a WSA utility is available it creates the listener target; otherwise the default
		// listener target is used.
		if (EGLLaunchUtils.getWSAUtil() != null) 
		{
			debugTarget = EGLLaunchUtils.getWSAUtil().createListenerDebugTarget(launch, config1, mode);
		}
		else
		{
			debugTarget = new EGLListenerDebugTarget(launch, config1, mode);
		}
		// If target creation throws, nothing is added to the launch.
		launch.addDebugTarget(debugTarget);    
    }

    /**
     * Always throws; the status carries ERROR severity and code, this plugin's id and no nested
     * exception.
     */
    protected void abort(String message) throws CoreException 
    {
        Status status = new Status(IStatus.ERROR, getPluginID(), IStatus.ERROR, message, null);
        throw new CoreException(status); 
    }

    protected String getPluginID() 
    {
        return EGLInterpretiveDebugPlugin.getPluginID();
    }
}
