/*
 * Models a CICS debug profile and sends it to the host. The profile keeps a region, port,
 * transaction, optional task filters and program interruption criteria, all held in the nested
 * value classes as given. Activation, synchronization and deletion each build a REST request keyed
 * by the region and the connection's user and return the request with its response. On back-level
 * hosts the same operations go through BackLevelDebugProfileClient. Validation needs only a
 * non-blank region, and the generic-profile check turns the filters into flags and passes them to
 * the extended support for the user's answer.
 */
package com.ibm.debug.pdt.profile.internal.model;

import com.ibm.debug.pdt.profile.IAdditionalCICSFilters;
import com.ibm.debug.pdt.profile.ICICSDebugProfile;
import com.ibm.debug.pdt.profile.internal.ProfileMessages;
import com.ibm.debug.pdt.profile.internal.compatibility.BackLevelDebugProfileClient;
import com.ibm.debug.pdt.profile.internal.configuration.ExtendedSupportUtillities;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.rest.client.DebugProfileRestClientV1;
import com.ibm.debug.pdt.profile.internal.rest.client.DebugProfileRestClientV1_DTCN_JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpMessage;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * A CICS (D-TCN) debug profile: a region, a transaction and filters that select which tasks are
 * debugged.
 */
public class DebugProfileDTCN extends DebugProfile implements ICICSDebugProfile {

	/**
	 * Filters on the user, terminal, network name, client IP and CICS system of the task
	 */
	public static class AdditionalCICSFilters implements IAdditionalCICSFilters {
		private String fUserID;
		private String fNetName;
		private String fIP;
		private String fCICSSysID;
		private String fTerminalID;

		/**
		 * Values are stored exactly as passed, so any of them may be null.
		 */
		public AdditionalCICSFilters(String userID, String netName, String ip, String cicsSysID, String terminalID) {
			fUserID = userID;
			fNetName = netName;
			fIP = ip;
			fCICSSysID = cicsSysID;
			fTerminalID = terminalID;
		}

		/**
		 * The user ID is the only filter that can change after construction; the others are fixed
		 * by the constructor.
		 */
		@Override
		public void setUserID(String userID) {
			fUserID = userID;
		}

		public String getUserID() {
			return fUserID;
		}

		public String getNetName() {
			return fNetName;
		}

		public String getIP() {
			return fIP;
		}

		public String getCICSSysID() {
			return fCICSSysID;
		}

		public String getTerminalID() {
			return fTerminalID;
		}
	}

	/**
	 * Data to match in a channel container
	 */
	public static class ContainerInfo {
		private String fName;
		/**
		 * Offset and data are kept as strings and are not parsed or checked here.
		 */
		private String fOffset;
		private String fData;

		public ContainerInfo(String name, String offset, String data) {
			fName = name;
			fOffset = offset;
			fData = data;
		}

		public String getName() {
			return fName;
		}

		public String getOffset() {
			return fOffset;
		}

		public String getData() {
			return fData;
		}
	}

	/**
	 * The application, platform and operation of the task, and the application version as
	 * "major.minor.micro"
	 */
	public static class ApplicationInfo {
		private String fPlatformName;
		private String fApplicationName;
		private String fOperationName;
		/**
		 * The version string is not checked against the major.minor.micro form here.
		 */
		private String fApplicationVersion;

		public ApplicationInfo(String platformName, String applicationName, String operationName, String applicationVersion) {
			fPlatformName = platformName;
			fApplicationName = applicationName;
			fOperationName = operationName;
			fApplicationVersion = applicationVersion;
		}

		public String getPlatformName() {
			return fPlatformName;
		}

		public String getApplicationName() {
			return fApplicationName;
		}

		public String getOperationName() {
			return fOperationName;
		}

		public String getApplicationVersion() {
			return fApplicationVersion;
		}
	}

	/**
	 * Data to match in the communication area
	 */
	public static class CommAreaInfo {
		private String fOffset;
		private String fData;

