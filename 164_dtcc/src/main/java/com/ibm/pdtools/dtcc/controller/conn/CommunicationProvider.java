package com.ibm.pdtools.dtcc.controller.conn;

import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.component.jhost.util.Message;
import com.ibm.pdtools.common.component.jhost.util.NonBlockingSocketIOUtilsJhost;
import com.ibm.pdtools.dtcc.ui.actions.LogManager;

import java.io.UnsupportedEncodingException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Holds one process-wide provider and socket in static fields. Every static accessor locks on the
 * class.
 */
public class CommunicationProvider {

	/** The Constant COPY_RIGHT. */
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS"
			+ " Copyright IBM Corp. 2009, 2014 All Rights Reserved."
			+ " US Government Users Restricted Rights"
			+ " - Use, duplication or disclosure restricted by GSA ADP"
			+ " Schedule Contract with IBM Corp.";

	/** The instance of CommunicationProvider class. */
	private static CommunicationProvider communicationProvider = null;

	/** The instance of NonBlockingSocketIOJhost class. */
	private static NonBlockingSocketIOJhost socketIO = null;

	/** The correct userId credentials. */
	private static boolean correctUserIdCredentials = true;

	/** The monitor. */
	private IProgressMonitor monitor = new NullProgressMonitor();

	/**
	 * This method is used to get instance variable communication object,if this
	 * variable is null then it will create one.
	 * 
	 * @return (instance variable of class)
	 */
	public static synchronized CommunicationProvider getCommunicationProvider() {
		// Created lazily. The socket is not opened here; it stays whatever saveCurrentConn stored.
		if (communicationProvider == null) {
			communicationProvider = new CommunicationProvider();
			socketIO = getSocketIO();
		}
		return communicationProvider;
	}

	/**
	 * This method is used to detect if communication is established or not.
	 * 
	 * @return (Current Communication object which can be null)
	 */
	public static synchronized CommunicationProvider detectCommunication() {
		return communicationProvider;
	}

	/**
	 * Returns the current communication provider without creating one.
	 * 
	 * @return the current CC Communication provider, which can be null.
	 */
	public synchronized CommunicationProvider getInstance() {
		// Returns the shared provider, not this object, and may return null after resetConnection.
		return detectCommunication();
	}

	/**
	 * This method is used to get currently active socket connection.
	 * 
	 * @return the socket io
	 */
	public static synchronized NonBlockingSocketIOJhost getSocketIO() {
		return socketIO;
	}

	/*
	 * This func override method used to prevent clone in code coverage common
	 * client communicationProvider (non-Javadoc).
	 * 
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Cloning is refused so that only one provider exists.
		throw new CloneNotSupportedException();
	}

	/**
	 * This method is used to stop common server services; it sends a stop
	 * request to the service.
	 * 
	 * @throws UnsupportedEncodingException
	 *             the unsupported encoding exception
	 */
	public synchronized void processStopService()
			throws UnsupportedEncodingException {
		LogManager.info("Stopping Debug Tool Common Server Handler Service.");

		Message stopRequest = new Message();
		// The stop request payload is "CC", encoded in the current host encoding.
		byte[] b = "CC".getBytes(ConnectionDetails.getInstance().getEncoding());

		// 152: stop service request
		stopRequest.setData(152, b, 0, b.length, 1, false);
		NonBlockingSocketIOUtilsJhost.writeMessage(socketIO, stopRequest,
				PDUtils.convertIprogressToIHowIsGoing(monitor));
		Message serviceResp = NonBlockingSocketIOUtilsJhost.readMessage(
				socketIO, PDUtils.convertIprogressToIHowIsGoing(monitor));

		if (serviceResp != null) {
			String msg = new String(serviceResp.getData(), ConnectionDetails
					.getInstance().getEncoding());
			// Only a type 1 reply or no reply resets the connection. An error reply leaves the
			// socket open.
			if (serviceResp.getType() == 1) {
				LogManager
						.info("Common server StopService request worked fine. ------");

				resetConnection();
			} else {
				LogManager.error("Common Client Service Message type is: "
						+ serviceResp.getType());
				LogManager.error("Common client server Error: " + msg);
			}
		} else {
			resetConnection();
		}
	}

	/**
	 * This function will reset communication provider after checking that
	 * socket is not null.
	 */
	public static synchronized void resetConnection() {
		// The socket is closed only when a provider also exists. The provider is always cleared,
		// so the next getCommunicationProvider call makes a new one.
		if ((communicationProvider != null) && (socketIO != null)) {
			socketIO.closeConnection();
			socketIO = null;
			LogManager
					.info("common client:Socket closed after checking that both CommProvider and SocketIO were not null.");
		}
		communicationProvider = null;
	}

	/**
	 * This method used to save current connection object.
	 * 
	 * @param socket_io
	 *            the socket_io
	 */
	public static synchronized void saveCurrentConn(
			NonBlockingSocketIOJhost socket_io) {
		// This is the only setter for the socket. It does not create a provider.
		socketIO = socket_io;
	}

	/**
	 * Method used to check whether user id is authenticated or not.
	 * 
	 * @return true, if authenticated
	 */
	public static synchronized boolean isAuthenticated() {
		// Nothing in this class sets the flag to false, so this returns true.
		return correctUserIdCredentials;
	}

	/**
	 * Instantiates a new common client communication provider.
	 */
	private CommunicationProvider() {
	}
}
