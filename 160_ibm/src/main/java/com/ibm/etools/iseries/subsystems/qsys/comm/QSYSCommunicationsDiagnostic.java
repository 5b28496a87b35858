package com.ibm.etools.iseries.subsystems.qsys.comm;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JPing;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.JobList;
import com.ibm.as400.access.JobLog;
import com.ibm.as400.access.QueuedMessage;
import com.ibm.as400.access.SecureAS400;
import com.ibm.etools.iseries.subsystems.qsys.QSYSResources;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

import java.util.Enumeration;

import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.actions.DisplaySystemMessageAction;
import org.eclipse.swt.widgets.Display;

/**
 * This class detects the iSeries diagnose communication status, and arranges display of related diagnostic message.
 */
public class QSYSCommunicationsDiagnostic {
	
	public final static String copyright = "(c) Copyright Sample Software Ltd 2008."; //$NON-NLS-1$
	
	/** Wait requested */
	public final static int WAIT_REQUESTED=0;
	/** Wait cancellation requested */
	public final static int CANCEL_WAIT_REQUESTED=1;

	private QSYSObjectSubSystem system=null;
	private String name=null;
	private boolean quiet = false;
	private boolean pingOK = false;
	/**
	 * Never reset, so once set to true it stays true for later calls on the same instance.
	 */
	private boolean serverJobActive = false;
	private int status = WAIT_REQUESTED;
	private Thread targetThread=null;
	
	/* Server services */
	private int [] SERVICES = new int[] {AS400.FILE, 
										AS400.PRINT,
										AS400.COMMAND,
										AS400.DATAQUEUE,
										AS400.DATABASE,
										AS400.RECORDACCESS,
										AS400.CENTRAL,
										AS400.SIGNON};
	private String DDMSERVER_JOB_FILTER="QRWT*"; //$NON-NLS-1$

	/**
	 * Class constructor
	 * @param id the system id
	 * @param quiet to suppress display message ?
	 * @param system the IBM iSeries connection object
	 * @param targetThread the thread to notify when message dismissed
	 */
	public QSYSCommunicationsDiagnostic(String id, 
										boolean quiet,
										QSYSObjectSubSystem system,
										Thread targetThread) {			
		this.name = id;
		this.quiet = quiet;
		this.system = system;
		this.targetThread = targetThread;
	}
	
	/**
	 * Main entry to start the diagnostic
	 */
	public void diagnostic() {
		
		QSYSSubSystemPlugin.logError("ISeriesCommunicationsDiagnostic." + name + " started."); //$NON-NLS-1$ //$NON-NLS-2$
		
		// A null id selects the default "request not responded" message. The status argument is
		// then not used.
		displayMessage(null, null, null, 1);
		
	}
	
	/**
	 * Main entry to start check server active diagnostic
	 */
	public  void checkServerActive() {
		
		QSYSSubSystemPlugin.logError("ISeriesCommunicationsDiagnostic." + name + " started."); //$NON-NLS-1$ //$NON-NLS-2$
		
		// 1. Network down ?
		if (!isNetworkDown()) {
			// 2. Active server job ?
			isServerActive();
		}
	}
	
