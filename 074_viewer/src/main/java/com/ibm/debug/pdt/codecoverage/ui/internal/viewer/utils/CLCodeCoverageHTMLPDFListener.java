/*
 * Tracks coverage collection for each debug target and, when collection ends, registers the
 * resulting launch and can build HTML or PDF reports in background jobs. collectionStart stores a
 * CoverageSession (the debug target plus a progress job) in a map keyed by target id, then
 * schedules the job. The job polls the target until it terminates, its monitor is cancelled, or it
 * is marked done. collectionEnd, error and reportEnd all go through cancelStatusJob, which removes
 * the session and marks its job done. The UI job and report jobs for one launch each use a
 * GenerateReportRule on that launch object, so they run one at a time.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionEnd;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionStart;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventComplete;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventError;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventReportEnd;
import com.ibm.debug.pdt.codecoverage.internal.core.events.ICCListener;
import com.ibm.debug.pdt.codecoverage.internal.report.birt.CLHTMLReport;
import com.ibm.debug.pdt.codecoverage.internal.report.birt.ICCBirtReportGenerator;
import com.ibm.debug.pdt.codecoverage.internal.report.birt.OperationCancelledException;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.report.birt.internal.pdf.PDFReportGenerator;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.rational.llc.common.report.CoverageReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.HashMap;
import java.util.Properties;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.SystemResourceManager;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;

/**
 * Implementation of ICCListener that tracks a status job per debug target and
 * opens and generates HTML/PDF coverage reports when collection ends.
 */
public class CLCodeCoverageHTMLPDFListener implements ICCListener {

	/**
	 * Progress entry for one collection; it does no coverage work, but keeps running while the
	 * target lives so that the entry stays visible for the whole collection.
	 */
	private class CodeCoverageStatusJob extends Job {

		/**
		 * Volatile because setDone is called from the event thread while run loops on a job
		 * thread.
		 */
		private volatile boolean fDone = false;
		private String fTargetID = null;
		
		public CodeCoverageStatusJob(String programName, String targetID)
		{
			super(NLS.bind(Labels.CoverageProgressJobLabel, programName));
			fTargetID = targetID;
		}
		
		@Override
		protected IStatus run(IProgressMonitor monitor)
		{
			
			// The session is looked up once; if cancelStatusJob already removed it, the loop is
			// skipped and the job ends at once.
			CoverageSession thisSession = null;
			synchronized(coverageSessions)
			{
				thisSession = coverageSessions.get(fTargetID);
			}
			
			while ( !fDone && thisSession != null)
			{
				try {
					IDebugTarget thisTarget = thisSession.fDebugTarget;
					
					// Cancelling the progress entry terminates the debug target itself, which ends
					// the collection.
					if ( monitor.isCanceled() ) {
						thisTarget.terminate();
						break;
					} else if ( thisTarget == null || thisTarget.isTerminated() )
					{
						break;
					} 
					else
					{
						// Polls once a second, so setDone takes effect within about a second; an
						// interruption is only logged and the loop goes on.
						Thread.sleep(1000);
					}

				} catch (InterruptedException e) {
					CCUtilities.log(e);
				} catch (DebugException e) {
					CCUtilities.log(e);
				}
			}
			
			return Status.OK_STATUS;
		}
		
		public void setDone(boolean done) {
			fDone = done;
		}
		
	}
	/**
	 * Keyed by debug target id and guarded by synchronizing on the map itself; a second put for
	 * the same id replaces the earlier session.
	 */
	private HashMap<String,CoverageSession> coverageSessions = new HashMap<String,CoverageSession>();
	
	private static class CoverageSession {
		private IDebugTarget fDebugTarget;
		private CodeCoverageStatusJob fStatusJob;
		
		CoverageSession(IDebugTarget debugTarget, CodeCoverageStatusJob statusJob)
		{
			fDebugTarget = debugTarget;
			fStatusJob = statusJob;
		}
	}
	
	/**
	 * Scheduling rule that keeps jobs for the same launch from running together and also claims
	 * the RSE temporary files project and its coverage folders.
	 */
	private static class GenerateReportRule implements ISchedulingRule
	{
		private CLCoverageLaunch fLaunch;
		
		public GenerateReportRule(CLCoverageLaunch launch)
		{
			fLaunch = launch;
		}
		
		/**
		 * A job holding this rule may also use the temp files project, or any folder that
		 * isRSETempFolder accepts.
		 */
		public boolean contains(ISchedulingRule rule) {
			if ( rule == this )
				return true;
			
			if ( rule instanceof IFolder && isRSETempFolder((IFolder)rule))
				return true;
			
			if ( rule == SystemResourceManager.getRemoteSystemsTempFilesProject())
				return true;
			
			return false;
		}
		
