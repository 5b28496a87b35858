/*
 * Runs JDT JUnit launches through the standard JUnit launch delegate, changed only so that its VM
 * runner is the team-aware one from the enclosing class's getTeamVMRunner. A new wrapper is made
 * on each call.
 */
package com.ibm.debug.team.client.ui.internal.jdt;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.jdt.junit.launcher.JUnitLaunchConfigurationDelegate;
import org.eclipse.jdt.launching.IVMRunner;

public class TeamJUnitLaunchDelegate extends AbstractTeamJavaLaunchDelegate
{
	private class JUnitLaunchDelegateWrapper extends JUnitLaunchConfigurationDelegate
	{
		public IVMRunner getVMRunner(ILaunchConfiguration configuration, String mode) throws CoreException
		{
			return getTeamVMRunner(configuration, mode);
		}
	}

	@Override
	protected ILaunchConfigurationDelegate getLaunchConfigDelegate()
	{
		return new JUnitLaunchDelegateWrapper();
	}
}
