package com.ibm.pdtools.debugtool.dtlma.conn;

import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.debugtool.dtlma.ui.logging.LogManager;
import com.ibm.pdtools.debugtool.dtlma.util.messages.LMAUIMessages;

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
 * This handles all the sockets communication with the Host.
 */
public class ManageHostConnection {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; // $NON-NLS-1$

	/**
	 * Holds the socket from the most recent connect attempt. It is handed to CommunicationProvider
	 * after the dialog returns.
	 */
	static NonBlockingSocketIOJhost socketIO = null;
	static final String EMPTYSTRING = new String();

	/**
	 * This method connects to the host found with the host ID passed as
	 * parameter. Normally this method gets called from different start-up
	 * points where host ID is known. This function connects to the server and
	 * gets the socket information in the global variable socketIO, which may be
	 * used and passed further for further communication with the host.
	 * 
	 * @param host
	 *            HostDetails Input Parameter - Host details
	 */
	public static void connect( final HostDetails host) {

		// syncExec blocks the caller until the dialog finishes, because the dialog needs the UI
		// thread. When called from the UI thread, the runnable runs directly.
		final HostDetails hostid = host;

		/* Open the connection with a progress dialog on the UI thread */
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {

			// This thread will always run the little offscreen progress dialog
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display
					.getCurrent().getActiveShell());
			try {
				// With fork and cancelable both set, the work runs outside the UI thread and the
				// user can cancel it. Exceptions escaping the runnable reach the outer catch.
				dialog.run(true, true, new IRunnableWithProgress() {

					public void run(IProgressMonitor monitor)
							throws InvocationTargetException,
							InterruptedException {
						socketIO = null;
						try {

							// A fresh, empty option map is passed on every attempt.
							socketIO = ConnectionUtilities.newConnection(
									hostid, ConnectionTags.LMA_EXT_NAME, new HashMap<Integer, Object>(),
									PDUtils.convertIprogressToIHowIsGoing(monitor)); 

						} catch (CommunicationException exp) {
							exp.printStackTrace();
							// If the exception has a non-empty message, that text is shown.
							// Otherwise the dialog names the saved host and port. The outer catch
							// uses the same choice.
							if (exp.getMessage() != null
									&& !exp.getMessage().isEmpty()) {
								showError(LMAUIMessages.COMMON_SERVER_COMM_ERROR,
										LMAUIMessages.IBM_PD_COMMON_SERVER_COMM_EXP
												+ ": " + exp.getMessage());
								LogManager
										.error(LMAUIMessages.IBM_PD_COMMON_SERVER_COMM_EXP
												+ ": " + exp.getMessage());
							} else {
								showError(LMAUIMessages.COMMON_SERVER_COMM_ERROR,
										NLS.bind(
												LMAUIMessages.IBM_PD_COMMON_SERVER_COMM_EXP_PORT_NUM_HOST,
												ConnectionDetails.getInstance().getHostname(),
												ConnectionDetails.getInstance().getPortnumber()));
								LogManager
										.error(NLS
												.bind(LMAUIMessages.IBM_PD_COMMON_SERVER_COMM_EXP_PORT_NUM_HOST,
														ConnectionDetails
																.getInstance()
																.getHostname(),
														ConnectionDetails
																.getInstance()
																.getPortnumber()));
							}
							// ConnectionError clears state only when a provider already exists. A
							// failure with no provider leaves the saved details in place.
							ConnectionError();
						} catch (InterruptedException exp) {
							exp.printStackTrace();
							if (exp.getMessage() != null
									&& !exp.getMessage().isEmpty()) {
								showError(LMAUIMessages.COMMON_SERVER_COMM_ERROR,
										LMAUIMessages.IBM_PD_COMMON_SERVER_COMM_EXP
												+ ": " + exp.getMessage());
								LogManager
										.error(LMAUIMessages.IBM_PD_COMMON_SERVER_COMM_EXP
												+ ": " + exp.getMessage());
							} else {

								showError(LMAUIMessages.COMMON_SERVER_COMM_ERROR,
										NLS.bind(
												LMAUIMessages.IBM_PD_COMMON_SERVER_COMM_EXP_PORT_NUM_HOST,
												ConnectionDetails.getInstance().getHostname(),
												ConnectionDetails.getInstance().getPortnumber()));
								LogManager
										.error(NLS
												.bind(LMAUIMessages.IBM_PD_COMMON_SERVER_COMM_EXP_PORT_NUM_HOST,
														ConnectionDetails
																.getInstance()
																.getHostname(),
														ConnectionDetails
																.getInstance()
																.getPortnumber()));
							}
							ConnectionError();
						}
					}
				});
				// This runs whenever dialog.run returns, including after a failure handled inside
				// the runnable. In that case socketIO is null.
				CommunicationProvider.saveCurrentConn(socketIO);
			} catch (Exception exception) {
				//Handle Exception
				if (exception.getMessage() != null
						&& !exception.getMessage().isEmpty()) {
					MessageDialog
							.openError(
									Display.getCurrent().getActiveShell(),
									LMAUIMessages.COMMON_SERVER_COMM_ERROR,
									LMAUIMessages.IBM_PD_COMMON_SERVER_COMM_EXP
											+ ": "
											+ exception.getMessage());
					LogManager
							.error(LMAUIMessages.IBM_PD_COMMON_SERVER_COMM_EXP
									+ ": " + exception.getMessage());
				} else {
					MessageDialog
							.openError(
									Display.getCurrent().getActiveShell(),
									LMAUIMessages.COMMON_SERVER_COMM_ERROR,
									NLS.bind(
											LMAUIMessages.IBM_PD_COMMON_SERVER_COMM_EXP_PORT_NUM_HOST,
											ConnectionDetails.getInstance()
													.getHostname(),
											ConnectionDetails.getInstance()
													.getPortnumber()));
					LogManager
							.error(NLS.bind(
									LMAUIMessages.IBM_PD_COMMON_SERVER_COMM_EXP_PORT_NUM_HOST,
									ConnectionDetails.getInstance()
											.getHostname(), ConnectionDetails
											.getInstance().getPortnumber()));
				}
				ConnectionError();
			}
			}});
	}
	
	private static void showError(final String title, final String message) {
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				MessageDialog.openError(Display.getDefault().getActiveShell(), title, message);
			}
		});
	}

	/**
	 * When a new host connection is selected from the Host Connection Manager, this save the details about the specified host.
	 * @param hostname String
	 * @param port String
	 * @param userid String
	 * @param password String
	 * @param encoding String
	 * @param hostConnName String
	 */
	public static void SaveConnectionDetails(String hostname, String port, String userid, String password, String encoding, String hostConnName) {
	
		// Each call goes through getInstance, so the first call also creates the instance and
		// registers its listener.
		ConnectionDetails.getInstance().setHostname(hostname);
		ConnectionDetails.getInstance().setPortnumber(port);
		ConnectionDetails.getInstance().setUserId(userid);
		ConnectionDetails.getInstance().setPassword(password);
		ConnectionDetails.getInstance().setDefaultEncoding(encoding);
		ConnectionDetails.getInstance().setCurrConnName(hostConnName);
		
	}
	/**
	 * This method will disconnect the existing connection of the specified host and will again nullify the set of connection details.
	 * 
	 */
	public static void disconnect() {

		try {

			// The stop request is sent only when a provider exists. The details are cleared either
			// way, unless encoding the request throws, in which case they remain.
			if(CommunicationProvider.detectCommunication() != null)
				CommunicationProvider.detectCommunication().processStopService();
			SaveConnectionDetails(EMPTYSTRING, EMPTYSTRING, EMPTYSTRING, EMPTYSTRING, EMPTYSTRING, EMPTYSTRING);
		} catch (UnsupportedEncodingException e) {
			LogManager.error(e.getMessage());
			e.printStackTrace();	
		}
	}
	
	/**
	 * This method will reset the common client Provider and nullify the saved connection details.
	 */
	public static void ConnectionError() {

		// Acts only when a provider exists. Otherwise both the saved details and the socket are
		// left untouched.
		if(CommunicationProvider.detectCommunication() != null) {
			CommunicationProvider.resetConnection();
			SaveConnectionDetails(EMPTYSTRING, EMPTYSTRING, EMPTYSTRING, EMPTYSTRING, EMPTYSTRING, EMPTYSTRING);
		}
	}
	
}
