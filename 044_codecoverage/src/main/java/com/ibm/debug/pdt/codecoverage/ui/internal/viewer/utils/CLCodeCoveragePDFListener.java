/*
 * Listens for code coverage events and, when the collected data asks for a PDF report, tracks each
 * debug target while data is collected and writes a PDF when collection ends. collectionStart
 * stores a CoverageSession keyed by the target id and schedules a job that polls that target every
 * second. collectionEnd, error and reportEnd each call cancelStatusJob, which removes the session
 * and tells its job to stop. collectionEnd then schedules a UI job that loads the data file into
 * the Results view, analyzes it and exports the PDF under the user's home directory. The session
 * map is shared by the event callbacks and the polling jobs, so every access locks on the map.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExporterFactory;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionEnd;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionStart;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventComplete;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventError;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventReportEnd;
import com.ibm.debug.pdt.codecoverage.internal.core.events.ICCListener;
import com.ibm.debug.pdt.codecoverage.internal.core.exporter.pdf.CCPdfExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.exporter.pdf.CCPdfExporterSettings;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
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
 * This class listens for coverage data and automatically generates the PDF report
 * when the PDF report option was specified.
 *
 */

public class CLCodeCoveragePDFListener implements ICCListener {
	
	/**
	 * Maps a debug target id to its session; callers lock on this map because event callbacks and
	 * polling jobs run on different threads.
	 */
	private HashMap<String, CoverageSession> coverageSessions = new HashMap<String, CoverageSession>();
	
	/**
	 * Subdirectory of the user's home directory that receives the generated PDFs.
	 */
	private final String WORKING_DIR = "CC"; //$NON-NLS-1$
	private final String PDF_EXTENSION = ".pdf"; //$NON-NLS-1$
	
	/**
	 * Pairs a debug target with the job that polls it; created in collectionStart and dropped by
	 * cancelStatusJob.
	 */
	private static class CoverageSession {
		private IDebugTarget fDebugTarget;
		private CodeCoverageStatusJob fStatusJob;
		
		CoverageSession(IDebugTarget debugTarget, CodeCoverageStatusJob statusJob) {
			fDebugTarget = debugTarget;
			fStatusJob = statusJob;
		}
	}
	
	/**
	 * Job that stays running while coverage is collected; if the user cancels it, the debug target
	 * is terminated.
	 */
	private class CodeCoverageStatusJob extends Job {
		/**
		 * Volatile because setDone is called from an event thread while run loops on the job's
		 * thread.
		 */
		private volatile boolean fDone = false;
		private String fTargetID = null;

		public CodeCoverageStatusJob(String programName, String targetID) {
			super (NLS.bind(Labels.CoverageProgressJobLabel, programName));
			fTargetID = targetID;
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			// poll the debug target and check for termination
			
			CoverageSession thisSession = null;
			// The session is read only once; if it was already removed when the job starts, the
			// loop is skipped and the job ends at once.
			synchronized(coverageSessions) {
				thisSession = coverageSessions.get(fTargetID);
			}
			// The loop ends on setDone(true), on user cancel, when the target is null or
			// terminated, or on a DebugException.
			while (!fDone && thisSession != null) {
				try {					
					IDebugTarget thisTarget = thisSession.fDebugTarget;
					if (monitor.isCanceled()) {
						thisTarget.terminate();
						break;
					} else if (thisTarget == null || thisTarget.isTerminated()) {
						break;
					}
										
					// A stop request from setDone is seen at most about one second later.
					Thread.sleep(1000); // check in 1 second increments
				} catch (InterruptedException e) {
					// An interrupt is logged and polling continues. A debug error is logged and
					// polling ends.
					CCUtilities.log(e);
				} catch (DebugException e) {
					CCUtilities.log(e);
					break;
				}
			}
			
			// OK is returned on every exit path, including after a cancel.
			return Status.OK_STATUS;
		}
		
		public void setDone(boolean done){
			fDone = done;
		}		
	};

	@Override
	public void collectionStart(CCEventCollectionStart event) {
		
		// only process if an automatically generatePDF option was specified
		if (!event.getData().isGeneratePDFReport()){
			return;
		}		
		CodeCoverageStatusJob statusJob = null;
		
		
		String programName = event.getProgramName();
		// The target is cast to IPDTDebugTarget; its id is the key the end, error and report-end
		// callbacks use to find this session.
		String targetId = ((IPDTDebugTarget)event.getDebugTarget()).getId();
		if (programName != null && programName.trim().length() > 0) {			
			statusJob = new CodeCoverageStatusJob (programName, targetId);
		} else {			
			// Used as the job label when the program name is null or blank.
			statusJob = new CodeCoverageStatusJob ("Unknown", targetId); //$NON-NLS-1$
		}			
	
		CoverageSession thisSession = new CoverageSession(event.getDebugTarget(), statusJob);
		synchronized(coverageSessions) {
			coverageSessions.put(targetId, thisSession);
		}
		// Scheduled only after the session is in the map, so the job's lookup in run finds it.
		statusJob.schedule();		
		
	}

