/*
 * Background job that stores the target, repository and service host and port in a TeamLaunchInfo.
 * When run, it passes them to the delegate registered for the target's model id. With no target or
 * no registered delegate, it returns OK without doing anything.
 */
package com.ibm.debug.team.client.ui.internal.base;

import com.ibm.debug.team.client.ui.ITeamDebugDelegate;
import com.ibm.debug.team.client.ui.TeamLaunchInfo;
import com.ibm.team.repository.client.ITeamRepository;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * 
 * Job that notifies adapter that this debug target is being
 * removed from a team repository
 */
public class RemoveFromTeamJob extends Job
{
    private TeamLaunchInfo fInfo = new TeamLaunchInfo();

	public RemoveFromTeamJob(String jobName, String serviceHost, int servicePort,
						ITeamRepository repository, IDebugTarget target)
	{
		super(jobName);
        fInfo.setTarget(target);
        fInfo.setRepository(repository);
        fInfo.setServiceHost(serviceHost);
        fInfo.setServicePort(servicePort);		
	}
	
	
	protected IStatus run(IProgressMonitor monitor)
	{
		// Unlike AddToTeamJob, there is no fallback model id, so the target alone decides which
		// delegate is used.
		if (fInfo.getTarget() != null)
		{
		    IDebugTarget target = fInfo.getTarget();
		    String id = target.getModelIdentifier();
		    ITeamDebugDelegate delegate = TeamDebugDelegateManager.getManager().getDelegate(id);
		    if (delegate != null)
		    {
		        // The delegate's status becomes the job's result.
		        return delegate.removeFromTeamRepository(fInfo, monitor);
		    }
		}
		return Status.OK_STATUS;
	}		
	
}
