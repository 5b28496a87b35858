package com.ibm.debug.pdt.idz.launches.ims.isolation.model;

/**
 * Defines the behaviour for an IMS transaction: its registration for debugging, the region it
 * runs in and the pattern (routing) information that selects the messages to debug.
 *
 */
public interface IIMSTransactionInfo {

	/**
	 * The state of the region a registered transaction runs in: NONE when it has none.
	 */
	public enum REGION_STATUS {
		STARTED, STOPPED, TERMINATED, NONE
	}

	/**
	 * @return The transaction name.
	 */
	public abstract String transactionName();

	/**
	 * @return The name of the PSB the transaction uses.
	 */
	public abstract String psbName();

	/**
	 * @return The IMS subsystem the transaction belongs to; null when not known.
	 */
	public abstract IIMSSubsystemInfo subsystem();

	/**
	 * @return The IMS subsystem ID.
	 */
	public abstract String getIMSId();

	/**
	 * @return The name of the region (job) the transaction runs in; may be null.
	 */
	public abstract String regionName();

	public abstract REGION_STATUS regionStatus();

	public abstract boolean isRegistered();

	/**
	 * @return Whether the transaction is to be registered for debugging.
	 */
	public abstract boolean isRegistrationNeeded();

	public abstract void setRegister(boolean register);

	public abstract void setRegion(String regionName);

	/**
	 * @return The pattern message; empty when there is none.
	 */
	public abstract String pmMessage();

	/**
	 * @return "Y" when the pattern message is in hexadecimal.
	 */
	public abstract String pmHex();

	/**
	 * @return "Y" when the pattern message is case sensitive.
	 */
	public abstract String pmCase();

	public abstract Integer pmRangeStart();

	public abstract Integer pmRangeLength();

	/**
	 * @return The user ID of the pattern; empty when there is none.
	 */
	public abstract String pmUserID();

	public abstract void setPattern(String message, boolean isHex, boolean isCaseSensitive);

	public abstract void setPattern(String message, boolean isHex, boolean isCaseSensitive, Integer rangeStart, Integer rangeLength);

	public abstract void registerTransaction() throws IMSIsolationException;

	public abstract void deregisterTransaction() throws IMSIsolationException;

	/**
	 * Sends the pattern information of a registered transaction to the host.
	 */
	public abstract void update() throws IMSIsolationException;

	/**
	 * Reads the registration and region state of the transaction again from the host.
	 */
	public abstract void refresh(IIMSHostConnection connection) throws IMSIsolationException;

	public abstract void startRegion(String[] stepLibs) throws IMSIsolationException;

	public abstract void startRegion(String[] stepLibs, String regionName, String jobClass) throws IMSIsolationException;

	public abstract void stopRegion() throws IMSIsolationException;
}
