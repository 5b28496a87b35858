package com.ibm.debug.pdt.idz.launches.ims.isolation.model;

import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;

/**
 * Defines the behaviour for a connection to the IMS isolation server of a host.
 *
 */
public interface IIMSHostConnection {

	public abstract boolean isConnected();

	/**
	 * Opens the connection to the host, asking for credentials when needed.
	 * @throws IMSIsolationException if the connection cannot be made
	 */
	public abstract void connect() throws IMSIsolationException;

	public abstract void disconnect();

	public abstract int getPort();

	/**
	 * @return An ID that names the host.
	 */
	public abstract String getHostID();

	public abstract String getHostDefaultEncoding();

	/**
	 * @return The user ID the connection signed on with.
	 */
	public abstract String getUserId();

	/**
	 * @return The API level of the host server; -1 when it is not known.
	 */
	public abstract int getIMSAPIVersion();

	public abstract boolean isDPS();

	public abstract NonBlockingSocketIOJhost getjHost();

	/**
	 * Forgets the cached information so that it is read from the host again.
	 */
	public abstract void refresh();

	public abstract IIMSSubsystemInfo[] getSubsystems() throws IMSIsolationException;

	public abstract IIMSTransactionInfo[] getTransactions(IIMSSubsystemInfo subsystem) throws IMSIsolationException;

	public abstract IIMSTransactionInfo[] getTransactions(IIMSSubsystemInfo subsystem, String filter) throws IMSIsolationException;

	public abstract void deregisterAllTransactionsAndStopRegion(String subsystem) throws IMSIsolationException;

	/**
	 * @throws IMSIsolationException if transactions registered for the user run in another region
	 */
	public abstract void checkIfTransactionsRegisteredForUserMatchRegion(String subsystem, String region) throws IMSIsolationException;
}
