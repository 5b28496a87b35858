/*
 * Wraps a Java launch so the started VM carries a JDWP agent listening on a local port, and
 * records that launch in a team repository. launch first decides whether team debugging applies;
 * if it does not, the launch goes to the subclass delegate unchanged. Otherwise launch resolves a
 * repository URI, prompting when several repositories are known. doLaunch then copies the
 * configuration into a hidden one with extra VM arguments and runs it; on completion it deletes
 * the copy and schedules the repository job. initHostAndPort must fill fHost and fPort before
 * either is read.
 */
package com.ibm.debug.team.client.ui.internal.jdt;

import com.ibm.debug.team.client.ui.SelectRepositoryDialog;
import com.ibm.debug.team.client.ui.TeamDebugDependencyValidator;
import com.ibm.debug.team.client.ui.internal.Messages;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.client.ui.internal.base.AddToTeamJob;
import com.ibm.debug.team.client.ui.internal.base.LaunchUtils;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.ProgressMonitorWrapper;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.jdt.debug.core.JDIDebugModel;
import org.eclipse.jdt.launching.AbstractJavaLaunchConfigurationDelegate;
import org.eclipse.jdt.launching.AbstractVMRunner;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMRunner;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.ui.progress.UIJob;

public abstract class AbstractTeamJavaLaunchDelegate extends AbstractJavaLaunchConfigurationDelegate 
{
	protected String fHost;
	protected int fPort;
	/**
	 * The user's VM arguments, before the agent argument is appended.
	 */
	protected String fOrigVMArgs;
	/**
	 * Written by the UI-thread dialog job and read by the launching thread after join().
	 */
	private String fSelectedRepository = null;

	protected abstract ILaunchConfigurationDelegate getLaunchConfigDelegate();

	protected String getAdditionalVMArguments() {
		
		// An empty host, or a port of 0 or less, yields no extra arguments. For loopback and
		// link-local addresses the value from getIPAddress replaces the host name; an unresolvable
		// host keeps the name from getHostName.
		if (fHost.length() > 0 && fPort > 0) {
			String hostName = TeamDebugUIUtil.getHostName(fHost);
			InetAddress address;
			try {
				address = InetAddress.getByName(fHost);
				if (address.isLinkLocalAddress() || address.isLoopbackAddress()) {
					hostName = TeamDebugUIUtil.getIPAddress(fHost);
				}
			}
			catch (UnknownHostException e) {}
			// server=y makes the VM listen, and suspend=y holds it until a debugger attaches. For
			// example, port 51234 ends the string with :51234.
			return "-agentlib:jdwp=transport=dt_socket,suspend=y,server=y,address=" + hostName + ":" + fPort;
		}
		return ""; //$NON-NLS-1$
	}

	protected void initHostAndPort() throws CoreException {
		// initialize local host and available port
		fHost = TeamDebugUIUtil.getHostName("localhost");
		fPort = LaunchUtils.findFreePort();
		// A negative port means none was found, and the launch fails before any configuration is
		// created.
		if (fPort < 0) {		
			throw new CoreException(TeamDebugUIUtil.newErrorStatus(Messages.AbstractTeamLaunchDelegate_3));
		}
	}

	protected void addToTeamRepository(String repositoryURI, ILaunchConfiguration configuration, String hostname, int port, ILaunch launch) 
	{
		ITeamRepository repository = TeamDebugUIUtil.getTeamRepository(repositoryURI);
		// An unknown URI gives a null repository, and nothing is recorded.
		if (repository != null) {
			// add our launch to the team repository
			if (repository.loggedIn()) {
				Job job = createAddToTeamJob(configuration, hostname, port, launch, repository);
				job.schedule();
			}
			else {		
				// When the user is logged out, the same job runs through loginAndRunJob instead of
				// being scheduled directly.
				Job job = createAddToTeamJob(configuration, hostname, port, launch, repository);
				TeamDebugUIUtil.loginAndRunJob(repository, job);
			}
		}
	}

