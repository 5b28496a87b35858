/*
 * Reacts to daemon and coverage events to track how many collection sessions are still running,
 * and releases the launcher's latch once the daemon stops listening and no session is left.
 * collectionStart increments the count. collectionEnd prints timing, may refresh the HTTP client,
 * runs any requested exporters and posts a report-end event. reportEnd turns that into a complete
 * event, which decrements the count, as does an error event. startedListening prints the port and
 * process id in daemon mode, and may kill a timer process.
 */
package com.ibm.debug.pdt.codecoverage.internal.collector;

import com.ibm.commoncomponents.ccaas.core.server.JettyServerFactory;
import com.ibm.debug.daemon.CoreDaemonListener;
import com.ibm.debug.daemon.internal.core.DaemonCore;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.internal.collector.export.CCExportUtils;
import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;
import com.ibm.debug.pdt.codecoverage.internal.core.CCTimingLog;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionEnd;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionStart;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventComplete;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCoverageChange;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventError;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventManager;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventReportEnd;
import com.ibm.debug.pdt.codecoverage.internal.core.events.ICCListener;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.eclipse.osgi.util.NLS;

/**
 * Listens for various events coming from the daemon
 */
public class CCSessionListener extends CoreDaemonListener implements ICCListener {
	/**
	 * Counts sessions that have started but not yet completed or failed.
	 */
	private int fCount = 0;
	/**
	 * When true, the daemon stops listening as soon as the first collection starts, so only one
	 * connection is served.
	 */
	private boolean fSingleConnection;
	/**
	 * Set once the daemon has stopped listening; the latch is released only after this is true.
	 */
	private boolean fEndSession = false;
	private CountDownLatch fLatch;
	private int fPort;
	private long fStartTime = 0;
	private String fTimerPid = null;
	
	/**
	 * CCSessionListener constructor
	 * @param latch  The latch used in the LaunchDaemon 
	 * @param keepAlive If session ends on disconnect
	 * @param timerPid The timer's process id
	 */
	public CCSessionListener(CountDownLatch latch, boolean keepAlive, String timerPid) {
		fLatch = latch;
		fSingleConnection = keepAlive;
		fTimerPid = timerPid;
	}
	
	/**
	 * Notifies interested parties when collection has started 
	 */
	@Override
	public void collectionStart(CCEventCollectionStart event) {
		// Each started collection must be balanced by a complete or error event, or chkComplete
		// will never release the latch.
		fCount++;
		if (fSingleConnection) {
			DaemonCore.stopListening();
		}
		fStartTime = System.currentTimeMillis();
		System.out.println("---------------------------------------");  //$NON-NLS-1$
		String programName = event.getProgramName();
		if (programName != null && programName.trim().length() > 0) {
			System.out.println(Messages.bind(Messages.CRRDG7107, programName));
		}else{
			System.out.println(Messages.CRRDG7106);
		}
	}

	/**
	 * Notifies interested parties when collection has finished 
	 */
	@Override
	public void collectionEnd(CCEventCollectionEnd event) {
		long endTime = System.currentTimeMillis();
		// The millisecond difference is divided by 1000.0 to give seconds with a fraction, for
		// example a 2500 ms run prints 2.5.
		double elapsedSeconds = (endTime - fStartTime)/1000.0;
		CCData data = event.getData();
		System.out.println(Messages.bind(Messages.CRRDG7108, new Object[] {event.getProgramName(), elapsedSeconds}));
		System.out.println(Messages.bind(Messages.CRRDG7109, event.getFile().getAbsolutePath()));
		if (CCUtilities.fTiming) {
			CCTimingLog log = data.getTimingLog();
			CCUtilities.logTiming("Time to load executable lines", log.getTime(CCTimingLog.LOADEXECUTABLELINES)); //$NON-NLS-1$
			CCUtilities.logTiming("Time to add line breakpoints", log.getTime(CCTimingLog.ADDLINEBREAKPOINTS)); //$NON-NLS-1$
			CCUtilities.logTiming("Time to save source", log.getTime(CCTimingLog.SAVESOURCE)); //$NON-NLS-1$
			CCUtilities.logTiming("Time to parse source", log.getTime(CCTimingLog.PARSEENTRIES)); //$NON-NLS-1$
		}
		
		// The running HTTP server's client is updated only when no authenticator is configured; an
		// IOException is printed with a follow-up message and does not stop reporting.
		if (JettyServerFactory.getInstance().isRunning() && CCSSecurity.getAuthenticator() == null) {
			try {
				JettyServerFactory.getInstance().getHttpClient().update(false);	
			} catch (IOException exc) {
				System.out.println(exc.getMessage());
				System.out.println(Messages.CRRDG7144);
			}
		}
		
		if (data.isExporterType()) {
			exportResult(data, event.getFile());
		}
		// Posting report-end starts the chain reportEnd, then complete, which decrements the
		// session count.
		CCEventManager.getInstance().notify(new CCEventReportEnd(data));
	}
	
	
    static final private String EXPORTFILEEXT = "E";
    private void exportResult(CCData data, File result){
        // Exports go next to the result file, named from the results name plus "E"; for example, a
        // results name "run1" gives "run1E" in the result file's directory.
        String outputPath = result.getParentFile().getAbsolutePath() + File.separator + data.getResultsName() + EXPORTFILEEXT;
        String[] inputPaths = new String[]{result.getAbsolutePath()};
        ICCResult results = null;
        boolean deleteResultsDir = false;
        try{
            String[] exporters = data.getExporterTypes();
            // A single result object is built from the result file and shared by all exporters.
            // Because the loop sits inside the try, an exception from one exporter skips the
            // remaining types.
            results = CCResultsFactory.getInstance().createResult(inputPaths);
                for (String exporterType : exporters) {
                    // Short aliases map to the full type names: PDF to CCPDF, COB to CCCOBERTURA,
                    // SQ to CCSONARQUBE. CCRESULT and unknown types produce no extra output.
                    switch (exporterType) {
                        case "CCPDF":	//$NON-NLS-1$
                        case "PDF":	//$NON-NLS-1$
                            exportPDF(results, "CCPDF", outputPath, data); //$NON-NLS-1$
                            break;
                        case "CCCOBERTURA":	//$NON-NLS-1$
                        case "COB":	//$NON-NLS-1$
                        	exportCobertura(results, "CCCOBERTURA", outputPath, data); //$NON-NLS-1$
                            break;
                        case "CCSONARQUBE":	//$NON-NLS-1$
                        case "SQ":	//$NON-NLS-1$
                            exportSonarQube(results, "CCSONARQUBE", outputPath, data); //$NON-NLS-1$
                            break;
                        case "CCRESULT":  //$NON-NLS-1$
                            //for CCRESULT we just need the created results
                        	break;
                        default:
                            break;
                    }
                }
        }catch (CCResultException | CCParams.CCParseException e) {
      	 System.out.println(e.getMessage());
      	 CCUtilities.log(e);
        }
        
        if ( deleteResultsDir )	{
        	CCUtilities.delete(data.getResultsPath(false));
        }
    }
    
