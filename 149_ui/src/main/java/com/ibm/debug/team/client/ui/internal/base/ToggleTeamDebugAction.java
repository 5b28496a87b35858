/*
 * Toggles whether the debug target chosen in a view belongs to a team repository. If
 * TeamDebugUIUtil.isRegistered reports the target as registered, a RemoveFromTeamJob is built from
 * the host and port stored on the launch. Otherwise the user picks a repository in a dialog, and
 * an AddToTeamJob is built from the host and port in the launch configuration's remote Java
 * connection map. In both cases the job is scheduled at once if the repository is logged in;
 * otherwise it runs after a login. The selection is stored by selectionChanged and read later by
 * run, so run acts on the most recent selection.
 */
package com.ibm.debug.team.client.ui.internal.base;

import com.ibm.debug.team.client.ui.SelectRepositoryDialog;
import com.ibm.debug.team.client.ui.internal.ITeamDebugUIConstants;
import com.ibm.debug.team.client.ui.internal.Messages;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.team.repository.client.ITeamRepository;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Adds the selected debug target's session to a team repository, or removes it if it is there
 * already.
 */
public class ToggleTeamDebugAction implements IObjectActionDelegate
{
	/**
	 * Set only by selectionChanged and read by run; it is null until the first selection event.
	 */
	private ISelection fSelection;

	public void run(IAction action)
	{
		IDebugTarget target = getDebugTarget(fSelection);
		// Both branches below need the launch, so a target without one does nothing.
		if (target == null || target.getLaunch() == null)
		{
			return;
		}
		ILaunch launch = target.getLaunch();
		if (TeamDebugUIUtil.isRegistered(target))
		{
			// The inner call maps the target to a repository URI string, and the outer call maps
			// that URI to the repository object; a null from the outer call ends the action
			// quietly.
			ITeamRepository repository = TeamDebugUIUtil.getTeamRepository(TeamDebugUIUtil.getTeamRepository(target));
			if (repository == null)
			{
				return;
			}
			// The port is stored on the launch as text and is parsed by toPort, so a missing or
			// malformed value becomes -1 and does not throw.
			String port = launch.getAttribute(ITeamDebugUIConstants.LAUNCH_ATTR_PORT);
			Job job = new RemoveFromTeamJob(Messages.ToggleTeamDebugAction_2, launch.getAttribute(ITeamDebugUIConstants.LAUNCH_ATTR_HOST),
					toPort(port), repository, target);
			runLoggedIn(repository, job);
		}
		else
		{
			SelectRepositoryDialog dialog = new SelectRepositoryDialog(TeamDebugUIUtil.getShell(), Messages.ToggleTeamDebugAction_3);
			// Cancelling the dialog, or closing it with no repository chosen, ends the action
			// without doing anything.
			if (dialog.open() != Window.OK || dialog.getSelectedRepository() == null)
			{
				return;
			}
			ITeamRepository repository = TeamDebugUIUtil.getTeamRepository(dialog.getSelectedRepository());
			if (repository == null)
			{
				return;
			}
			// The session's endpoint comes from the launch configuration, not from launch
			// attributes, because a target that is not yet registered has no such attributes
			// stored.
			Job job = new AddToTeamJob(Messages.ToggleTeamDebugAction_4, getJVMHost(target), toPort(getJVMPort(target)), repository,
					launch.getLaunchConfiguration(), launch, target, target.getModelIdentifier());
			runLoggedIn(repository, job);
		}
	}

	private void runLoggedIn(ITeamRepository repository, Job job)
	{
		if (repository.loggedIn())
		{
			job.schedule();
		}
		else
		{
			TeamDebugUIUtil.loginAndRunJob(repository, job);
		}
	}

	/**
	 * Turns text into a port number. For example, " 5005 " becomes 5005 once trimmed, while null,
	 * "" or "abc" all give -1.
	 */
	private static int toPort(String port)
	{
		try
		{
			return port == null ? -1 : Integer.parseInt(port.trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	/**
	 * The host of the debugged virtual machine: from the remote Java connection settings of the
	 * launch configuration, else this machine.
	 */
	protected String getJVMHost(IDebugTarget dbgTarget)
	{
		String host = getConnectAttribute(dbgTarget, ITeamDebugUIConstants.REMOTE_JAVA_APP_HOSTNAME);
		return TeamDebugUIUtil.getHostName(host != null ? host : TeamDebugUIUtil.LOCAL_HOST);
	}

	/**
	 * The debug port of the debugged virtual machine, from the remote Java connection settings of
	 * the launch configuration; null if it has none.
	 */
	protected String getJVMPort(IDebugTarget dbgTarget)
	{
		return getConnectAttribute(dbgTarget, ITeamDebugUIConstants.REMOTE_JAVA_APP_PORT);
	}

	private String getConnectAttribute(IDebugTarget dbgTarget, String key)
	{
		// Precondition: the target's launch is not null, which run checks before calling either
		// branch.
		ILaunchConfiguration config = dbgTarget.getLaunch().getLaunchConfiguration();
		if (config == null)
		{
			return null;
		}
		try
		{
			// The typed null default picks the Map overload of getAttribute. A configuration
			// without a connect map, or a failed read, yields null, and getJVMHost then falls back
			// to LOCAL_HOST.
			Map<String, String> map = config.getAttribute(ITeamDebugUIConstants.REMOTE_JAVA_APP_ATTR_CONNECT_MAP, (Map<String, String>) null);
			return map == null ? null : map.get(key);
		}
		catch (CoreException e)
		{
			TeamDebugUIUtil.logError(e);
			return null;
		}
	}

	private IDebugTarget getDebugTarget(ISelection selection)
	{
		// Only the first selected element counts, either as a debug target itself or through its
		// adapter.
		Object obj = TeamDebugUIUtil.getFirstObject(selection);
		if (obj instanceof IDebugTarget)
		{
			return (IDebugTarget) obj;
		}
		if (obj instanceof IAdaptable)
		{
			return ((IAdaptable) obj).getAdapter(IDebugTarget.class);
		}
		return null;
	}

	public void selectionChanged(IAction action, ISelection selection)
	{
		fSelection = selection;
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{
	}
}
