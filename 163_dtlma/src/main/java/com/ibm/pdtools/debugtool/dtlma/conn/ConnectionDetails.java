package com.ibm.pdtools.debugtool.dtlma.conn;

import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener2;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.debugtool.dtlma.Activator;

import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * This class stores the specified user credentials. The host connection details and user id credentials are stored in the singleton instance of this class.
 */

public class ConnectionDetails implements IPDToolsConnectionRequestListener2 {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	public static final String CP037 = "cp037"; // this should be default

	/**
	 * Every connection field below is static. All references and setter calls therefore share one
	 * set of values.
	 */
	public static String EMPTYSTRING = new String();

	/* userid to store the TSO user id. */
	public static String userid = ConnectionDetails.EMPTYSTRING;

	/* password for that user id */
	public static String password = ConnectionDetails.EMPTYSTRING;

	/* Host name */
	public static String hostname = ConnectionDetails.EMPTYSTRING;

	/* Port number */
	public static String portnumber = ConnectionDetails.EMPTYSTRING;
	
	/* Host default encoding, initially CP037 */
	public static String hostEncoding = ConnectionDetails.CP037;
	
	/*Connection Name*/
	public static String connectionname = ConnectionDetails.EMPTYSTRING;

	/**
	 * Created only by getInstance, which also registers it as a connection listener at that
	 * moment.
	 */
	private static ConnectionDetails dtccCredentials = null;

	static NonBlockingSocketIOJhost socketIO = null;

	/* Id of the host whose details were last passed to ManageHostConnection.connect */
	private static String connectedHostId = null;
	
	/**
	 * Evaluated when the single instance is built, so the plugin activator must already be
	 * available at the first getInstance call.
	 */
	IPreferenceStore store = Activator.getDefault().getPreferenceStore();

	/**
	 * Default constructor. This is private to make the class a singleton, so
	 * that it does not get instantiated from outside.
	 */
	private ConnectionDetails() {

	}
	
	/**
	 * This method will act as a getter method to return the instance of this class.
	 * @return ConnectionDetails
	 */
	public static ConnectionDetails getInstance() {

		// The listener is registered only when the instance is created, so it is never added twice
		// through this path.
		if (dtccCredentials == null) {
			dtccCredentials = new ConnectionDetails();
			dtccCredentials.startListening();
		}

		return dtccCredentials;
	}

	// Start listening to connection events
	private void startListening() {
		ConnectionUtilities.addPDConnectionRequestListener2(this);
	}
	

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * Setter for hostname property.
	 * @param host String
	 */
	public void setHostname(String host) {
		// All setters write the shared static fields. A change is seen through every reference and
		// by code that reads the fields directly.
		hostname = host;
	}

	/**
	 * Setter for portnumber property.
	 * @param port String
	 */
	public void setPortnumber(String port) {
		portnumber = port;
	}

	/**
	 * Setter for userId property.
	 * @param id String
	 */	
	public void setUserId(String id) {
		userid = id;
	}

	/**
	 * Setter for password property.
	 * @param newPassword String
	 */
	public void setPassword(String newPassword) {
		password = newPassword;
	}
	
	/**
	 * Setter for default encoding property. This is from the host details provided from the Eclipse host connection manager.
	 * @param hostDefEncoding String
	 */
	public void setDefaultEncoding(String hostDefEncoding) {
		hostEncoding = hostDefEncoding;
	}
	
	/**
	 * Setter for connection name property. This is from the host details provided from the Eclipse host connection manager.
	 * @param hostConnName String
	 */
	public void setCurrConnName(String hostConnName) {
		connectionname = hostConnName;
	}


	/**
	 * Getter for userId property.
	 * @return userid String
	 */
	public String getUserId() {
		return userid;
	}

	/**
	 * Getter for password property.
	 * @return password String
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Getter for hostname property.
	 * @return hostname String
	 */
	public String getHostname() {
		return hostname;
	}

	/**
	 * Getter for portnumber property.
	 * @return portnumber String
	 */
	public String getPortnumber() {
		return portnumber;
	}
	
	/**
	 * Getter for Encoding property.
	 * @return hostEncoding String
	 */
	public String getEncoding() {
		return hostEncoding;
	}
	
	/**
	 * Getter for Connection Name property.
	 * @return connectionname String
	 */
	public String getCurrConnName() {
		return connectionname;
	}

	/**
	 * Invoked when a new host is connected. If the LMA service is selected in the set of
	 * available services, connect to that host.
	 * @param host String
	 * @param availableServices List<String>
	 */
	public void connect(String host, List<String> availableServices) {

		// A null or empty list connects nothing. The first service name containing "LM" as a
		// substring triggers the connect, and the loop stops so the host is connected at most once
		// per call.
		if ((availableServices != null) && (availableServices.size() > 0)) {
			for (String service : availableServices) {
				if (service.contains(ConnectionTags.LMA_EXT_NAME)) {
					connect(host);
					break;
				}
			}
		}
	}

	/**
	 * This method will act a callback if the host connection is closed in the Eclipse Host Connection Manager.
	 * @param hostId String
	 */
	public void disconnect(String hostId) {

			// Only the connection made for this host id is stopped.
			if (hostId != null && hostId.equals(connectedHostId)) {
				connectedHostId = null;
				ManageHostConnection.disconnect();
			}
		
	}

	/**
	 * This will connect to the specified host of Host Connection Manager.
	 * @param host String
	 */
	private void connect(String host) {

		// This stays null when the connection manager does not know the host. In that case the
		// final connect is skipped, although login values may still be copied.
		HostDetails hostDetails = null;

		/* Get the host name and port from the host connection manager. */ 
		if (ConnectionUtilities.getHostDetails(host) != null) {
			hostname = ConnectionUtilities.getHostDetails(host)
					.getHostname(); 
			// The port is kept as its decimal string; for example, 2800 becomes "2800".
			portnumber = Integer
					.toString(ConnectionUtilities.getHostDetails(host)
							.getPortNumber());
			hostEncoding = ConnectionUtilities.getHostDetails(host).getHostDefaultEncoding();
			connectionname = ConnectionUtilities.getHostDetails(host).getDescription();
			hostDetails = ConnectionUtilities.getHostDetails(host);
		}

		try {
			if (ConnectionUtilities.getLogin(host) != null) {
				// The user id is upper-cased and the password is kept exactly as returned.
				userid = (ConnectionUtilities.getLogin(host).getUsername())
					.toUpperCase();
				password = ConnectionUtilities.getLogin(host).getPassword();
			}
		} catch (InterruptedException e) {
			// On interruption, the interrupt flag is restored and no connect is made.
			e.printStackTrace();
			Thread.currentThread().interrupt();
			return;
		}

		if (hostDetails != null) {
			connectedHostId = host;
			ManageHostConnection.connect(hostDetails);
		} 
	}
}