	protected Job createAddToTeamJob(ILaunchConfiguration configuration, String hostname, int port, ILaunch launch, ITeamRepository repository)
	{
		return new AddToTeamJob(Messages.AbstractTeamLaunchDelegate_4, hostname, port, repository, configuration, launch, null, getModelId());
	}

	protected String getModelId()
	{
		return JDIDebugModel.getPluginIdentifier();
	}

	public void launch(ILaunchConfiguration originalConfig, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException
	{
		// Team handling needs both the RTC check and the configuration's team flag; otherwise the
		// launch goes straight to the subclass delegate.
		if (TeamDebugDependencyValidator.isRTCInstalled() && isTeamEnabled(originalConfig)) {
			String repositoryURI = originalConfig.getAttribute("com.ibm.debug.team.client.ui.repositoryURI", (String)null);
			if (repositoryURI != null) {
				try {
					// A stored URI is kept only if its repository is among those currently known;
					// otherwise it is cleared and chosen again below. Any failure here aborts the
					// launch with a CoreException.
					ITeamRepository repository = TeamPlatform.getTeamRepositoryService().getTeamRepository(repositoryURI, new NullProgressMonitor());
					ITeamRepository[] repositories = TeamPlatform.getTeamRepositoryService().getTeamRepositories();
					boolean found = false;
					for (int i = 0; i < repositories.length; i++) {
						if (repositories[i].equals(repository)) {
							found = true;
							break;
						}
					}
					if (!found) {
						repositoryURI = null;
					}
				}
				catch (Exception e) {
					throw new CoreException(TeamDebugUIUtil.newErrorStatus(e.getMessage()));
				}
			}
			if (repositoryURI == null) {
				ITeamRepository[] repositories = TeamPlatform.getTeamRepositoryService().getTeamRepositories();
				// With no repositories the launch fails; exactly one repository is used without
				// asking.
				if (repositories.length == 0) {
					throw new CoreException(TeamDebugUIUtil.newErrorStatus(Messages.TeamLaunchConfigTab_7));
				}
				else if (repositories.length == 1) {
					repositoryURI = repositories[0].getRepositoryURI();
				}
				else {
					fSelectedRepository = null;
					// The dialog must run in the UI thread, and join() blocks this thread until
					// the dialog closes. Cancel, or an interrupted join, leaves the selection
					// null, and launch returns without starting anything.
					UIJob job = new UIJob("Select Repository") {
						public IStatus runInUIThread(IProgressMonitor arg0)
						{
							SelectRepositoryDialog dialog = new SelectRepositoryDialog(TeamDebugUIUtil.getShell(), Messages.AbstractTeamLaunchDelegate_4);
							int ret = dialog.open();
							if (ret == IDialogConstants.CANCEL_ID) {
								return Status.CANCEL_STATUS;
							}
							else {
								fSelectedRepository  = dialog.getSelectedRepository();
								return Status.OK_STATUS;
							}
						}
					};
					job.setSystem(true);
					job.schedule();
					try {
						job.join();
					}
					catch (InterruptedException e) {}
					repositoryURI = fSelectedRepository;
					if (repositoryURI == null) {
						return;
					}
				}
				if (repositoryURI != null) {
					// The chosen URI is saved to the original configuration, so later launches
					// find it stored.
					ILaunchConfigurationWorkingCopy copy = originalConfig.getWorkingCopy();
					copy.setAttribute("com.ibm.debug.team.client.ui.repositoryURI", repositoryURI);
					copy.doSave();
				}
			}
			doLaunch(originalConfig, launch, monitor, repositoryURI);			
		}
		else {
			getLaunchConfigDelegate().launch(originalConfig, mode, launch, monitor);
		}
	}

	protected void doLaunch(final ILaunchConfiguration originalConfig, final ILaunch launch,
			final IProgressMonitor monitor, String repositoryURI) throws CoreException
	{
		// Must run first, because getAdditionalVMArguments and the done() hook below read fHost
		// and fPort.
		initHostAndPort();

		ILaunchConfigurationDelegate delegate = getLaunchConfigDelegate();

		// get original VM args
		fOrigVMArgs = getVMArguments(originalConfig);
		
		final String finalRepositoryURI = repositoryURI;
		
		ILaunchConfigurationWorkingCopy copy = createHiddenLaunchConfiguration(originalConfig);
		// add our args to the VM args
		copy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS, fOrigVMArgs + " " + getAdditionalVMArguments()); //$NON-NLS-1$
		final ILaunchConfiguration hiddenConfig = copy.doSave();
		
		// done() removes the hidden configuration and registers the launch with the repository,
		// relying on the delegate to call done() when launching ends.
		IProgressMonitor myMonitor = new ProgressMonitorWrapper(monitor) {
			public void done()
			{
				try {
					hiddenConfig.delete();
				}
				catch (CoreException e) {
					TeamDebugUIUtil.logError(e);
				}
				if (fHost.length() > 0 && fPort > 0) {
					// add our launch to the team repository
					addToTeamRepository(finalRepositoryURI, originalConfig, fHost, fPort, launch);
				}
				super.done();
			}
		};
		// launch the modified launch configuration
		delegate.launch(copy, ILaunchManager.RUN_MODE, launch, myMonitor);
	}

