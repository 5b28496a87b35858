/*
 * Runs applet launches through JDT's applet launch delegate, with the team-aware VM runner from
 * getTeamVMRunner swapped in.
 */
package com.ibm.debug.team.client.ui.internal.jdt;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.jdt.internal.launching.JavaAppletLaunchConfigurationDelegate;
import org.eclipse.jdt.launching.IVMRunner;

public class TeamAppletLaunchDelegate extends AbstractTeamJavaLaunchDelegate
{
	/**
	 * As an inner class, the wrapper can call the enclosing delegate's getTeamVMRunner. A fresh
	 * wrapper is built on each getLaunchConfigDelegate call.
	 */
	private class JavaAppletLaunchDelegateWrapper extends JavaAppletLaunchConfigurationDelegate
	{
		public IVMRunner getVMRunner(ILaunchConfiguration configuration, String mode) throws CoreException
		{
			return getTeamVMRunner(configuration, mode);
		}
	}
	
	@Override
	protected ILaunchConfigurationDelegate getLaunchConfigDelegate()
	{
		return new JavaAppletLaunchDelegateWrapper();
	}
}
