/*
 * Holds one IMS transaction in two parts. One part is what a launch or profile wants: the
 * registration flag and the pattern fields. The other is the host's state: registration, region
 * name and region status. Each request method resolves a host connection through connection() and
 * then sends the request. A REST connection is called directly, and any other connection goes
 * through the socket protocol exchange. Local state changes only after the request returns without
 * an exception. refresh() overwrites the host-state fields from the host's subsystem and
 * transaction lists, and the public setters without @Override are the ones the XML reply reader
 * calls.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.model;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSHostConnection;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSSubsystemInfo;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSTransactionInfo;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IMSIsolationException;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.RESTmodel.ImsIsoRestConnection;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.RESTmodel.ImsIsoRestUtils;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm.IMSIsolationHeader;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm.IMSIsolationProtocolUtils;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm.Messages;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;

/**
 * An IMS transaction: what is wanted of it (registration, pattern) as a launch or profile gives
 * it, and its state on the host (registration, region) as last read by {@link #refresh}. Requests
 * go over the host connection of the last refresh; before one, over the IMS connection of the API
 * server connection named at creation.
 */
public class IMSTransactionModel implements IIMSTransactionInfo {

	/**
	 * Flag values are stored as the strings "Y" and "N" because they are sent as tag text for the
	 * hex and case fields.
	 */
	private static final String EMPTY = ""; //$NON-NLS-1$
	private static final String YES = "Y"; //$NON-NLS-1$
	private static final String NO = "N"; //$NON-NLS-1$

	/**
	 * This is null for transactions read from the host, since the subsystem constructor passes
	 * null.
	 */
	private final String fConnectionName;
	private IIMSSubsystemInfo fSubsystem;
	/**
	 * The connection is set by the subsystem constructor or by refresh, or looked up lazily by
	 * connection() from fConnectionName.
	 */
	private IIMSHostConnection fConnection;
	private String fName;
	private String fPsbName;
	private final String fIMSId;
	/**
	 * The registration the caller wants, kept apart from fRegistered, which reflects the host or
	 * the last successful request.
	 */
	private boolean fRegistrationNeeded;
	private boolean fRegistered;
	private String fRegionName;
	private REGION_STATUS fRegionStatus = REGION_STATUS.NONE;
	/**
	 * Starts empty rather than null, so the reply reader's IMSPMMSG setter appends character
	 * chunks onto "".
	 */
	private String fPmMessage = EMPTY;
	private String fPmHex = NO;
	private String fPmCase = NO;
	/**
	 * The range stays null unless the five-argument setPattern gives one, and the protocol's
	 * transaction tags carry no range.
	 */
	private Integer fPmRangeStart;
	private Integer fPmRangeLength;
	private String fPmUserID = EMPTY;

	/**
	 * A transaction read from the host.
	 */
	public IMSTransactionModel(IIMSSubsystemInfo subsystem, String name, String psbName, String imsId, boolean register) {
		// With a null connection name, connection() can never look one up later. A null subsystem
		// therefore leaves no connection, and every request throws.
		this((String) null, name, psbName, imsId, register);
		fSubsystem = subsystem;
		fConnection = subsystem == null ? null : subsystem.host();
	}

	/**
	 * A transaction of a launch or profile.
	 *
	 * @param connectionName the API server connection of the profile, or null
	 */
	public IMSTransactionModel(String connectionName, String name, String psbName, String imsId, boolean register) {
		fConnectionName = connectionName;
		fName = name;
		fPsbName = psbName;
		fIMSId = imsId;
		fRegistrationNeeded = register;
	}

	@Override
	public String transactionName() {
		return fName;
	}

	@Override
	public String psbName() {
		return fPsbName;
	}

	@Override
	public IIMSSubsystemInfo subsystem() {
		return fSubsystem;
	}

	@Override
	public String getIMSId() {
		return fIMSId;
	}

	@Override
	public String regionName() {
		return fRegionName;
	}

	@Override
	public REGION_STATUS regionStatus() {
		return fRegionStatus;
	}

