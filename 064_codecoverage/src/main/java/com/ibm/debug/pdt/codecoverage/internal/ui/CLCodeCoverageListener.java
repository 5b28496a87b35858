package com.ibm.debug.pdt.codecoverage.internal.ui;

import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionEnd;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionStart;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventComplete;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventError;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventReportEnd;
import com.ibm.debug.pdt.codecoverage.internal.core.events.ICCListener;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.tatt.internal.ui.TattUtilities;

import java.io.File;
import java.util.HashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.progress.UIJob;

/**
 * <p>
 * This class is used to respond to events from the coverage collector.
 * </p>
 * 
 * @see ICCListener
 * 
 */
public class CLCodeCoverageListener implements ICCListener
{
	/**
	 * Sessions are keyed by debug target ID. Every access synchronizes on this map because
	 * collector events and the status job run on different threads.
	 */
	private HashMap<String, CoverageSession> coverageSessions = new HashMap<String, CoverageSession>();
	
	private class CodeCoverageStatusJob extends Job
	{
		/**
		 * Set by cancelStatusJob from another thread. The polling loop sees it on its next pass.
		 */
		private volatile boolean fDone = false;
		private String fTargetID = null;
		
		public CodeCoverageStatusJob(String programName, String targetID)
		{
			super(NLS.bind(Labels.CoverageProgressJobLabel, programName));
			fTargetID = targetID;
		}
		
		protected IStatus run(IProgressMonitor monitor)
		{
			CoverageSession thisSession = null;
			
			// The session is looked up only once. If cancelStatusJob already removed it,
			// thisSession is null and the job ends at once.
			synchronized(coverageSessions)
			{
				thisSession = coverageSessions.get(fTargetID);
			}
			
			// Polls once a second and stops when the done flag is set, the target is gone or
			// terminated, or the user cancels.
			while (!fDone && (thisSession != null))
			{
				try
				{
					IDebugTarget thisTarget = thisSession.fDebugTarget;
					// Cancelling the job from the progress UI terminates the debug target itself,
					// not just this job.
					if (monitor.isCanceled())
					{
						// Terminate the target since the user wanted it to stop
						thisTarget.terminate();
						break;
					}

					if (thisTarget != null && !thisTarget.isTerminated())
					{
						Thread.sleep(1000);
					}
					else
					{
						break;
					}						
				}
				catch (InterruptedException e)
				{
					// An interrupt is logged and the loop keeps polling instead of exiting.
					CCUtilities.log(e);
				}
				catch (DebugException e)
				{
					CCUtilities.log(e);
				}
			}
			
			return Status.OK_STATUS;
		}
		
		public void setDone(boolean done)
		{
			fDone = done;
		}
	}
	
	private static class CoverageSession
	{
		private IDebugTarget fDebugTarget;
		private CodeCoverageStatusJob fStatusJob;
		
		CoverageSession(IDebugTarget debugTarget, CodeCoverageStatusJob statusJob)
		{
			fDebugTarget = debugTarget;
			fStatusJob = statusJob;
		}
	}
	
	public void collectionStart(CCEventCollectionStart event)
	{				
		// Create a status bar job so that users can cancel
        // the collection process from status bar and to show
        // users that the collection is in progress
		CodeCoverageStatusJob statusJob = null;
        String programName = event.getProgramName();
        // The debug target must be an IPDTDebugTarget, because its ID is the session key.
        String targetId = ((IPDTDebugTarget)event.getDebugTarget()).getId();
        
        // Get a program name too for the status and progress bar
        if ( (programName != null) && (programName.trim().length() > 0))
        {
        	// A null, empty or whitespace-only program name falls back to "Unknown".
        	statusJob = new CodeCoverageStatusJob(programName, targetId);
        }
        else
        {
        	statusJob = new CodeCoverageStatusJob("Unknown", targetId); //$NON-NLS-1$
        }
        
        CoverageSession thisSession = new CoverageSession(event.getDebugTarget(), statusJob);	
        
        synchronized(coverageSessions)
        {
        	// The session is registered before the job is scheduled so the job's lookup finds it.
        	// A second start for the same target ID replaces the earlier session.
        	coverageSessions.put(targetId, thisSession);
        }
        
        statusJob.schedule();
	}
	
	public void collectionEnd(CCEventCollectionEnd event)
	{
		final File dataFile = event.getDataFile();		
		// The status job is stopped first, so the progress entry ends before the report opens.
		cancelStatusJob(((IPDTDebugTarget)event.getDebugTarget()).getId());
		String label = NLS.bind(Labels.CoverageJobLabel_open_coverage_report, event.getProgramName() );
		
		//Create the code coverage results view.  This must be done in a UI thread so the results view can be accessed.
		UIJob job = new UIJob(label)
		{
			// The results view and adapter must be used on the UI thread.
			public IStatus runInUIThread(IProgressMonitor monitor)
			{
				//Make sure the results view is opened and accessible
				//before adding the new result.
				ResultsViewUtilities.showCodeCoverageResultsView();
				
				//Add the new result to the results view
				IResultLocation location = ResultsViewContentProvider.getDefaultLocation();
				IResultAdapter adapter = ResultsViewUtilities.getResult(dataFile.getAbsolutePath());
				adapter.setResultLocation(location);
				location.addResult(adapter);				
				
				//Analyze the new result and load the results view and summary editor
				CCResultEventManager.getDefault().fireResultEvent(new CCResultEvent(adapter, CCResultEvent.RESULT_ADDED));
				
				ResultsViewUtilities.showCodeCoverageResultsView();
				adapter.analyze(true);
				TattUtilities.openMergedViewer(adapter.getResult());
				
				return Status.OK_STATUS;
			}
		};
		
		// A system job does not appear in the progress view.
		job.setSystem(true);
		job.schedule();
	}

	public void complete(CCEventComplete event)
	{
	}
	
	public void error(CCEventError event)
	{
		// An error also ends the session's status job before it is reported.
		cancelStatusJob(((IPDTDebugTarget)event.getDebugTarget()).getId());
		
		//Show the error in the PICL log
		PICLUtils.logString(null, event.getErrorMessage(), IStatus.WARNING);
		
		// The message is logged even when null, but the dialog is shown only for a non-null
		// message.
		if (event.getErrorMessage() != null)
			PICLDebugPlugin.showMessageDialog(null, IStatus.ERROR, com.ibm.debug.pdt.codecoverage.internal.core.Labels.CCMessageTitle, event.getErrorMessage(), false);
	}

	public void reportEnd(CCEventReportEnd event)
	{
		// cancelStatusJob removes the session on its first call, so later end or error events for
		// the same target do nothing.
		cancelStatusJob(((IPDTDebugTarget)event.getDebugTarget()).getId());
	}
	
	/**
	 * Cancel the status bar job via the target id
	 * 
	 * @param debugTargetID String - identifies the debug target
	 */
	private void cancelStatusJob(String debugTargetID)
	{
		// Removal happens under the lock, so only one caller gets the session and signals its job.
		CoverageSession thisSession = null;
		
		synchronized(coverageSessions)
		{
			thisSession = coverageSessions.get(debugTargetID);
			
			if (thisSession != null)
			{
				coverageSessions.remove(debugTargetID);
			}
		}
		
		if (thisSession != null)
		{
			CodeCoverageStatusJob thisStatusJob = thisSession.fStatusJob;
			if (thisStatusJob != null)
			{
				// The job is not cancelled. It stops on its next poll, up to one second later, and
				// the target is left running.
				thisStatusJob.setDone(true);
			}
		}
	}
}
