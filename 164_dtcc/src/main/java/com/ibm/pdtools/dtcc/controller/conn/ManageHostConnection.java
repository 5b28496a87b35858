/*
 * Opens, records and tears down the one static host socket connection and reports connection
 * failures to the user. connect runs on the UI thread, hands the socket attempt to a cancelable
 * worker under a progress dialog, then passes the result (or null) to CommunicationProvider. The
 * static socketIO field carries the worker's result back to the UI thread. Connection settings
 * live in the ConnectionDetails singleton: SaveConnectionDetails fills them, and disconnect and
 * ConnectionError blank them. When an exception has no message, the error text falls back to the
 * host name and port held in ConnectionDetails.
 */
package com.ibm.pdtools.dtcc.controller.conn;

import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.dtcc.ui.actions.LogManager;
import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

/**
 * Managing the connection to host
 */
public class ManageHostConnection {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM" + " 5655-W70: Debug Tool for z/OS" + " Copyright IBM Corp. 2009, 2014 All Rights Reserved."
			+ " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * The worker thread writes this and the UI thread reads it once dialog.run returns. Every
	 * connect call overwrites it.
	 */
	static NonBlockingSocketIOJhost socketIO = null;

	static final String EMPTYSTRING = new String();

	/**
	 * @param host
	 *            <p>
	 *            Connect to a host with the provided details<br/>
	 *            This would setup a socket connection
	 */
	public static void connect(final HostDetails host) {
		final HostDetails hostid = host; 
		// To verify the connection details and connect
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				// Display.getCurrent() is non-null here because syncExec runs this body on the UI
				// thread.
				ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
				try {
					// With fork true, the worker runs off the UI thread and cancel is enabled. run
					// still blocks until the worker finishes, so socketIO is settled when
					// saveCurrentConn reads it.
					dialog.run(true, true, new IRunnableWithProgress() {

						@Override
						public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
							// Cleared first so that a failed attempt cannot leave an earlier
							// socket to be saved below.
							socketIO = null;
							try {
								// The progress monitor is adapted so the connection library can
								// report progress into the dialog.
								socketIO = ConnectionUtilities.newConnection(hostid, "CC", new HashMap<String, Object>(),PDUtils.convertIprogressToIHowIsGoing(monitor));
							} catch (CommunicationException e) {
								e.printStackTrace();
								// A non-empty exception message is shown as is. Otherwise the text
								// is built from the host and port in ConnectionDetails, so it must
								// be built before ConnectionError can blank those fields.
								if (e.getMessage() != null && !e.getMessage().isEmpty()) {
									showCommError(DTCCUIMessages.IBM_PD_COMMON_SERVER_COMM_EXP + ": " + e.getMessage());
									LogManager.error(DTCCUIMessages.IBM_PD_COMMON_SERVER_COMM_EXP + ": " + e.getMessage());
								} else {
									showCommError(
											NLS.bind(DTCCUIMessages.IBM_PD_COMMON_SERVER_COMM_EXP_PORT_NUM_HOST, ConnectionDetails.getInstance().getHostname(), ConnectionDetails.getInstance().getPortnumber()));
									LogManager.error(NLS.bind(DTCCUIMessages.IBM_PD_COMMON_SERVER_COMM_EXP_PORT_NUM_HOST, ConnectionDetails.getInstance().getHostname(), ConnectionDetails.getInstance().getPortnumber()));
								}
								ConnectionError();
							} catch (InterruptedException e) {
								e.printStackTrace();
								if (e.getMessage() != null && !e.getMessage().isEmpty()) {
									showCommError(DTCCUIMessages.IBM_PD_COMMON_SERVER_COMM_EXP + ": " + e.getMessage());
									LogManager.error(DTCCUIMessages.IBM_PD_COMMON_SERVER_COMM_EXP + ": " + e.getMessage());
								} else {
									showCommError(
											NLS.bind(DTCCUIMessages.IBM_PD_COMMON_SERVER_COMM_EXP_PORT_NUM_HOST, ConnectionDetails.getInstance().getHostname(), ConnectionDetails.getInstance().getPortnumber()));
									LogManager.error(NLS.bind(DTCCUIMessages.IBM_PD_COMMON_SERVER_COMM_EXP_PORT_NUM_HOST, ConnectionDetails.getInstance().getHostname(), ConnectionDetails.getInstance().getPortnumber()));
								}
								ConnectionError();
							}
						}
					});
					// This runs whether or not the connection attempt succeeded, because the
					// worker catches its own failures. In that case socketIO is null.
					CommunicationProvider.saveCurrentConn(socketIO);
				} catch (Exception e) {
					// Reached when dialog.run itself throws, for example an
					// InvocationTargetException wrapping an unchecked worker failure.
					// saveCurrentConn is then skipped. This code is already on the UI thread, so
					// the dialog opens directly instead of going through showCommError.
					if (e.getMessage() != null && !e.getMessage().isEmpty()) {
						MessageDialog.openError(Display.getCurrent().getActiveShell(), DTCCUIMessages.COMMON_SERVER_COMM_ERROR, DTCCUIMessages.IBM_PD_COMMON_SERVER_COMM_EXP + ": " + e.getMessage());
						LogManager.error(DTCCUIMessages.IBM_PD_COMMON_SERVER_COMM_EXP + ": " + e.getMessage());
					} else {
						MessageDialog.openError(Display.getCurrent().getActiveShell(), DTCCUIMessages.COMMON_SERVER_COMM_ERROR,
								NLS.bind(DTCCUIMessages.IBM_PD_COMMON_SERVER_COMM_EXP_PORT_NUM_HOST, ConnectionDetails.getInstance().getHostname(), ConnectionDetails.getInstance().getPortnumber()));
						LogManager.error(NLS.bind(DTCCUIMessages.IBM_PD_COMMON_SERVER_COMM_EXP_PORT_NUM_HOST, ConnectionDetails.getInstance().getHostname(), ConnectionDetails.getInstance().getPortnumber()));
					}
					ConnectionError();
				}
			}
		});

	}
	
	
	/**
	 * @param hostname
	 *            : Host name <br>
	 * @param port
	 *            : port number <br>
	 * @param userid
	 *            : user id <br>
	 * @param password
	 *            : password <br>
	 * @param hostDefaultEncoding
	 *            : Default encoding <br>
	 * @param hostConnName
	 *            : Connection name <br>
	 *            </p>
	 *            Save connection details
	 */
	public static void SaveConnectionDetails(String hostname, String port, String userid, String password, String hostDefaultEncoding, String hostConnName) {
		// Save connection details
		ConnectionDetails.getInstance().setHostname(hostname);
		ConnectionDetails.getInstance().setPortnumber(port);
		ConnectionDetails.getInstance().setUserId(userid);
		ConnectionDetails.getInstance().setPassword(password);
		ConnectionDetails.getInstance().setDefaultEncoding(hostDefaultEncoding);
		ConnectionDetails.getInstance().setCurrConnName(hostConnName);
	}

	/**
	 * Disconnect host with host details
	 */
	public static void disconnect() {
		// Stops the current communication and clears the saved connection details.
		try {
			//check if current connection exists or not
			if(CommunicationProvider.detectCommunication() != null){
				// If stopping the service throws, the blanking below is skipped, so the saved
				// details remain and the error is only logged.
				CommunicationProvider.detectCommunication().processStopService();
			}
			// Also runs when no communication was detected, which leaves every stored connection
			// field empty.
			SaveConnectionDetails(EMPTYSTRING, EMPTYSTRING, EMPTYSTRING, EMPTYSTRING, EMPTYSTRING, EMPTYSTRING);
			
		} catch (UnsupportedEncodingException e) {
			LogManager.error(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Shows a communication error dialog on the UI thread.
	 */
	private static void showCommError(final String message) {
		// syncExec is needed because callers run on the progress worker thread. It also holds the
		// worker until the dialog is dismissed, so ConnectionError runs afterwards.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				MessageDialog.openError(Display.getDefault().getActiveShell(), DTCCUIMessages.COMMON_SERVER_COMM_ERROR, message);
			}
		});
	}

	public static void ConnectionError() {
		// Resets the current connection and clears the saved connection details.
		if(CommunicationProvider.detectCommunication()!=null){
			// With no current communication, neither the reset nor the blanking happens, and the
			// saved details stay as they were.
			CommunicationProvider.resetConnection();
			SaveConnectionDetails(EMPTYSTRING, EMPTYSTRING, EMPTYSTRING, EMPTYSTRING, EMPTYSTRING, EMPTYSTRING);
		}
	}	
}
