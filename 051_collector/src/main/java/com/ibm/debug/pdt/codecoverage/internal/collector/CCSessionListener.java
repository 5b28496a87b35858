/*
 * Follows code coverage sessions through their events and releases a waiting latch once all are
 * done. Each collectionStart raises a session count. collectionEnd prints timing, may build an
 * HTML report and exports, then fires a report-end event. That handler may zip the results and
 * fires a complete event that lowers the count, as an error also does. stoppedListening marks the
 * daemon as no longer listening, and chkComplete counts the latch down only when that mark is set
 * and no session remains. In single-connection mode listening stops at the first collection start
 * or error.
 */
package com.ibm.debug.pdt.codecoverage.internal.collector;

import com.ibm.debug.daemon.CoreDaemonListener;
import com.ibm.debug.daemon.IDaemonCore;
import com.ibm.debug.daemon.internal.core.DaemonCore;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.internal.collector.export.CCExportUtils;
import com.ibm.debug.pdt.codecoverage.internal.core.CCCurrentResults;
import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;
import com.ibm.debug.pdt.codecoverage.internal.core.CCTimingLog;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionEnd;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionStart;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventComplete;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventError;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventManager;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventReportEnd;
import com.ibm.debug.pdt.codecoverage.internal.core.events.ICCListener;
import com.ibm.debug.pdt.codecoverage.internal.report.birt.HTMLReportGenerator;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.eclipse.core.runtime.IPath;
import org.eclipse.osgi.util.NLS;

public class CCSessionListener extends CoreDaemonListener implements ICCListener
{
	/**
	 * Sessions started but not yet completed or failed. An error for a connection whose collection
	 * never started lowers it without a matching increment, so it can drop below zero.
	 */
	private int						fCount 				= 0;
	/**
	 * Set only by startedListening in daemon mode, and printed when listening stops.
	 */
	private int						fPort;
	private boolean					fSingleConnection;
	/**
	 * Set once the daemon stops listening; until then chkComplete never releases the latch.
	 */
	private boolean					fEndSession 		= false;
	private long					fStartTime 			= 0;
	/**
	 * Counted down once by chkComplete to release whoever awaits the end of the session.
	 */
	private CountDownLatch			fLatch;
	/**
	 * Process id of a timer process, which is killed once daemon-mode listening starts; null means
	 * there is none.
	 */
	private String					fTimerPid 			= null;
	
