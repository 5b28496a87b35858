/*
 * Runs plain Java application launches through JDT's JavaLaunchDelegate. Its getVMRunner is
 * overridden in an inner class to return getTeamVMRunner's team-aware runner, and each
 * getLaunchConfigDelegate call builds a new wrapper.
 */
package com.ibm.debug.team.client.ui.internal.jdt;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.jdt.launching.IVMRunner;
import org.eclipse.jdt.launching.JavaLaunchDelegate;

public class TeamJavaApplicationDelegate extends AbstractTeamJavaLaunchDelegate
{
	private class JavaLaunchDelegateWrapper extends JavaLaunchDelegate
	{
		public IVMRunner getVMRunner(ILaunchConfiguration configuration, String mode) throws CoreException
		{
			return getTeamVMRunner(configuration, mode);
		}
	}

	@Override
	protected ILaunchConfigurationDelegate getLaunchConfigDelegate()
	{
		return new JavaLaunchDelegateWrapper();
	}
}