		private boolean isRSETempFolder(IFolder ruleFolder) {

			IProject project = SystemResourceManager.getRemoteSystemsTempFilesProject();
			IFolder folder = project.getFolder("codecoverage"); //$NON-NLS-1$
			IFolder result = folder.getFolder(fLaunch.getName());
			
			// Compares full paths only; for a launch named X it accepts the project,
			// project/codecoverage and project/codecoverage/X, but no deeper folder.
			if ( ruleFolder.getFullPath().equals(folder.getFullPath()) ||
				 ruleFolder.getFullPath().equals(project.getFullPath()) ||
				 ruleFolder.getFullPath().equals(result.getFullPath()))
				return true;
			
			return false;
		}

		public boolean isConflicting(ISchedulingRule rule) {
			
			// Launches are compared by identity, so two rules conflict only when they were built
			// for the same launch object.
			if ( rule instanceof GenerateReportRule && ((GenerateReportRule)rule).fLaunch == fLaunch )
				return true;
	
			if ( contains(rule) )
				return true;
			
			return false;
		}		
	}
	/**
	 * Create a code coverage launch based on the coverage specific event data
	 */
	private CLCoverageLaunch createLaunch(File dataFile, File baselineFile, File componentMapFile)
	{
		CLCoverageLaunch launch = new CLCoverageLaunch(dataFile, baselineFile, componentMapFile);
		
		return launch;
	}

	public void collectionStart(CCEventCollectionStart event) {
		// the collector application (no workbench) shows no progress
		if (!PlatformUI.isWorkbenchRunning())
			return;
		CodeCoverageStatusJob statusJob = null;
		
		String programName = event.getProgramName();
		// The debug target must be an IPDTDebugTarget, because its id is the map key.
		String targetId = ((IPDTDebugTarget)event.getDebugTarget()).getId();
		
		// A null or blank program name is shown as "Unknown" in the job label.
		if ( programName != null && programName.trim().length() > 0 )
			statusJob = new CodeCoverageStatusJob(programName, targetId);
		else
			statusJob = new CodeCoverageStatusJob("Unknown", targetId); //$NON-NLS-1$
		
		CoverageSession thisSession = new CoverageSession(event.getDebugTarget(), statusJob);
		// The session is stored before the job is scheduled, so run finds it on its first lookup.
		synchronized(coverageSessions)
		{
			coverageSessions.put(targetId,thisSession);
		}

		statusJob.schedule();
	}
	
	public void collectionEnd(CCEventCollectionEnd event) {
		// results without a baseline (a dynamic coverage result file) are no launch of the history,
		// nor are those of the collector application, which has no workbench
		if (event.getBaseLineFile() == null || !PlatformUI.isWorkbenchRunning()) {
			// The session is still removed on this early return, so the progress job stops.
			cancelStatusJob(((IPDTDebugTarget)event.getDebugTarget()).getId());
			return;
		}
		File dataFile = event.getDataFile();
		File baselineFile = event.getBaseLineFile();
		File componentMapFile = event.getComponentMapFile();
		
		final CLCoverageLaunch launch = createLaunch(dataFile, baselineFile, componentMapFile);
		
		// Update the launch from the coverage properties file, if present
		CCData data = event.getData();
		try {
			// The properties file is read as UTF-8; if it is missing, the launch keeps its
			// defaults, and an IOException is logged without stopping the rest of the method.
			IPath propertiesPath = new Path(data.getCCPropertiesFilePath());
			if (propertiesPath.toFile().exists()) {
				Properties p = new Properties();
				try (InputStreamReader reader = new InputStreamReader(new FileInputStream(propertiesPath.toFile()), "UTF-8")) { //$NON-NLS-1$
					p.load(reader);
				}
				CLCoverageService.updateLaunch(launch, p);
			}
		} catch (IOException e) {
			CCUtilities.log(e);
		}
		
		// The progress job is stopped before the report jobs are scheduled.
		cancelStatusJob(((IPDTDebugTarget)event.getDebugTarget()).getId());
		
		String label = NLS.bind(Labels.CoverageJobLabel_open_coverage_report, event.getProgramName());
		// Runs on the UI thread: it finds or creates the coverage report, sets the launch's view
		// file folder from it, then adds the launch to the coverage service.
		UIJob job = new UIJob(label) {
			public IStatus runInUIThread(IProgressMonitor monitor) {
				
				CoverageReport report = CLCoverageViewerUtils.findOrCreateCoverageReport(launch);
				String viewFileFolder = CLCoverageViewerUtils.getReportViewFileFolder(report);
				launch.setViewFileFolder(viewFileFolder);
				CLCoverageService.getInstance().addLaunch(launch);
				
				return Status.OK_STATUS;
			}
		};
		
		job.setSystem(true);
		job.setRule(new GenerateReportRule(launch));
		job.schedule();
		
		// HTML and PDF are independent flags, so both jobs may be scheduled; the shared rule makes
		// them run one after the other.
		if ( data.isGenerateHTMLReport() )
		{
			generateReport(true, launch, event.getDataFile());
		}
		
		if ( data.isGeneratePDFReport() )
		{
			generateReport(false, launch, event.getDataFile());
		}
	}
	
