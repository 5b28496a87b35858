package com.ibm.debug.pdt.internal.team.client;

import com.ibm.debug.pdt.internal.ui.PICLDebugTarget;
import com.ibm.debug.pdt.internal.ui.team.ITeamDebugSupport;
import com.ibm.debug.team.client.ITeamDebugClientLibrary;
import com.ibm.debug.team.client.ui.internal.base.AddToTeamJob;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.emf.common.util.EMap;

/**
 * Adds connection and name details to the team debug session behind a PICL debug target; other
 * targets are ignored.
 */
public class PDTTeamSupport implements ITeamDebugSupport
{
	public void teamDebugTargetCreated(IDebugTarget debugTarget) 
	{
		// we only need to handle PICL debug targets
		if (!(debugTarget instanceof PICLDebugTarget))
		{
			return;
		}

		ILaunch launch = debugTarget.getLaunch(); 
		// A launch without this repository attribute is not a team session, so nothing is changed.
		String repoUri = launch.getAttribute("com.ibm.debug.team.client.ui.repositoryURI");
		// An engine that names its team user (USER@REPOSITORY) and its team address, and no session
		// yet, has its session registered with the team debug service of that repository.
		String teamUser = launch.getAttribute("qteamuser"); //$NON-NLS-1$
		String engineAddress = launch.getAttribute("qteamaddr"); //$NON-NLS-1$
		if (repoUri == null && teamUser != null && teamUser.indexOf('@') > 0 && engineAddress != null && engineAddress.indexOf(':') > 0)
		{
			ITeamRepository repository = TeamDebugUIUtil.getTeamRepository(teamUser.substring(teamUser.indexOf('@') + 1));
			AddToTeamJob job = new AddToTeamJob(launch.getLaunchConfiguration().getName(), engineAddress.substring(0, engineAddress.lastIndexOf(':')),
					Integer.parseInt(engineAddress.substring(engineAddress.lastIndexOf(':') + 1)), repository, launch.getLaunchConfiguration(),
					launch, debugTarget, null);
			// as a Java launch is added: at once when logged in, else once the user has logged in
			if (repository != null && !repository.loggedIn())
			{
				// the launch names its repository at once, so that a later notice does not add it again
				launch.setAttribute("com.ibm.debug.team.client.ui.repositoryURI", repository.getRepositoryURI()); //$NON-NLS-1$
				// once registered, the session gets its names as below
				job.addJobChangeListener(new JobChangeAdapter()
				{
					public void done(IJobChangeEvent event)
					{
						teamDebugTargetCreated(debugTarget);
					}
				});
				TeamDebugUIUtil.loginAndRunJob(repository, job);
			}
			else if (repository != null)
			{
				job.schedule();
				try
				{
					job.join();
				}
				catch (InterruptedException e)
				{
					// the session is registered when the job ends
				}
				repoUri = launch.getAttribute("com.ibm.debug.team.client.ui.repositoryURI");
			}
		}
		if (repoUri != null) 
		{
			ITeamDebugClientLibrary teamLib = TeamDebugUIUtil.getTeamDebugClientLibrary(repoUri);
			if (teamLib != null)
			{
				// A repository failure at any step silently ends the rest, so the session name may
				// be left unset.
				try 
				{
					String sessionId = TeamDebugUIUtil.getSessionId(debugTarget); 
					if (sessionId != null)
					{
						// use the session's host attribute as the connection label of the target
	    				EDebugSession eSession = teamLib.getDebugSessionById(sessionId);
	    				// Stays null when the session or its attributes are missing, and
	    				// setAttribute then writes nothing.
	    				EMap<String, String> attributes = null;
	    				if (eSession != null) 
	    				{
		    				attributes =  eSession.getAttributes();
		    				if (attributes != null) 
		    				{
		    					String host  = attributes.get("host");
		    					if (host != null) 
		    					{
		    						((PICLDebugTarget)debugTarget).setConnectionLabel(host);
		    					}
		    				}
	    				} 

	    				
	    				String debugTargetName = null;
	    				try 
	    				{
	    					debugTargetName = debugTarget.getName();
	    				} 
	    				catch (DebugException e1) 
	    				{
	    					// ignore
	    				}
	    				if (debugTargetName == null) 
	    				{
	    					// Also used when getName throws, so the attribute always gets a value.
	    					debugTargetName = "Unknown";
	    				}
	    				setAttribute(teamLib, attributes, sessionId, "debugTarget.name", debugTargetName);
	    				
	    				String debugSessionName = launch.getLaunchConfiguration().getName();
	    				if (debugSessionName == null) 
	    				{
	    					debugSessionName = "Unknown";
	    				}
	    				
	    				setAttribute(teamLib, attributes, sessionId, "debugSession.name", debugSessionName);
					}
				} 
				catch (TeamRepositoryException e) 
				{
					// ignore
				}
			}
		}
	}

	/**
	 * Writes only when the attribute is absent from the given map, so existing values are never
	 * overwritten.
	 */
	private void setAttribute(ITeamDebugClientLibrary teamLib, EMap<String, String> attributes, String sessionId, String propertyId, String stringValue) throws TeamRepositoryException 
	{
		// only set the attribute if the session does not already have it
		if (attributes != null) 
		{
			String value  = attributes.get(propertyId);
			if (value == null) 
			{
				EDebugAttribute eAttribute = TeamDebugUIUtil.createAttribute(propertyId, stringValue);
				teamLib.setAttribute(sessionId, -1, eAttribute); 
			}
		}
	}
}
