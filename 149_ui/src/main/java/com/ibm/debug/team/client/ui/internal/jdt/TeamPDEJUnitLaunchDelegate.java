/*
 * Runs PDE JUnit plug-in test launches with the team VM runner. Because it extends the Eclipse
 * application delegate, it keeps that class's doLaunch, which appends the team VM arguments and
 * restores them when done; only the wrapped PDE delegate is replaced.
 */
package com.ibm.debug.team.client.ui.internal.jdt;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.jdt.launching.IVMRunner;
import org.eclipse.pde.launching.JUnitLaunchConfigurationDelegate;

public class TeamPDEJUnitLaunchDelegate extends TeamEclipseAppLaunchDelegate
{
	private class PDEJUnitLaunchDelegateWrapper extends JUnitLaunchConfigurationDelegate
	{
		public IVMRunner getVMRunner(ILaunchConfiguration configuration, String mode) throws CoreException
		{
			return getTeamVMRunner(configuration, mode);
		}
	}
	
	@Override
	protected ILaunchConfigurationDelegate getLaunchConfigDelegate()
	{
		return new PDEJUnitLaunchDelegateWrapper();
	}
}
