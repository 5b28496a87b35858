/*
 * Lets the EGL launcher reach the WSA debug plug-in's launch code through three calls: creating a
 * listener debug target for a launch, running a launch, and supplying a source lookup director.
 */
package com.ibm.debug.egl.interpretive.internal.launch;

import com.ibm.debug.egl.interpretive.internal.core.EGLListenerDebugTarget;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;

/**
 * Launch support of the WSA debug plug-in, used when it is installed (see
 * EGLLaunchUtils.getWSAUtil).
 */
public interface IEGLWSAUtil {
	public EGLListenerDebugTarget createListenerDebugTarget(ILaunch launch, ILaunchConfiguration config, String mode);

	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException;

	public ISourceLookupDirector getWSASourceLookupDirector();
}