	/**
	 * Logs errors from code coverage system; 072's launch listener shows them to the user
	 */
	public void error(CCEventError eventError) 
	{
		// the collector application (no workbench) prints the message itself
		if (!PlatformUI.isWorkbenchRunning())
			return;
		// The status job is stopped first.
		cancelStatusJob(((IPDTDebugTarget)eventError.getDebugTarget()).getId());
		// Logged as a warning, not an error.
		PICLUtils.logString(null, eventError.getErrorMessage(), IStatus.WARNING);
	}

	/**
	 * Stops the status job of the event's debug target.
	 */
	public void reportEnd(CCEventReportEnd event) 
	{
		cancelStatusJob(((IPDTDebugTarget)event.getDebugTarget()).getId());
	}

	public void complete(CCEventComplete event) {
		
		// nothing to do
	}
	
	/**
	 * Lookup and removal happen in one synchronized block, so only one caller gets the session;
	 * the done flag is set outside the lock.
	 */
	private void cancelStatusJob(String debugTargetID)
	{
		CoverageSession thisSession = null;
		synchronized(coverageSessions)
		{
			thisSession = coverageSessions.get(debugTargetID);
			if ( thisSession != null ){
				coverageSessions.remove(debugTargetID);
			}
		}
		if ( thisSession != null )
		{
			CodeCoverageStatusJob thisStatusJob = thisSession.fStatusJob;
			
			if ( thisStatusJob != null )
				thisStatusJob.setDone(true);
		}
	}

	private void generateReport(final boolean html, final CLCoverageLaunch launch, final File dataFile)
	{
		String jobName = html ? Labels.GENERATING_HTML : Labels.GENERATING_PDF; 
		jobName = NLS.bind(jobName, launch.getName());
		Job genJob = new Job(jobName) {

			@Override
			protected IStatus run(IProgressMonitor monitor) {

				String workingDir = dataFile.getAbsoluteFile().getParent();

				// A null generator selects HTML output; for PDF, the generator also supplies the
				// output folder name.
				ICCBirtReportGenerator generator = !html? new PDFReportGenerator() : null;
				
				// Example: a data file /w/run/cc.data gives /w/run/html for HTML, or /w/run/
				// followed by the PDF generator's root folder name for PDF.
				String reportDirName = generator == null ? "html" : generator.getRootFolderName(); //$NON-NLS-1$
				File reportDir = new File(workingDir + File.separator + reportDirName);
				if (generator != null) {
					((PDFReportGenerator) generator).setLaunchName(launch.getName());
				}
				
				if( !reportDir.exists()){
					// A failed mkdir is only printed, and generation still goes ahead with that
					// folder.
					if( !reportDir.mkdir()){
						System.out.println("Unable to create dir: " + reportDir); //$NON-NLS-1$
					}
				}
				
				// This total is given both to the monitor and to generateReport, which reports its
				// progress against it.
				int totalWork = 1000;

				monitor.beginTask(html ? Labels.GENERATING_HTML_2 : Labels.GENERATING_PDF_2, totalWork); 
				URI uri = reportDir.toURI();
				
				CLHTMLReport htmlReport = new CLHTMLReport();
				try {
					CoverageReport report = CLCoverageViewerUtils.findOrCreateCoverageReport(launch);
					htmlReport.generateReport(report, launch, uri, monitor, totalWork, generator);
          
					// A cancel that does not throw still gives CANCEL_STATUS, because the monitor
					// is checked afterwards.
					if ( monitor.isCanceled() )
						return Status.CANCEL_STATUS;
					else
						return Status.OK_STATUS;
					
				} catch (OperationCancelledException ex) {
					CCUtilities.log(ex);
					return Status.CANCEL_STATUS;
				} 
				catch (Exception ex)
				{
					CCUtilities.log(ex);
					// Any other failure gives an error status with the exception message, after it
					// is logged.
					return new Status(IStatus.ERROR, "com.ibm.debug.pdt.codecoverage.ui",ex.getMessage());  //$NON-NLS-1$
				}
				finally
				{
					// monitor.done runs on every path, including after a return or an exception.
					monitor.done();
				}
			}		
		};

		// Uses the same rule type as the UI job in collectionEnd, so the report is not generated
		// while that job is still registering the launch.
		genJob.setRule(new GenerateReportRule(launch));
		genJob.schedule();
	}	
}
