/*
 * Background job that stores launch details in a TeamLaunchInfo when it is built and, when run,
 * hands them to the delegate registered for a debug model id. The id comes from the target when
 * one is set, and otherwise from the modelId argument. If there is no id or no delegate is
 * registered for it, the job ends with OK status and does nothing.
 */
package com.ibm.debug.team.client.ui.internal.base;

import com.ibm.debug.team.client.ui.ITeamDebugDelegate;
import com.ibm.debug.team.client.ui.TeamLaunchInfo;
import com.ibm.team.repository.client.ITeamRepository;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * 
 * Job that notifies adapter that this debug target has been
 * added to a team repository.
 */
public class AddToTeamJob extends Job
{
    /**
     * Filled once in the constructor and passed as-is to the delegate.
     */
    private TeamLaunchInfo    fInfo = new TeamLaunchInfo();
    private String            fModelId;

    public AddToTeamJob(String jobName, String targetVMHost, int targetVMPort, 
                        ITeamRepository repository, ILaunchConfiguration configuration, 
                        ILaunch launch, IDebugTarget target, String modelId)
    {
        super(jobName);
        fInfo.setTarget(target);
        fInfo.setTargetVMHost(targetVMHost);
        fInfo.setTargetVMPort(targetVMPort);
        fInfo.setRepository(repository);
        fInfo.setConfiguration(configuration);
        fInfo.setLaunch(launch);
        this.fModelId = modelId;
    }

    protected IStatus run(IProgressMonitor monitor)
    {
        String id = fModelId;
        // A target's own model identifier takes precedence, so modelId is used only when target is
        // null.
        if (fInfo.getTarget() != null)
        {
            IDebugTarget target = fInfo.getTarget();
            id = target.getModelIdentifier();
        }
        if (id != null)
        {
            ITeamDebugDelegate delegate = TeamDebugDelegateManager.getManager().getDelegate(id);
            if (delegate != null)
            {
                // The delegate's status becomes the job's result, so a failure there is reported
                // as the job's outcome.
                return delegate.addToTeamRepository(fInfo, monitor);
            }
        }
        return Status.OK_STATUS;
    }
}
