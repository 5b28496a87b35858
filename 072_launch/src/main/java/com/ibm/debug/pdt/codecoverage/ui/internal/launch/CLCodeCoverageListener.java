/*
 * Shows progress and results in the workbench for code coverage runs. collectionStart records a
 * session keyed by the debug target id and schedules a status job that polls the target each
 * second; collectionEnd, error and reportEnd remove the session and mark its job done, and
 * collectionEnd also opens the result in the results view, a report and the merged test analysis
 * viewer. The session map is shared by event threads and the job, so each access synchronizes on
 * it.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.launch;

import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionEnd;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionStart;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventComplete;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCoverageChange;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventError;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventReportEnd;
import com.ibm.debug.pdt.codecoverage.internal.core.events.ICCListener;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.web.ReportUtilities;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.tatt.internal.ui.TattUtilities;

import java.util.HashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;

public class CLCodeCoverageListener implements ICCListener
{
	/**
	 * A second start for the same target id replaces the entry, so only the newer job can then be
	 * marked done.
	 */
	private HashMap<String,CoverageSession> coverageSessions = new HashMap<String,CoverageSession>();

	/**
	 * Job to wait for the code coverage collection to be done
	 */
	private class CodeCoverageStatusJob extends Job
	{
		/**
		 * Volatile because event threads set it while the job's thread reads it.
		 */
		private volatile boolean fDone = false;
		private String fTargetID = null;

		public CodeCoverageStatusJob(String programName, String targetID)
		{
			super(NLS.bind(Labels.CoverageProgressJobLabel, programName));
			fTargetID = targetID;
		}

		/**
		 * Loops until fDone == true or debug Target is terminated
		 */
		protected IStatus run(IProgressMonitor monitor)
		{
			// get debug target
			CoverageSession thisSession = null;
			// Looked up once; if an end or error event already removed the session, the loop never
			// runs and the job ends at once.
			synchronized (coverageSessions)
			{
				thisSession = coverageSessions.get(fTargetID);
			}
			while (fDone == false && thisSession != null)
			{
				try
				{
					IDebugTarget thisTarget = thisSession.fDebugTarget;
					// Cancelling the job from the progress view terminates the debug target
					// itself, not only the job.
					if (monitor.isCanceled())
					{
						//Cancel the job
						thisTarget.terminate();
						break;
					}
					if (thisTarget == null)
					{
						break;
					}
					if (thisTarget.isTerminated())
					{
						break;
					}
					Thread.sleep(1000); // query once a second
				}
				catch (InterruptedException e)
				{
					// An interrupt is only logged, so the loop keeps polling until done or
					// terminated.
					CCUtilities.log(e);
				}
				catch (DebugException e)
				{
					CCUtilities.log(e);
				}
			}
			return Status.OK_STATUS;
		}

		public void setDone(boolean done) {
			fDone = done;
		}
	}

	private static class CoverageSession {
		private IDebugTarget fDebugTarget;
		private CodeCoverageStatusJob fStatusJob;

		CoverageSession(IDebugTarget debugTarget, CodeCoverageStatusJob statusJob) {
			fDebugTarget = debugTarget;
			fStatusJob = statusJob;
		}
	}

	@Override
	public void collectionStart(CCEventCollectionStart event) {
		// the collector application (no workbench) shows no progress
		if (!PlatformUI.isWorkbenchRunning())
			return;
		CodeCoverageStatusJob statusJob = null;
		String programName = event.getProgramName();
		// The id keys the session that later end, error and report events look up.
		String targetId = ((IPDTDebugTarget) event.getDebugTarget()).getId();
		// A null or blank program name shows as Unknown in the job label.
		if (programName != null && programName.trim().length() > 0) {
			statusJob = new CodeCoverageStatusJob(programName, targetId);
		} else {
			statusJob = new CodeCoverageStatusJob("Unknown", targetId); //$NON-NLS-1$
		}

		// Create and save off a new coverage session corresponding with this debug
		// target
		CoverageSession thisSession = new CoverageSession(event.getDebugTarget(), statusJob);
		synchronized (coverageSessions) {
			coverageSessions.put(targetId, thisSession);
		}
		// Scheduled after the session is stored, so the job can find it.
		statusJob.schedule();
	}

	@Override
	public void collectionEnd(CCEventCollectionEnd event) {
		// Terminate the status job
		cancelStatusJob(((IPDTDebugTarget) event.getDebugTarget()).getId());

		String label = NLS.bind(Labels.CoverageJobLabel_open_coverage_report, event.getProgramName());

		// The view and editors need the UI thread, so the result is opened in a UIJob.
		UIJob job = new UIJob(label) {
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				ResultsViewUtilities.showCodeCoverageResultsView();
				IResultAdapter adapter = null;
				// A null adapter skips the merged viewer.
				adapter = ResultsViewUtilities.addCCZipResult(event.getFile().getPath(), true);
				ReportUtilities.openResult(adapter);
				// and in the test analysis viewer, as the older listener of 064 opened it
				if (adapter != null)
					TattUtilities.openMergedViewer(adapter.getResult());
				return Status.OK_STATUS;
			}
		};
		// A system job, so it is not shown as a user job in the progress view.
		job.setSystem(true);
		job.schedule();
	}

	@Override
	public void complete(CCEventComplete event) {
	}

	@Override
	public void coverageChanged(CCEventCoverageChange event) {
	}

	@Override
	public void error(CCEventError event) {
		// the collector application (no workbench) prints the message itself
		if (!PlatformUI.isWorkbenchRunning())
			return;
		// Terminate the status job
		cancelStatusJob(((IPDTDebugTarget) event.getDebugTarget()).getId());

		PICLUtils.logString(null, event.getErrorMessage(), IStatus.WARNING);
		String errorMessage = event.getErrorMessage();
		if (errorMessage != null)
		{
			// For zUnit runs the CRRDG7033 message is only logged above, with no dialog; any other
			// message also gets a dialog.
			if (! (errorMessage.equals(Messages.CRRDG7033) && event.getData().isZunit()))
			{
				PICLDebugPlugin.showMessageDialog(null, 4, com.ibm.debug.pdt.codecoverage.internal.core.Labels.CCMessageTitle, event.getErrorMessage(), false);
			}
		}
	}

	@Override
	public void reportEnd(CCEventReportEnd event) {
		// Set the status job as done
		cancelStatusJob(((IPDTDebugTarget) event.getDebugTarget()).getId());
	}

	/**
	 * Removes the session before marking its job done, so a repeated end or error for the same
	 * target finds nothing; the job sees the flag on its next poll, within about a second.
	 */
	private void cancelStatusJob(String debugTargetID)
	{
		CoverageSession thisSession = null;
		synchronized (coverageSessions)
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
				thisStatusJob.setDone(true);
			}
		}
	}
}