		public CommAreaInfo(String offset, String data) {
			fOffset = offset;
			fData = data;
		}

		public String getOffset() {
			return fOffset;
		}

		public String getData() {
			return fData;
		}
	}

	/**
	 * Further conditions for interrupting a program, and whether user replaceable modules are
	 * debugged
	 */
	public static class AdvancedProgramInterruptionCriteria {
		private ContainerInfo fContainerInfo;
		private ApplicationInfo fApplicationInfo;
		private CommAreaInfo fCommAreaInfo;
		private boolean fUserReplaceableModules;

		public AdvancedProgramInterruptionCriteria(ContainerInfo containerInfo, ApplicationInfo applicationInfo, CommAreaInfo commAreaInfo, boolean userReplaceableModules) {
			fContainerInfo = containerInfo;
			fApplicationInfo = applicationInfo;
			fCommAreaInfo = commAreaInfo;
			fUserReplaceableModules = userReplaceableModules;
		}

		public ContainerInfo getContainerInfo() {
			return fContainerInfo;
		}

		public ApplicationInfo getApplicationInfo() {
			return fApplicationInfo;
		}

		public CommAreaInfo getCommAreaInfo() {
			return fCommAreaInfo;
		}

		public boolean isUserReplaceableModules() {
			return fUserReplaceableModules;
		}
	}

	/**
	 * The region is part of every REST request this class builds, and validation rejects it when
	 * null or blank.
	 */
	protected String fRegion;
	/** The port of the region's debug service, for connections without region names; 0 when unset. */
	protected int fPort;
	/**
	 * Besides being sent to the host, the transaction is one of the flags passed by
	 * checkForGenericProfile.
	 */
	protected String fTransaction;
	protected AdditionalCICSFilters fAdditionalCICSFilters;
	protected AdvancedProgramInterruptionCriteria fAdvancedProgramInterruptionCriteria;

	public DebugProfileDTCN(String name) {
		super(name);
		fType = JSON_LOCAL_PROFILE_TYPE_VALUE_DTCN;
	}

	/**
	 * A profile read from the host: it has the host's id and no name yet.
	 */
	public DebugProfileDTCN(UUID uuid) {
		// The cast picks the String constructor; a bare null would be ambiguous between this
		// constructor and the String one.
		this((String)null);
		fUUID = uuid;
	}

	@Override
	public void setRegion(String region) {
		fRegion = region;
	}

	public String getRegion() {
		return fRegion;
	}

	public void setPort(int port) {
		fPort = port;
	}

	public int getPort() {
		return fPort;
	}

	@Override
	public void setTransaction(String transaction) {
		fTransaction = transaction;
	}

	public String getTransaction() {
		return fTransaction;
	}

	/**
	 * Only AdditionalCICSFilters instances are kept; any other implementation is ignored.
	 */
	@Override
	public void setAdditionalCICSFilters(IAdditionalCICSFilters filters) {
		// Null clears the filters. Any other implementation leaves the earlier filters in place
		// without reporting anything.
		if (filters == null || filters instanceof AdditionalCICSFilters) {
			fAdditionalCICSFilters = (AdditionalCICSFilters)filters;
		}
	}

	public AdditionalCICSFilters getAdditionalCICSFilters() {
		return fAdditionalCICSFilters;
	}

	public void setAdvancedProgramInterruptionCriteria(AdvancedProgramInterruptionCriteria criteria) {
		fAdvancedProgramInterruptionCriteria = criteria;
	}

	public AdvancedProgramInterruptionCriteria getAdvancedProgramInterruptionCriteria() {
		return fAdvancedProgramInterruptionCriteria;
	}

	/**
	 * A CICS profile needs back level only when the connection does.
	 */
	@Override
	protected boolean isBackLevelRequired() {
		// Always false, so this class never forces the back-level path on its own.
		return false;
	}

