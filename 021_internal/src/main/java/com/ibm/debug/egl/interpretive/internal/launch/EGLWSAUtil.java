package com.ibm.debug.egl.interpretive.internal.launch;

import com.ibm.debug.egl.interpretive.internal.core.EGLListenerDebugTarget;
import com.ibm.debug.egl.interpretive.internal.core.EGLListenerWSADebugTarget;
import com.ibm.debug.wsa.internal.core.WSASourceLookupDirector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;

/**
 * Hands launches and source lookup to the WSA debug support.
 */
public class EGLWSAUtil implements IEGLWSAUtil {

	public EGLListenerDebugTarget createListenerDebugTarget(ILaunch launch, ILaunchConfiguration config, String mode ){
		return new EGLListenerWSADebugTarget (launch, config, mode);
	}
	
	@Override
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException{
		ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType configType =  launchManager.getLaunchConfigurationType("com.ibm.debug.wsa.JavaPlusLoad");
		// Runs the delegate registered for the WSA JavaPlusLoad type in debug mode, in either mode (the
		// interpreter runs under its debug engine, as the EGL launch's own VM does), passing the
		// caller's launch and monitor so its results land in that same launch.
		configType.getDelegate(ILaunchManager.DEBUG_MODE).launch(configuration, ILaunchManager.DEBUG_MODE, launch, monitor);
	}
	public  ISourceLookupDirector getWSASourceLookupDirector(){ 
		// A new director is returned on every call.
		return new WSASourceLookupDirector();
	}
	
}
