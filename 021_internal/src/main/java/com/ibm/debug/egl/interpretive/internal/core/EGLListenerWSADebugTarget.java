package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.debug.egl.interpretive.internal.launch.EGLLaunchUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * Launching-specific implementation of the debug target class for WSA.
 *
 */
public class EGLListenerWSADebugTarget extends EGLListenerDebugTarget
{

	/**
	 * No-arg constructor for Platform
	 */
	public EGLListenerWSADebugTarget()
	{
		//No-arg constructor
	}

	/**
	 * Constructor called when invoked by a launch config delegate
	 */
	public EGLListenerWSADebugTarget(ILaunch launch, ILaunchConfiguration config, String mode)
	{
		super(launch, config, mode);
	}

	/**
	 * Launches through the WSA launch utility.
	 */
	protected void doLaunch(ILaunchConfiguration config, String mode, ILaunch launch, IProgressMonitor monitor)
		throws CoreException
	{
		// Only the launch step differs from the base target; it goes through the WSA launch
		// utility.
		EGLLaunchUtils.getWSAUtil().launch(config, mode, launch, monitor);
	}

	/**
	 * Shares the WSA model identifier with the interpretive target, thread and stack frame.
	 */
	public String getModelIdentifier()
	{
		return IEGLIntWSADebugConstants.EGL_WSA_MODEL_IDENTIFIER;
	}
}
