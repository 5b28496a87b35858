/*
 * Stands in for one teamDebugDelegate contribution. Each call creates a fresh instance of the
 * contributed class with createExecutableExtension and forwards the call to it, so no delegate
 * instance is kept between calls. The methods that return a status turn a CoreException thrown
 * during creation into an error status carrying a matching message. aboutToTransfer and
 * aboutToPark instead let any exception reach their caller.
 */
package com.ibm.debug.team.client.ui.internal.base;

import com.ibm.debug.team.client.ui.ITeamDebugDelegate;
import com.ibm.debug.team.client.ui.TeamLaunchInfo;
import com.ibm.debug.team.client.ui.internal.Messages;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.team.foundation.rcp.core.hyperlinks.ContextProvider;

import java.net.URI;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * 
 * Let's adapters handle launch of a team session.
 */
public class TeamDebugDelegate implements ITeamDebugDelegate
{
    /**
     * The extension contribution whose class attribute names the real delegate.
     */
    private IConfigurationElement fElement;
	
    public TeamDebugDelegate(IConfigurationElement element)
    {
        this.fElement = element;
    }

	public IStatus addToTeamRepository(TeamLaunchInfo info, IProgressMonitor monitor)
	{
		try
		{
			ITeamDebugDelegate adapter = instantiateProvider();
			return adapter.addToTeamRepository(info, monitor);
		} catch (CoreException ce)
		{
			// Only failures while creating the delegate are caught here, and the delegate's own
			// returned status is passed through unchanged.
			return TeamDebugUIUtil.newErrorStatus(Messages.TeamLaunchDelegate_unableToAdd, ce);
		}
	}

	public IStatus openHyperlink(URI uri, ContextProvider tracker, IProgressMonitor monitor)
	{
		try
		{
			ITeamDebugDelegate adapter = instantiateProvider();
			return adapter.openHyperlink(uri, tracker, monitor);
		} catch (CoreException ce)
		{
			return TeamDebugUIUtil.newErrorStatus(Messages.TeamLaunchDelegate_unableToOpenHyperlink, ce);
		}
	}

	public IStatus removeFromTeamRepository(TeamLaunchInfo info, IProgressMonitor monitor)
	{
		try
		{
			ITeamDebugDelegate adapter = instantiateProvider();
			return adapter.removeFromTeamRepository(info, monitor);
		} catch (CoreException ce)
		{
			return TeamDebugUIUtil.newErrorStatus(Messages.TeamLaunchDelegate_unableToRemove, ce);
		}
	}
	
    /**
     * Returns null when the created object does not implement ITeamDebugDelegate.
     */
    private ITeamDebugDelegate instantiateProvider() throws CoreException
    {
        // Uses the same class attribute name that TeamDebugDelegateManager defines.
        Object exec = fElement.createExecutableExtension(TeamDebugDelegateManager.ATTR_CLASS);
        if (exec instanceof ITeamDebugDelegate)
        {
            return (ITeamDebugDelegate) exec;
        }
        return null;
    }

	/**
	 * Exceptions from creating or calling the delegate are not converted to a status here; they
	 * propagate to the caller.
	 */
	public void aboutToTransfer(String uri, IDebugTarget target, String exportId, int timeoutInSecs) throws Exception
	{
		ITeamDebugDelegate adapter = instantiateProvider();
		adapter.aboutToTransfer(uri, target, exportId, timeoutInSecs);
	}

	public void aboutToPark(String uri, IDebugTarget target) throws Exception
	{
		ITeamDebugDelegate adapter = instantiateProvider();
		adapter.aboutToPark(uri, target);
	}
}