	@Override
	public boolean isRegistered() {
		return fRegistered;
	}

	@Override
	public boolean isRegistrationNeeded() {
		return fRegistrationNeeded;
	}

	@Override
	public void setRegister(boolean register) {
		fRegistrationNeeded = register;
	}

	@Override
	public void setRegion(String regionName) {
		fRegionName = regionName;
	}

	@Override
	public String pmMessage() {
		return fPmMessage;
	}

	@Override
	public String pmHex() {
		return fPmHex;
	}

	@Override
	public String pmCase() {
		return fPmCase;
	}

	@Override
	public Integer pmRangeStart() {
		return fPmRangeStart;
	}

	@Override
	public Integer pmRangeLength() {
		return fPmRangeLength;
	}

	@Override
	public String pmUserID() {
		return fPmUserID;
	}

	@Override
	public void setPattern(String message, boolean isHex, boolean isCaseSensitive) {
		setPattern(message, isHex, isCaseSensitive, null, null);
	}

	@Override
	public void setPattern(String message, boolean isHex, boolean isCaseSensitive, Integer rangeStart, Integer rangeLength) {
		// A null message becomes empty, so pmMessage() does not return null after this call.
		fPmMessage = message == null ? EMPTY : message;
		fPmHex = isHex ? YES : NO;
		fPmCase = isCaseSensitive ? YES : NO;
		fPmRangeStart = rangeStart;
		fPmRangeLength = rangeLength;
	}

	/* setters of the fields read from the host */

	public void setTransactionName(String name) {
		fName = name;
	}

	public void setPsbName(String psbName) {
		fPsbName = psbName;
	}

	public void setRegistered(boolean registered) {
		fRegistered = registered;
	}

	/** @param status the region status of the host: STARTED, STOPPED, TERMINATED, or other for none */
	public void setRegionStatus(String status) {
		// Resets to NONE first, so null or unknown text stays NONE, since equalsIgnoreCase(null)
		// is false. For example, "started" matches STARTED, and "ACTIVE" leaves NONE.
		fRegionStatus = REGION_STATUS.NONE;
		for (REGION_STATUS s : REGION_STATUS.values()) {
			if (s.name().equalsIgnoreCase(status)) {
				fRegionStatus = s;
			}
		}
	}

	public void setPmMessage(String message) {
		fPmMessage = message;
	}

	public void setPmHex(String hex) {
		fPmHex = hex;
	}

	public void setPmCase(String caseSensitive) {
		fPmCase = caseSensitive;
	}

	public void setPmUserID(String userID) {
		fPmUserID = userID;
	}

	/**
	 * @return the connection requests go over
	 * @throws IMSIsolationException when there is none
	 */
	private IIMSHostConnection connection() throws IMSIsolationException {
		// The lookup runs only while no connection is cached. It passes connect=false, so nothing
		// connects here, and a null lookup result gives a null connection.
		if (fConnection == null && fConnectionName != null) {
			fConnection = ImsIsoRestUtils.getImsIsoRestConnection(ConnectionUtilities.getConnection(fConnectionName, false), false);
		}
		if (fConnection == null) {
			throw new IMSIsolationException(Messages.CRRDG8102);
		}
		return fConnection;
	}

	@Override
	public void registerTransaction() throws IMSIsolationException {
		IIMSHostConnection connection = connection();
		// A REST connection handles the request itself. Any other connection uses exchange, which
		// throws when the host reports a failure or returns a <MSG> error.
		if (connection instanceof ImsIsoRestConnection) {
			((ImsIsoRestConnection) connection).register(this);
		} else {
			IMSIsolationProtocolUtils.exchange(connection, IMSIsolationHeader.REGISTER_TRANSACTION, this, null, null, null);
		}
		// This is reached only when no exception was thrown, so a failed request leaves the flag
		// unchanged.
		fRegistered = true;
	}

