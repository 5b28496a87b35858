/*
 * Launches an Eclipse application with extra team VM arguments appended for the length of one
 * launch. doLaunch saves the configuration's own VM arguments, stores the combined string, and
 * then starts the wrapped PDE delegate. When the progress monitor is marked done, the original
 * arguments are written back, and the launch is recorded with the repository if a host and port
 * were set.
 */
package com.ibm.debug.team.client.ui.internal.jdt;

import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.ProgressMonitorWrapper;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IVMRunner;
import org.eclipse.pde.launching.EclipseApplicationLaunchConfiguration;

/**
 * Eclipse Application Launch Delegate extended to be Team aware.
 * 
 */
public class TeamEclipseAppLaunchDelegate extends AbstractTeamJavaLaunchDelegate
{
	private class EclipseApplicationLaunchConfigurationWrapper extends EclipseApplicationLaunchConfiguration
	{
		public IVMRunner getVMRunner(ILaunchConfiguration configuration, String mode) throws CoreException
		{
			return getTeamVMRunner(configuration, mode);
		}
	}
	
	@Override
	protected ILaunchConfigurationDelegate getLaunchConfigDelegate()
	{
		return new EclipseApplicationLaunchConfigurationWrapper();
	}

	@Override
	protected void doLaunch(final ILaunchConfiguration originalConfig, final ILaunch launch, final IProgressMonitor monitor, final String repositoryURI)
			throws CoreException
	{
		initHostAndPort();
		ILaunchConfigurationDelegate delegate = getLaunchConfigDelegate();
		
		fOrigVMArgs = getVMArguments(originalConfig);
		final ILaunchConfigurationWorkingCopy copy = originalConfig.getWorkingCopy();
		// For example, original arguments "-Xmx512m" become "-Xmx512m " followed by
		// getAdditionalVMArguments(). With no original arguments the value starts with a space.
		// Saving writes the combined value into the stored configuration that the launch of
		// originalConfig below reads.
		copy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS, fOrigVMArgs + " " + getAdditionalVMArguments()); //$NON-NLS-1$
		copy.doSave();
		final String finalRepositoryURI = repositoryURI;
		
		ProgressMonitorWrapper wrapper = new ProgressMonitorWrapper(monitor)
		{
			@Override
			public void done()
			{
				// An empty original is written back as null, which removes the attribute instead
				// of storing an empty string.
				copy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS, (fOrigVMArgs.length() == 0 ? null : fOrigVMArgs));
				try
				{
					copy.doSave();
				}
				catch (CoreException e)
				{
					TeamDebugUIUtil.logError(e);
				}
				if (fHost.length() > 0 && fPort > 0)
				{
					// Only save this info into the DebugSession if it really has been used.
					addToTeamRepository(finalRepositoryURI, originalConfig, fHost, fPort, launch);
				}
				super.done();
			}
		};
		// The launch always runs in run mode, whatever mode was requested. Restoring the arguments
		// depends on the delegate calling done on this wrapper.
		delegate.launch(originalConfig, ILaunchManager.RUN_MODE, launch, wrapper);
	}
}