    private void exportCobertura(ICCResult results, String exporterType, String outputPath, CCData data){
        CCExportUtils.exportCobertura(results, exporterType, outputPath, data.getResultsName(), null);
    }
    
    private void exportSonarQube(ICCResult results, String exporterType, String outputPath, CCData data){
        // Only the SonarQube export passes the configured export encoding.
        CCExportUtils.exportSonarQube(results, exporterType, outputPath, data.getResultsName(), null, data.getExportEncoding());
    }
    
    private void exportPDF(ICCResult results, String exporterType, String outputPath, CCData data){
        // The PDF export receives the save-source setting from the coverage data.
        CCExportUtils.exportPDF(results, exporterType, outputPath, data.getResultsName(), data.isSaveSource(), null);
    }

    @Override
    public void reportEnd(CCEventReportEnd event)
    {
        CCData data = event.getData();
        CCEventManager.getInstance().notify(new CCEventComplete(data));
    }
    /**
       * Notifies interested parties when an error occurs
       */
	@Override
	public void error(CCEventError event) {
		// A failed session counts as finished, so the latch can still be released.
		fCount--;
		String errorMsg = event.getErrorMessage();
		if (errorMsg != null) {
			System.out.println(errorMsg);
		}
		chkComplete();
	}

	/**
	 * When the count goes to 0, we need to let the daemon know
	 */
	private void chkComplete() {
		// Both conditions are needed, because sessions may still be running after the daemon
		// stops, or the daemon may still be listening after all sessions end.
		if (fCount <= 0 && fEndSession) {
			fLatch.countDown();
		}
	}
	
	/**
	 * Notifies interested parties when the daemon has stopped listening
	 */
	@Override
	public void stoppedListening(DaemonCore daemon) {
		// In single-connection mode the stopped-listening port message is not printed.
		if (!fSingleConnection) {
			System.out.println(NLS.bind(Messages.CRRDG7025, fPort));
		}
		// This is set before the check, so the latch is released here if no sessions remain.
		fEndSession = true;
		chkComplete();
	}
	
	/**
	 * Notifies interested parties when the daemon has started listening
	 */
	@Override
	public void startedListening(DaemonCore daemon) {
		// Port and process id are reported, and the timer is killed, only in daemon mode.
		boolean isDaemonMode = CodeCoverageCollector.getInitialParams().isDaemonMode();
		if (isDaemonMode) {
			fPort = DaemonCore.getCurrentPort();

			InetAddress bindAddr = DaemonCore.getBindAddress();

			String portLabel = String.valueOf(fPort);

			if (bindAddr != null) {
				// With a bind address the label is the host address, a percent sign, then the
				// port; without one it is the port alone.
				portLabel = String.format("%s%%%s", bindAddr.getHostAddress(), portLabel);
			}
			
			System.out.println(NLS.bind("CRRDG7026 {0}", portLabel)); //$NON-NLS-1$
			System.out.println(NLS.bind("CRRDG7027 {0}", CCUtilities.getPID())); //$NON-NLS-1$
			if (fTimerPid != null) {
				killTimer(fTimerPid);
			}
		}
	}
	
	@Override
	public void complete(CCEventComplete event) {
		fCount--;
		chkComplete();
	}

	/**
	 * kills the timer using the pid
	 * @param pid  The pid of the process to kill
	 */
	private void killTimer(String pid) {
        // The timer is stopped by running the external "kill" command with its process id; the
        // process is started without waiting for it, and a launch IOException is only logged.
        ArrayList<String> killCommand = new ArrayList<String>();
        killCommand.add("kill");
        killCommand.add(pid);
        ProcessBuilder pb = new ProcessBuilder(killCommand);
    	try {
    	    pb.start();
	    } catch (IOException e) {
	    	CCUtilities.log(e);
	    }
	}

	/**
	 * Coverage change events are received but ignored.
	 */
	public void coverageChanged(CCEventCoverageChange event) {
		// Not implemented
	}

}
