package com.ibm.pdtools.dtcc.controller.conn;

import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener2;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.dtcc.Activator;
import com.ibm.pdtools.dtcc.ui.actions.LogManager;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Singleton class used to store the current connection detail information.
 */

public class ConnectionDetails implements IPDToolsConnectionRequestListener2 {

	/** The Constant COPY_RIGHT. */
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS"
			+ " Copyright IBM Corp. 2009, 2014 All Rights Reserved."
			+ " US Government Users Restricted Rights"
			+ " - Use, duplication or disclosure restricted by GSA ADP"
			+ " Schedule Contract with IBM Corp.";

	/** The constant used for encoding as cp037. */
	public static final String CP037 = "cp037";

	/** The Constant EMPTYSTRING. */
	public static String EMPTYSTRING = new String();

	/** The userid. */
	public static String userid = ConnectionDetails.EMPTYSTRING;

	/** The password. */
	public static String password = ConnectionDetails.EMPTYSTRING;

	/** The hostname. */
	public static String hostname = ConnectionDetails.EMPTYSTRING;

	/** The portnumber. */
	public static String portnumber = ConnectionDetails.EMPTYSTRING;

	/** The host encoding. */
	public static String hostEncoding = ConnectionDetails.CP037;

	/** The connection name. */
	public static String connectionname = ConnectionDetails.EMPTYSTRING;

	/** The instance of ConnectionDetails class. */
	private static ConnectionDetails dtccCredentials = null;

	/** The instance of NonBlockingSocketIOJhost class. */
	static NonBlockingSocketIOJhost socketIO = null;

	/** The id of the host whose details were last passed to ManageHostConnection.connect. */
	private static String connectedHostId = null;

	/** The class used to manage the preferences. */
	IPreferenceStore store = Activator.getDefault().getPreferenceStore();

	/**
	 * Gets the instance.
	 * 
	 * @return the instance
	 */
	public static ConnectionDetails getInstance() {
		// The first call creates the instance and registers it as a connection request listener.
		// Later calls return the same object.
		if (dtccCredentials == null) {
			dtccCredentials = new ConnectionDetails();
			dtccCredentials.startListening();
		}

		return dtccCredentials;
	}

	/**
	 * Registers this object as a listener for connection requests.
	 */
	private void startListening() {
		ConnectionUtilities.addPDConnectionRequestListener2(this);
	}

	/**
	 * This method used to prevent cloning the connection detail object.
	 * 
	 * @return never returns normally
	 * @throws CloneNotSupportedException
	 *             the clone not supported exception
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * This method is used to set host.
	 * 
	 * @param host
	 *            New host.
	 */
	public void setHostname(String host) {
		// All fields are static, so the setters on any instance change the values shared by every
		// caller.
		hostname = host;
	}

	/**
	 * This method used to set port number.
	 * 
	 * @param port
	 *            the port
	 */
	public void setPortnumber(String port) {
		portnumber = port;
	}

	/**
	 * This method is used to set user id.
	 * 
	 * @param id
	 *            the id
	 */
	public void setUserId(String id) {
		userid = id;
	}

	/**
	 * This method used to set password.
	 * 
	 * @param pasword
	 *            the pasword
	 */
	public void setPassword(String pasword) {
		password = pasword;
	}

	/**
	 * This method is used to set default encoding.
	 * 
	 * @param hostDefEncoding
	 *            new encoding.
	 */
	public void setDefaultEncoding(String hostDefEncoding) {
		// Every later request and stop message is encoded with this name, through getEncoding.
		hostEncoding = hostDefEncoding;
	}

	/**
	 * Sets the current connection name.
	 * 
	 * @param hostConnName
	 *            the new current connection name
	 */
	public void setCurrConnName(String hostConnName) {
		connectionname = hostConnName;
	}

	/**
	 * This method used to get user id.
	 * 
	 * @return the user id
	 */
	public String getUserId() {
		return userid;
	}

	/**
	 * This method used to get password.
	 * 
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * This method used to get host.
	 * 
	 * @return the hostname
	 */
	public String getHostname() {
		return hostname;
	}

	/**
	 * Gets the port number.
	 * 
	 * @return the portnumber
	 */
	public String getPortnumber() {
		return portnumber;
	}

	/**
	 * This method used to get default encoding.
	 * 
	 * @return the encoding
	 */
	public String getEncoding() {
		return hostEncoding;
	}

	/**
	 * Gets the current connection name.
	 * 
	 * @return the current connection name
	 */
	public String getCurrConnName() {
		return connectionname;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.pdtools.common.component.jhost.comms.
	 * IPDToolsConnectionRequestListener2
	 * #connect(java.lang.String, java.util.List)
	 */
	@Override
	public void connect(String host, List<String> extensions) {

		// A null or empty extension list is ignored. Only the first extension containing "CC"
		// anywhere triggers a connect, so "XCCY" also matches.
		if ((extensions != null) && (extensions.size() > 0)) {
			String extension;
			for (Iterator iterator = extensions.iterator(); iterator.hasNext();) {
				extension = (String) iterator.next();
				LogManager.debug("server extension:" + extension);
				if (extension.contains("CC")) {
					connect(host);
					break;
				}

			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.pdtools.common.component.jhost.comms.
	 * IPDToolsConnectionRequestListener2#disconnect(java.lang.String)
	 */
	@Override
	public void disconnect(String host) {
		// Only the connection made for this host is disconnected.
		if (host != null && host.equals(connectedHostId)) {
			connectedHostId = null;
			ManageHostConnection.disconnect();
		}
	}

	/**
	 * Adds the host connection.
	 * 
	 * @param host
	 *            the host
	 */
	private void connect(String host) {
		HostDetails hostDetails = null;
		// When the host is unknown, the previous host fields stay and no connection is added. The
		// login is still read.
		if (ConnectionUtilities.getHostDetails(host) != null) {
			hostname = (ConnectionUtilities.getHostDetails(host).getHostname());
			// The numeric port is stored as text, for example 8080 becomes "8080".
			portnumber = Integer.toString(ConnectionUtilities
					.getHostDetails(host).getPortNumber());
			hostEncoding = (ConnectionUtilities.getHostDetails(host)
					.getHostDefaultEncoding());
			connectionname = (ConnectionUtilities.getHostDetails(host)
					.getDescription());
			hostDetails = ConnectionUtilities.getHostDetails(host);
		}
		try {
			if (ConnectionUtilities.getLogin(host) != null) {
				// The user name is upper-cased, for example "abc" becomes "ABC". The password is
				// kept as given.
				userid = ConnectionUtilities.getLogin(host).getUsername()
						.toUpperCase();
				password = ConnectionUtilities.getLogin(host).getPassword();
			}
		} catch (InterruptedException e) {
			// On interruption the interrupt status is kept and no connection is made.
			e.printStackTrace();
			Thread.currentThread().interrupt();
			return;
		}
		// The password is left out of the log line.
		LogManager.info("Host Connections--> host: " + hostname + " port: "
				+ portnumber + " encoding: " + hostEncoding + " conn_name: "
				+ connectionname + " userid: " + userid);

		// Adding Host Connection
		if (hostDetails != null) {
			connectedHostId = host;
			ManageHostConnection.connect(hostDetails);
		}

	}

	/**
	 * Instantiates a new connection details.
	 */
	private ConnectionDetails() {
	}

}
