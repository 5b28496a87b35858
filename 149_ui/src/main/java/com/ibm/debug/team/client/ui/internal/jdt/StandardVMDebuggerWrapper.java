package com.ibm.debug.team.client.ui.internal.jdt;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.internal.launching.StandardVMDebugger;
import org.eclipse.jdt.launching.IVMInstall;

/**
 * Standard VM Debugger Wrapper that exists in order to promote the
 * method prependJREPath to public.
 * 
 *
 */
class StandardVMDebuggerWrapper extends StandardVMDebugger
{
	public StandardVMDebuggerWrapper(IVMInstall vmInstance)
	{
		super(vmInstance);
	}

	/**
	 * Widened to public so VMRunnerWrapper can build an environment with the JRE path prepended.
	 */
	@Override
	public String[] prependJREPath(String[] env, IPath jdkpath)
	{
		return super.prependJREPath(env, jdkpath);
	}
}
