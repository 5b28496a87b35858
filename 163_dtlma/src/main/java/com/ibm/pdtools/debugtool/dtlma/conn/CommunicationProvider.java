package com.ibm.pdtools.debugtool.dtlma.conn;

import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.component.jhost.util.Message;
import com.ibm.pdtools.common.component.jhost.util.NonBlockingSocketIOUtilsJhost;
import com.ibm.pdtools.debugtool.dtlma.ui.logging.LogManager;

import java.io.UnsupportedEncodingException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 *  This file will act as a common server client for opening the socket and other
 * 	by delegating the call to other set of classes. The common server client is 
 * 	responsible for requesting the common server for the given tool in form of a message
 * 	object and the common server in turn will talk to the tool server and re-direct back to the client.
 * 	The common server clients like DTCC is responsible for storing the socket connection.
 */
public class CommunicationProvider {
	
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * Both fields are static, so one provider and one socket are shared by every caller.
	 * resetConnection clears both.
	 */
	private static CommunicationProvider communicationProvider = null;
	private static NonBlockingSocketIOJhost socketIO = null;
	
	// dummy variable to mimic the user id validation.
	private static boolean correctUserIdCredentials = true;
	
	/**
	 * Progress monitor passed to the JHost client for the TCP/IP socket calls.
	 */
	private IProgressMonitor monitor = new NullProgressMonitor();

	/**
	 * Private constructor so that this class can be a Singleton class.
	 */
	private CommunicationProvider(){

		
	}
	
	/**
	 * This class is created as singleton class.
	 * @return This specialized CommunicationProvider object. 
	 */
	public synchronized static CommunicationProvider getCommunicationProvider() {

		// The provider is created lazily under the class lock. The socket itself is stored
		// separately through saveCurrentConn.
		if (communicationProvider == null) {
			communicationProvider = new CommunicationProvider();
			socketIO = getSocketIO();
		}
			return communicationProvider;
	}
	
	/**
	 * This is to check whether the Communication Provider is already created or not.
	 * @return Communication Detection.
	 */
	public synchronized static CommunicationProvider detectCommunication() {
		// Unlike getCommunicationProvider, this never creates an instance. It returns null if no
		// provider was created or it was reset.
		return communicationProvider;
	}
	
	/**
	 * This method will return the already created CommProvider.
	 * @return the current CommunicationProvider, or null if none was created.
	 */
	public synchronized CommunicationProvider getInstance() {
		// Although this is an instance method, it returns the static provider. That can be null
		// after resetConnection, even when called on a live object.
		return detectCommunication();
	}
	
	/**
	 * Getter method to retrieve an object from NonBlockingSocketIOJhost class. 
	 * @return 	The NonBlockingSocketIOJhost object representing the current Socket connection.
	 */
	public synchronized static NonBlockingSocketIOJhost getSocketIO() {
		return socketIO;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}	
	
	/**
	 * This method will send the STOP request ("CC") to the common client and will shutdown the socket connection.
	 * @throws UnsupportedEncodingException
	 */
	public synchronized void processStopService() throws UnsupportedEncodingException {
		
		LogManager.info("Stopping Debug Tool Common Server Handler Service.");

		Message stopRequest = new Message();
		
		// An encoding name the platform does not know makes this throw
		// UnsupportedEncodingException to the caller.
		byte[] b = "CC".getBytes(ConnectionDetails.getInstance().getEncoding()); // this encoding is host encoding

		// The payload length is the encoded byte count, which is two bytes for a single-byte
		// encoding such as cp037.
		stopRequest.setData(152, b,
				0, b.length, 1, false);  
		
		NonBlockingSocketIOUtilsJhost.writeMessage(socketIO, stopRequest, 			
				PDUtils.convertIprogressToIHowIsGoing(monitor));

		// The reply is read only after the stop request has been written on the same socket.
		Message serviceResp = NonBlockingSocketIOUtilsJhost.readMessage(socketIO,
				PDUtils.convertIprogressToIHowIsGoing(monitor));

		String msg = null;

		// A null reply or a reply of type 1 resets the shared state. Any other type is only
		// logged, and the connection stays as it is.
		if (serviceResp != null) {
			msg = new String(serviceResp.getData(), ConnectionDetails.getInstance().getEncoding());
			if(serviceResp.getType() == 1) {
				LogManager.info("Common server StopService request worked fine. ------");
				resetConnection(); // to nullify the socket and communication provider instances.
			} else {
				LogManager.error("Common Client Service Message type is: "
						+ serviceResp.getType());
				LogManager.error("Common client server Error: " + msg);
			}
		} else {
			resetConnection(); // to nullify the socket and communication provider instances.
		} 
	}

	/**
	 * This method will re-initialize all the static instances of communication provider and the NonBlockingSocketIOJhost(Socket Instance).
	 */
	public synchronized static void resetConnection() {
		// The socket is closed only when a provider also exists. Otherwise socketIO keeps its
		// value, but the provider reference is cleared either way.
		if (communicationProvider != null && socketIO != null) {
			socketIO.closeConnection();
			socketIO = null;
			LogManager.info("common client:Socket closed after checking that both CommProvider and SocketIO were not null.");
		}
		communicationProvider = null;
				
	}
	
	/**
	 * This will save the passed socket as a class level entity.  
	 * @param socket NonBlockingSocketIOJhost
	 */
	public synchronized static void saveCurrentConn(NonBlockingSocketIOJhost socket) {
		// Replaces the shared socket without closing the previous one, and stores null if null is
		// passed.
		socketIO = socket;
	}

	/**
	 * @return boolean
	 */
	public synchronized static boolean isAuthenticated() {
		// Returns the static flag, which starts as true and is never changed in this class.
		return correctUserIdCredentials;
	}
}