	protected ILaunchConfigurationWorkingCopy createHiddenLaunchConfiguration(ILaunchConfiguration originalConfig) throws CoreException
	{
		ILaunchConfigurationType type = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(getHiddenLaunchType());
		// The copy gets a unique generated name and a TreeMap holding every attribute of the
		// original, so edits to it leave the user's configuration unchanged.
		ILaunchConfigurationWorkingCopy wc = type.newInstance(null, DebugPlugin.getDefault().getLaunchManager().generateUniqueLaunchConfigurationNameFrom("HiddenTeamDebugLaunch")); //$NON-NLS-1$
		Map attributes = originalConfig.getAttributes();
		Map dupAttributes = new TreeMap();
		Iterator iter = attributes.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			Object value = attributes.get(key);
			dupAttributes.put(key, value);
		}
		wc.setAttributes(dupAttributes);
		return wc;
	}
	
	protected String getHiddenLaunchType() {
		return "com.ibm.debug.team.client.ui.javatype.hidden";
	}

	protected boolean isTeamEnabled(ILaunchConfiguration configuration) {
		boolean enabled = false;
		try {
			boolean defaultEnablement = TeamDebugUIUtil.getDefaultTeamDebugEnablement();
			// Falls back to the default enablement when the attribute is absent, and to false if
			// reading it fails.
			enabled = configuration.getAttribute("com.ibm.debug.team.client.ui.team", defaultEnablement);
		}
		catch (CoreException e) {}
		return enabled;
	}
	
	/**
	 * Returns the VM runner to use for the given launch. An
	 * AbstractVMRunner is returned wrapped in a VMRunnerWrapper.
	 * 
	 * @param configuration launch configuration
	 * @param mode launch mode
	 * @return runner
	 * @throws CoreException if unable to retrieve the associated launcher
	 */
	protected IVMRunner getTeamVMRunner(ILaunchConfiguration configuration, String mode) throws CoreException {
		IVMInstall vm = verifyVMInstall(configuration);
		IVMRunner runner = vm.getVMRunner(mode);
		if (runner == null) {
			// abort throws a CoreException with code 106, so no wrapping happens without a runner.
			abort(MessageFormat.format(Messages.TeamJavaApplicationDelegate_0, new Object[]{vm.getName(), mode}), null, 106);
		}
		IVMRunner wrapper;
		if (runner instanceof AbstractVMRunner) {
			wrapper = new VMRunnerWrapper(vm, (AbstractVMRunner) runner);		
		}
		else {
			wrapper = runner;
		}
		return wrapper;
	}

}