	/**
	 * Is network down ?
	 */
	public boolean isNetworkDown() {		
		IHost host = system.getHost();
		String server = host.getHostName();
		// A missing host name counts as the network being down, so no ping is tried.
		if (server == null){
			return true;
		}
		
		// for a secure connection, pass useSSL to ping
		AS400JPing pingObj = new AS400JPing(server, 2, system.getConnectorService().isUsingSSL());
		pingOK = pingObj.ping();
		if (pingOK) {
			QSYSSubSystemPlugin.logError("ISeriesCommunicationsDiagnostic." + name + ": ping server " + server + " successful"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} else {
			QSYSSubSystemPlugin.logError("ISeriesCommunicationsDiagnostic." + name + ": ping server " + server + " failed"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return !pingOK;
	}
	
	/**
	 * Is server active ?
	 */
	public boolean isServerActive() {
		int i,k;
		AS400 thisIseries = null;
		Object as400 = null;
		
		try {
			// Use toolbox
			IHost host = system.getHost();
			IBMiConnection connection = IBMiConnection.getConnection(host);
			
			if (!connection.isConnected()) {
				QSYSSubSystemPlugin.logError("QSYSCommunicationsDiagnostic#isServerActive: Connection " + connection.getConnectionName() + "is disconnected!"); //$NON-NLS-1$ //$NON-NLS-2$
				return false;
			}
			thisIseries = connection.getAS400ToolboxObject(false);
	
			// The copy keeps SSL when the original is a SecureAS400. Jobs are opened against the
			// copy, and the finally block disconnects only the copy.
			if (thisIseries instanceof SecureAS400) {
				as400 = new SecureAS400(thisIseries);
			} else {
				as400 = new AS400(thisIseries);
			}
	
			// Check for servers in each service
			for (i = 0; i < SERVICES.length; i++) {
				Job [] jobsConnectedToService = thisIseries.getJobs(SERVICES[i]);
	
				if (0 < jobsConnectedToService.length) { // server found
	
					for (k = 0; k < jobsConnectedToService.length; k++) {
	
						Job thisJob = jobsConnectedToService[k];
						serverJobActive = true;
						Job tmpJob = new Job((AS400) as400, thisJob.getName(), thisJob
								.getUser(), thisJob.getNumber());
	
						// log warning messages for this job prior to disconnecting
						logJobWarningMessages(tmpJob);
					}
				}else if (i == 5){
					// No jobs for the record access service: look for active DDM server jobs
					// (QRWT*) running for the current user instead
					String userID = thisIseries.getUserId().trim();
					JobList jobList = new JobList((AS400) as400);
					try {
					jobList.clearJobSelectionCriteria();
					jobList.addJobSelectionCriteria(1, DDMSERVER_JOB_FILTER); 
					jobList.addJobSelectionCriteria(5, Boolean.TRUE);
					jobList.load();
					Enumeration list = jobList.getJobs();
					Job j;
					while (list.hasMoreElements()) {
						j = (Job)list.nextElement();
						// Compared with the signed-on user ID, ignoring case and surrounding
						// blanks.
						if(((String)j.getValue(1012)).trim().equalsIgnoreCase(userID)){
							serverJobActive = true;
							logJobWarningMessages(j);
						}				
					}
					} finally {
					jobList.close();
					}
				}
			}
	
		} catch (Exception e) {
			// Exceptions whose text contains CPF3C53 are not logged. Either way the method returns
			// what serverJobActive holds so far, and any later services are not checked.
			String error = e.toString().toUpperCase();
			String notFound = "CPF3C53"; //$NON-NLS-1$
			if (0 > error.indexOf(notFound)) {
				QSYSSubSystemPlugin.logError("QSYSCommunicationsDiagnostic." + name + "::isServerActive() exception:" + e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} finally {
			// must disconnect all services before releasing object
			if (null != as400) {
				((AS400)as400).disconnectAllServices();
			}
		}

		if (!serverJobActive) {
			QSYSSubSystemPlugin.logError("QSYSCommunicationsDiagnostic." + name + ": no active server job detected."); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return serverJobActive;
	}	
	
	/**
	 * Display message
	 * @param messageText message text
	 * @param messageDetails message details
	 * @param id message id
	 * @param stats message status
	 */
	public void displayMessage(String messageText, String messageDetails, String id, int stats){
		// In quiet mode nothing is shown and the status keeps its previous value.
		if (this.quiet) {return;}
        
        SystemMessage msg = null;
        if (null == id) {
			String metaDataLocation = QSYSSubSystemPlugin.getDefault().getStateLocation().toOSString();
			int index = metaDataLocation.indexOf(".plugins"); //$NON-NLS-1$
			// Cuts the path before ".plugins". For example, "/ws/.metadata/.plugins/x" becomes
			// "/ws/.metadata/". If ".plugins" is absent or at position 0, the full path is kept.
			if (index > 0) { // keep only the part before ".plugins"
				metaDataLocation = metaDataLocation.substring(0, index);
			}		
			
            String msgText = QSYSResources.MSG_COMM_REQUEST_NOT_RESPONDED;
            String msgDetail = NLS.bind(QSYSResources.MSG_COMM_REQUEST_NOT_RESPONDED_DETAILS, metaDataLocation);
			
			msg = new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", "EVFC9143", 8, msgText, msgDetail); //$NON-NLS-1$ //$NON-NLS-2$
			msg.setIndicator('Q');
			
		}else{
			msg = new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", id, stats, messageText, messageDetails); //$NON-NLS-1$
		}

        status = WAIT_REQUESTED;
	    DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(msg);
	    // Blocks until the dialog has run on the UI thread, so the return code below is ready.
	    Display.getDefault().syncExec(msgAction);
		
		int result = msgAction.getReturnCode();
		
		// Return code 2 requests cancelling the wait. Any other code keeps waiting.
		if (2 == result) {
			status = CANCEL_WAIT_REQUESTED;
		} else {
			status = WAIT_REQUESTED;
		}
	}
	
	/**
	 * Get status
	 * @return the status
	 */
	public int diagnosticStatus() {
		return status;
	}
	
	/**
	 * Get the thread to notify
	 * @return the target thread
	 */
	public Thread getTargetThread() {
		return targetThread;
	}
	
	
	/// Log job warning message
	private void logJobWarningMessages(Job job) throws Exception 
	{

		try 
		{
			QSYSSubSystemPlugin.logWarning("ISeriesCommunicationsDiagnostic." + name + ": server job \"" //$NON-NLS-1$ //$NON-NLS-2$
					+ job.getName().trim() + "/" + job.getUser().trim() + "/" //$NON-NLS-1$ //$NON-NLS-2$
					+ job.getNumber().trim() + "\" is " + job.getStatus()); //$NON-NLS-1$

			JobLog jobLog = job.getJobLog();		
			QueuedMessage log;

			// walk the job log messages
			for (Enumeration msgList = jobLog.getMessages(); msgList
					.hasMoreElements();) {
				log = (QueuedMessage) msgList.nextElement();
				// log every message except those of type 1 and 4
				int logType = log.getType();
				if ((logType != 1)
						&& (logType != 4)) {
					QSYSSubSystemPlugin.logWarning("ISeriesCommunicationsDiagnostic." //$NON-NLS-1$
									+ name
									+ "."
									+ job.getName().trim()
									+ ".job log: " + log.toString()); //$NON-NLS-1$
				}			} // end for
		} catch (Exception e) 
		{
			// Rethrown, so in isServerActive one failing job ends the scan and lands in its catch
			// block.
			throw e;
		}
	}
	
}