	/**
	 * The user the profile is kept for on the host: the user of the connection.
	 */
	private String getHostUserId(Connection connection) {
		return connection.getUserId();
	}

	@Override
	protected HttpMessage[] doProfileActivation(Connection connection) throws Exception {
		// The JSON body is built from this profile when the call runs, so later field changes
		// reach the host only through synchronization.
		HttpRequestBase request = DebugProfileRestClientV1.buildRequest_CreateRemoteDTCNProfile(fRegion, getHostUserId(connection), new DebugProfileRestClientV1_DTCN_JSON(this), connection);
		HttpResponse response = DebugProfileRestClientV1.executeRequest(request, connection);
		// Both messages are returned so the caller can look at the request together with its
		// response.
		return new HttpMessage[] { request, response };
	}

	@Override
	protected HttpMessage[] doProfileSynchronization(Connection connection) throws Exception {
		// Same body as activation, but sent as an update of the profile already on the host.
		HttpRequestBase request = DebugProfileRestClientV1.buildRequest_UpdateRemoteDTCNProfile(fRegion, getHostUserId(connection), new DebugProfileRestClientV1_DTCN_JSON(this), connection);
		HttpResponse response = DebugProfileRestClientV1.executeRequest(request, connection);
		return new HttpMessage[] { request, response };
	}

	@Override
	protected HttpMessage[] doProfileDelete(Connection connection) throws Exception {
		// Deletion sends no profile body; the region and user identify the host profile.
		HttpRequestBase request = DebugProfileRestClientV1.buildRequest_DeleteRemoteDTCNProfile(fRegion, getHostUserId(connection), connection);
		HttpResponse response = DebugProfileRestClientV1.executeRequest(request, connection);
		return new HttpMessage[] { request, response };
	}

	@Override
	protected void doBackLevelProfileActivation(Connection connection, int mode) throws Exception {
		// The mode is not passed on; the back-level client takes only the profile and the
		// connection.
		BackLevelDebugProfileClient.activate(this, connection);
	}

	@Override
	protected void doBackLevelProfileDelete(Connection connection) throws Exception {
		BackLevelDebugProfileClient.delete(this, connection);
	}

	/**
	 * A CICS profile needs a region.
	 */
	@Override
	protected boolean doValidateProfile() {
		// A whitespace-only region fails: "  " trims to "", so the result is false.
		return fRegion != null && !fRegion.trim().isEmpty();
	}

	@Override
	protected List<String> getProfileIssues() {
		List<String> issues = new ArrayList<String>();
		// Only one issue can come out of this class, CRRDG9103, when the region is missing or
		// blank.
		if (!doValidateProfile()) {
			issues.add(ProfileMessages.CRRDG9103);
		}
		return issues;
	}

	/**
	 * Asks whether a profile whose filters match many tasks may be activated. A filter is generic
	 * when it is empty or "*".
	 */
	@Override
	protected boolean checkForGenericProfile() {
		// The field is read once, so the null checks and the getter calls below all see the same
		// filters object.
		AdditionalCICSFilters filters = fAdditionalCICSFilters;
		// Missing filters count as generic, so with fAdditionalCICSFilters null and transaction
		// "TRN1" the flags are true, false, true, true plus the load module result. The net name
		// and CICS system ID filters are not passed.
		return ExtendedSupportUtillities.checkForDTCNGenericProfile(
				filters == null || isGeneric(filters.getUserID()),
				isGeneric(fTransaction),
				filters == null || isGeneric(filters.getIP()),
				filters == null || isGeneric(filters.getTerminalID()),
				isGenericLoadModulePairs());
	}

	/**
	 * Package-private so DebugProfileDTSP applies the same rule to its job, step, subsystem and
	 * transaction values.
	 */
	static boolean isGeneric(String value) {
		// Trimming comes before the comparison, so " * " counts as generic, while "AB*" does not
		// because it is not exactly ASTERISK.
		return value == null || value.trim().isEmpty() || value.trim().equals(ASTERISK);
	}
}