	public CCSessionListener(CountDownLatch p_latch, boolean singleConnection, String timerPid)
	{
		fLatch = p_latch;
		fSingleConnection = singleConnection;
		fTimerPid = timerPid;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.internal.core.events.ICCListener#collectionStart(com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionStart)
	 */
	public void collectionStart(CCEventCollectionStart event)
	{
		fCount++;
		
		if (fSingleConnection)
		{
			// Stops the daemon listening, so this collection is the only one the session takes.
			DaemonCore.stopListening();
		}
		
		fStartTime = System.currentTimeMillis();

		System.out.println("---------------------------------------"); //$NON-NLS-1$
		
		String programName = event.getProgramName();
		if (programName != null && programName.trim().length() > 0)
		{
			System.out.println(Messages.bind(Messages.CRRDG7107, programName));
		}
		else
		{
			System.out.println(Messages.CRRDG7106);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.internal.core.events.ICCListener#collectionEnd(com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionEnd)
	 */
	public void collectionEnd(CCEventCollectionEnd event)
	{	
		long endTime = System.currentTimeMillis();
		// Converts milliseconds to seconds; for example, a start of 1000 and an end of 3500 give
		// 2.5.
		double elapsedSeconds = (endTime - fStartTime) / 1000.0;
		
		System.out.println(Messages.bind(
			Messages.CRRDG7108,
			new Object[]
   			{
   				event.getProgramName(),
   				Double.valueOf(elapsedSeconds)
   			}));
		
		// With zipped results the data file path is not printed; reportEnd reports the zip file
		// instead.
		if (!CodeCoverageCollector.getParams().isZipResults())
		{
			System.out.println(Messages.bind(Messages.CRRDG7109, event.getDataFile().getAbsolutePath()));
		}
		
		if (CodeCoverageCollector.getParams().isReportFormatHTML())
		{
			System.out.println("---------------------------------------");		//$NON-NLS-1$	
			System.out.println(Messages.bind(Messages.CRRDG7110, event.getData().getResultsName()));
			
			long htmlStartTime = System.currentTimeMillis();
			
			// A failure while building the HTML report is only logged, so the timing message and
			// the exports still follow.
			try 
			{
				HTMLReportGenerator htmlGenerator = new HTMLReportGenerator();
				htmlGenerator.generateReport(event.getDataFile(), event.getBaseLineFile(), event.getComponentMapFile());
			} 
			catch (Exception ex) 
			{
				CCUtilities.log(ex);
			}
			
			long	htmlEndTime = System.currentTimeMillis();
			
			elapsedSeconds = (htmlEndTime - htmlStartTime) / 1000.0;
			
			System.out.println(Messages.bind(
				Messages.CRRDG7111,
				new Object[]
		   			{
		   				event.getProgramName(),
		   				Double.valueOf(elapsedSeconds)
		  			}));
		}
		
		if (CCUtilities.fTiming) 
		{
			CCTimingLog	log = event.getData().getTimingLog();
			
			// for debugging purposes only
			CCUtilities.logTiming("Time to load executable lines", log.getTime(CCTimingLog.LOADEXECUTABLELINES)); //$NON-NLS-1$
			CCUtilities.logTiming("Time to add line breakpoints", log.getTime(CCTimingLog.ADDLINEBREAKPOINTS)); //$NON-NLS-1$
			CCUtilities.logTiming("Time to save source", log.getTime(CCTimingLog.SAVESOURCE)); //$NON-NLS-1$
			CCUtilities.logTiming("Time to parse source", log.getTime(CCTimingLog.PARSEENTRIES)); //$NON-NLS-1$
		}
		
		// Exports run before the report-end event is fired, which means before reportEnd zips and
		// may delete the results folder.
		if (event.getData().isExporterType())
		{
			exportResult(event.getData(), event.getFile());
		}
		
		CCEventManager.getInstance().notify(new CCEventReportEnd(event.getData()));
	}
	
	static final private String EXPORTFILEEXT = "E"; //$NON-NLS-1$
	
	/*
	 * Exports the result in the formats of -exportertype, in their order, as <results name>E in the
	 * result's folder (Cobertura and SonarQube in a folder of their own there).
	 */
	private void exportResult(CCData data, File result)
	{
		// For example, a result file in /tmp/r with results name run1 gives the path /tmp/r/run1E.
		String outputPath = result.getParentFile().getAbsolutePath() + File.separator + data.getResultsName() + EXPORTFILEEXT;
		
		try
		{
			ICCResult results = CCResultsFactory.getInstance().createResult(new String[] { result.getAbsolutePath() });
			
			// The loop is inside the try, so one failed export skips any types after it. Unknown
			// types fall to the default case and are ignored.
			for (String exporterType : data.getExporterTypes())
			{
				switch (exporterType)
				{
				case "CCPDF":	//$NON-NLS-1$
				case "PDF":		//$NON-NLS-1$
					CCExportUtils.exportPDF(results, "CCPDF", outputPath, data.getResultsName(), data.isSaveSource(), null); //$NON-NLS-1$
					break;
				case "CCCOBERTURA":	//$NON-NLS-1$
				case "COB":			//$NON-NLS-1$
					CCExportUtils.exportCobertura(results, "CCCOBERTURA", outputPath, data.getResultsName(), null); //$NON-NLS-1$
					break;
				case "CCSONARQUBE":	//$NON-NLS-1$
				case "SQ":			//$NON-NLS-1$
					// the collector takes no export encoding: the exporter's default
					CCExportUtils.exportSonarQube(results, "CCSONARQUBE", outputPath, data.getResultsName(), null, null); //$NON-NLS-1$
					break;
				default:
					break;
				}
			}
		}
		catch (CCResultException | CCParams.CCParseException e)
		{
			System.out.println(e.getMessage());
			CCUtilities.log(e);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.internal.core.events.ICCListener#reportEnd(com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventReportEnd)
	 */
	public void reportEnd(CCEventReportEnd event)
	{
		CCData data = event.getData();
		
		if (event.getData().isZipResults())
		{
			// The zip sits beside the results folder with .zip added; for example, a folder run1
			// gives run1.zip.
			IPath zipPath = data.getResultsPath(false).addFileExtension("zip"); //$NON-NLS-1$
			
			File zipFile = zipPath.toFile();
			
			// The folder must be zipped before it may be deleted below; when zipping fails the
			// folder is kept.
			try
			{
			CCUtilities.zipFolder(data.getResultsPath(false).toFile(), zipFile);
			
			//Generate the results info file
			CCCurrentResults.generateInfoFile(data);
			
			if (data.isDeleteResultsDir())
			{
				CCUtilities.deleteDirectory(data.getResultsPath(false).toFile());
			}
			
			System.out.println(Messages.bind(Messages.CRRDG7029, zipFile.getAbsolutePath()));
			}
			catch (IOException e)
			{
				// On an IOException, the info file, the folder deletion and the zip message are
				// all skipped.
				CCUtilities.log(e);
			}
		}

		// Fired whether or not zipping succeeded, so the session count still drops.
		CCEventManager.getInstance().notify(new CCEventComplete(data));
	}	
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.internal.core.events.ICCListener#complete(com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventComplete)
	 */
	public void complete(CCEventComplete event)
	{
		fCount--;
		
		chkComplete();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.internal.core.events.ICCListener#error(com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventError)
	 */
	public void error(CCEventError event)
	{
		// An error ends a session just as complete does, and its message, if any, is printed.
		fCount--;
		String errorMsg = event.getErrorMessage();
		if (errorMsg != null)
		{
			System.out.println(errorMsg);
		}
		if (fSingleConnection)
		{
			// a single session ends with its one connection, also one that fails before its collection starts
			DaemonCore.stopListening();
		}
		chkComplete();
	}
	
	
	private void chkComplete()
	{
		// Testing <= 0 lets a count pushed below zero by errors still release the latch.
		if (fCount <= 0 && fEndSession)
		{
			fLatch.countDown();
		}
	}
    /**
     * A callback to let us know when the daemons are no longer listening
     */
    public void stoppedListening(IDaemonCore daemon)
    {
  		if (!fSingleConnection)
  		{
  			System.out.println(NLS.bind(Messages.CRRDG7025, Integer.valueOf(fPort)));
  		}
  		
  		// No new session can start now, so the latch goes once the sessions in progress finish, or
  		// at once if none remain.
  		fEndSession = true;
  		
  		chkComplete();
    }
    
    /**
     * A callback to let us know when the daemons are listening
     */
    public void startedListening(IDaemonCore daemon)
    {
		boolean isDaemonMode = CodeCoverageCollector.getParams().isDaemonMode();

		//print the listening messages if running in daemon mode.
		if (isDaemonMode)
		{
			fPort = DaemonCore.getCurrentPort();
			// Getting information for the screen output
			InetAddress bindAddr = DaemonCore.getBindAddress();
			
			String portLabel = String.valueOf(fPort);
			
			if (bindAddr != null)
			{
				// Joins the host address and port with a percent sign, as in <address>%8001;
				// without a bind address only the port is shown.
				portLabel = String.format("%s%%%s", bindAddr.getHostAddress(), portLabel); //$NON-NLS-1$
			}
	
			System.out.println(NLS.bind(Messages.CRRDG7026, portLabel));
	 		System.out.println(NLS.bind(Messages.CRRDG7027, CCUtilities.getPID()));

	 		if (fTimerPid != null)
	 		{
	 			killTimer(fTimerPid);
	 		}
		}
    }
    
	/*
	 * Start a new process to kill the timer process
	 *
	 */
	private void killTimer(String pid)
	{
		ArrayList<String> killCommand = new ArrayList<String>();
		
		killCommand.add("kill");	//$NON-NLS-1$
		killCommand.add(pid);
		
		ProcessBuilder pb = new ProcessBuilder(killCommand);
		
		try
		{
			// The kill process is started but not waited for; only a failure to start it is
			// logged.
			pb.start();
		}
		catch (IOException e)
		{
			CCUtilities.log(e);
		}
	}

}