	@Override
	public void collectionEnd(CCEventCollectionEnd event) {
		// only process if an automatically generatePDF option was specified
		if (!event.getData().isGeneratePDFReport()){
			return;
		}
		
		// Final so the UI job below can read it.
		final File dataFile = event.getDataFile();
		
		// Polling stops before the export starts.
		cancelStatusJob(((IPDTDebugTarget)event.getDebugTarget()).getId());

		String label = NLS.bind(Labels.CoverageJobLabel_open_coverage_report, event.getProgramName());
        // Runs on the UI thread because it adds a result to the Results view and fires a result
        // event.
        UIJob job  = new UIJob(label) {

            @Override
            public IStatus runInUIThread(IProgressMonitor monitor) {    
            	// Passed to the exporter as its open flag.
            	boolean open = true; // open editor
            	
            	CCExporterFactory exporterFactory = CCExporterFactory.getInstance();    			
    			ICCExporter exporter = exporterFactory.getExporter("CCPDF"); //$NON-NLS-1$
    			CCPdfExporterSettings settings = null;
    			ICCResult results = null;

    			// A new PDF exporter is registered under "CCPDF" on each run, so the lookup that
    			// follows returns this instance.
    			exporterFactory.registerExporter(new CCPdfExporter(), "CCPDF"); //$NON-NLS-1$
    			exporter = exporterFactory.getExporter("CCPDF"); //$NON-NLS-1$
    			settings = new CCPdfExporterSettings();
    			settings.setReportOption("PDF"); //$NON-NLS-1$

    			// The adapter is attached to the default location and RESULT_ADDED is fired, so
    			// the result shows in the Results view before the PDF is written.
    			IResultLocation location = ResultsViewContentProvider.getDefaultLocation();

				// create a result adapter to manage analysis of results
				IResultAdapter adapter = ResultsViewUtilities.getResult(dataFile.getAbsolutePath());
				adapter.setResultLocation(location);
				location.addResult(adapter);				
				CCResultEventManager.getDefault().fireResultEvent(new CCResultEvent(adapter, CCResultEvent.RESULT_ADDED));

				adapter.analyze(true);
				results = adapter.getResult();
				// When the first analysis leaves no result, analysis runs one more time and its
				// outcome is used as is.
				if (results==null){
					adapter.analyze(true);
					results = adapter.getResult();
				}
				try{
					//get data timeStamp
					String dataTimeStamp =new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()); //$NON-NLS-1$;

					// The name follows ccresult_yyyyMMdd_HHmmss. A numeric suffix is added when
					// that path already exists.
					String defaultFileName = String.format("ccresult_%s", dataTimeStamp); //$NON-NLS-1$
					//get the working directory
					//default is USER\CC
					String sep = File.separator;
					
					// For example, a home of /home/u gives /home/u/CC on a Unix system.
					String outputDir =System.getProperty("user.home") + sep +WORKING_DIR;  //$NON-NLS-1$
					//create the directory if not exists.
					Files.createDirectories(Paths.get(outputDir));						
					
					String outputPath =outputDir +sep+defaultFileName+PDF_EXTENSION;
					int suffix = 1;
					// The suffix starts at 1 and goes up by one per clash: name.pdf, then
					// name_1.pdf, name_2.pdf and so on.
					while (new File(outputPath).exists()) {
						outputPath = outputDir + sep + defaultFileName + "_" + suffix++ + PDF_EXTENSION; //$NON-NLS-1$
					}
					
					//export the PDF
					exporter.exportResult(results, settings, outputPath, open);
					
				}catch (CCExportException | IOException e) {					
					// Checked export and I/O failures are rethrown unchecked, so the UI job ends
					// with that exception rather than with OK.
					throw  new RuntimeException(e);
				}
            	
                return Status.OK_STATUS;
            }
        };
        
        // A system job, so it is kept out of the normal progress display.
        job.setSystem(true);
        job.schedule();		
	}

	/**
	 * No work is done when collection completes.
	 */
	@Override
	public void complete(CCEventComplete event) {

	}

	@Override
	public void error(CCEventError event) {
		// Polling for the target stops on any error, whether or not a PDF was requested.
		cancelStatusJob(((IPDTDebugTarget)event.getDebugTarget()).getId());
		
		// The message is logged as a warning before the null check; the dialog is shown only for a
		// non-null message.
		PICLUtils.logString(null, event.getErrorMessage(), Status.WARNING);
		
		if (event.getErrorMessage() != null) {
			PICLDebugPlugin.showMessageDialog(null, IStatus.ERROR, 
					com.ibm.debug.pdt.codecoverage.internal.core.Labels.CCMessageTitle, 
					event.getErrorMessage(), false);
		}				
	}

	@Override
	public void reportEnd(CCEventReportEnd event) {
		// Only stops polling; the PDF is produced in collectionEnd.
		cancelStatusJob(((IPDTDebugTarget)event.getDebugTarget()).getId());
	}

	/**
	 * Removes the session under the lock and signals its job afterwards; for an unknown or already
	 * removed id it does nothing, so later calls for the same target have no effect.
	 */
	private void cancelStatusJob(String debugTargetID) {
		CoverageSession thisSession = null;
		synchronized(coverageSessions) {
			thisSession = coverageSessions.get(debugTargetID);
			if (thisSession != null) {
				coverageSessions.remove(debugTargetID);
			}
		}
		
		if (thisSession != null) {
			CodeCoverageStatusJob thisStatusJob = thisSession.fStatusJob;
			if (thisStatusJob != null){
				thisStatusJob.setDone(true);
			}
		}					
	}

}