	@Override
	public void deregisterTransaction() throws IMSIsolationException {
		IIMSHostConnection connection = connection();
		if (connection instanceof ImsIsoRestConnection) {
			((ImsIsoRestConnection) connection).deregister(this);
		} else {
			IMSIsolationProtocolUtils.exchange(connection, IMSIsolationHeader.DEREGISTER_TRANSACTION, this, null, null, null);
		}
		// This is likewise set only after a successful deregistration.
		fRegistered = false;
	}

	@Override
	public void update() throws IMSIsolationException {
		IIMSHostConnection connection = connection();
		if (connection instanceof ImsIsoRestConnection) {
			((ImsIsoRestConnection) connection).update(this);
		} else {
			IMSIsolationProtocolUtils.exchange(connection, IMSIsolationHeader.UPDATE, this, null, null, null);
		}
	}

	/**
	 * Reads the registration and region of the transaction from the host: a transaction the
	 * subsystem does not list is not registered and has no region.
	 */
	@Override
	public void refresh(IIMSHostConnection connection) throws IMSIsolationException {
		// A null argument keeps the current connection, which may still be resolved from the
		// connection name.
		if (connection != null) {
			fConnection = connection;
		}
		IIMSHostConnection host = connection();
		IIMSSubsystemInfo subsystem = null;
		for (IIMSSubsystemInfo s : host.getSubsystems()) {
			// The ID match is exact and case-sensitive, and a null fIMSId matches no subsystem.
			if (s.id().equals(fIMSId)) {
				subsystem = s;
				break;
			}
		}
		// Cleared before the search, so an unlisted subsystem or transaction ends up unregistered
		// with status NONE. The region name and fSubsystem stay as they were.
		fRegistered = false;
		fRegionStatus = REGION_STATUS.NONE;
		if (subsystem == null) {
			return;
		}
		fSubsystem = subsystem;
		for (IIMSTransactionInfo t : host.getTransactions(subsystem)) {
			// fName must be non-null here. The first transaction with an equal name wins.
			if (fName.equals(t.transactionName())) {
				fRegistered = t.isRegistered();
				fRegionStatus = t.regionStatus();
				// An empty or missing region name in the reply keeps the region name already
				// known.
				if (t.regionName() != null && !t.regionName().isEmpty()) {
					fRegionName = t.regionName();
				}
				// The host's PSB fills in only a blank local one, so a PSB given by the profile is
				// kept.
				if (fPsbName == null || fPsbName.isEmpty()) {
					fPsbName = t.psbName();
				}
				return;
			}
		}
	}

	@Override
	public void startRegion(String[] stepLibs) throws IMSIsolationException {
		startRegion(stepLibs, null, null);
	}

	@Override
	public void startRegion(String[] stepLibs, String regionName, String jobClass) throws IMSIsolationException {
		IIMSHostConnection connection = connection();
		if (connection instanceof ImsIsoRestConnection) {
			((ImsIsoRestConnection) connection).startRegion(this, stepLibs, regionName, jobClass);
		} else {
			IMSIsolationProtocolUtils.exchange(connection, IMSIsolationHeader.START_PRIVATE_REGION, this, stepLibs, regionName, jobClass);
		}
		// Only an explicit region name is recorded. The status is set to STARTED without reading
		// the host again, and a later refresh replaces it.
		if (regionName != null) {
			fRegionName = regionName;
		}
		fRegionStatus = REGION_STATUS.STARTED;
	}

	@Override
	public void stopRegion() throws IMSIsolationException {
		IIMSHostConnection connection = connection();
		if (connection instanceof ImsIsoRestConnection) {
			((ImsIsoRestConnection) connection).stopRegion(this);
		} else {
			IMSIsolationProtocolUtils.exchange(connection, IMSIsolationHeader.STOP_PRIVATE_REGION, this, null, null, null);
		}
		// Like startRegion, this assumes the result of a successful request rather than reading
		// the host.
		fRegionStatus = REGION_STATUS.STOPPED;
	}

	@Override
	public String toString() {
		return "IMSTransactionModel [" + fIMSId + '/' + fName + ", psb=" + fPsbName + ", registered=" + fRegistered //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ ", region=" + fRegionName + ' ' + fRegionStatus + ']'; //$NON-NLS-1$
	}
}
