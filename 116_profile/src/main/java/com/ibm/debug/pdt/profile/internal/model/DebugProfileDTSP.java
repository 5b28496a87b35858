package com.ibm.debug.pdt.profile.internal.model;

import com.ibm.debug.pdt.profile.INonCICSDebugProfile;
import com.ibm.debug.pdt.profile.internal.compatibility.BackLevelDebugProfileClient;
import com.ibm.debug.pdt.profile.internal.configuration.ExtendedSupportUtillities;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.rest.client.DebugProfileRestClientV1;
import com.ibm.debug.pdt.profile.internal.rest.client.DebugProfileRestClientV1_DTSP_JSON;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpMessage;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * A non-CICS (D-TSP) debug profile: batch jobs and IMS transactions, selected by job and step
 * name and by IMS subsystem and transaction.
 */
public class DebugProfileDTSP extends DebugProfile implements INonCICSDebugProfile {

	/**
	 * The IMS subsystem and transaction to debug
	 */
	public static class IMSOptions {
		private String fSubsystemID;
		private String fTransactionID;

		public IMSOptions(String subsystemID, String transactionID) {
			fSubsystemID = subsystemID;
			fTransactionID = transactionID;
		}

		public String getSubsystemID() {
			return fSubsystemID;
		}

		public String getTransactionID() {
			return fTransactionID;
		}
	}

	/**
	 * The job and step to debug
	 */
	public static class JobInfo {
		private String fJobName;
		private String fStepName;

		public JobInfo(String jobName, String stepName) {
			fJobName = jobName;
			fStepName = stepName;
		}

		public String getJobName() {
			return fJobName;
		}

		public String getStepName() {
			return fStepName;
		}
	}

	protected IMSOptions fIMSOptions;
	protected JobInfo fJobInfo;
	/**
	 * Other IMS options set by key (for example PTERMID, USERID, NODE), in the order set
	 */
	protected Map<String, String> fIMSKeyOptions;
	/**
	 * The data set that holds the options of a back-level host
	 */
	protected String fLocation;

	public DebugProfileDTSP(String name) {
		super(name);
		fType = JSON_LOCAL_PROFILE_TYPE_VALUE_DTSP;
	}

	/**
	 * A profile read from the host: it has the host's id and no name yet.
	 */
	public DebugProfileDTSP(UUID uuid) {
		this((String)null);
		fUUID = uuid;
	}

	public void setIMSOptions(IMSOptions imsOptions) {
		fIMSOptions = imsOptions;
	}

	public IMSOptions getIMSOptions() {
		return fIMSOptions;
	}

	@Override
	public void setIMSOptions(String key, String value) {
		if (fIMSKeyOptions == null) {
			fIMSKeyOptions = new LinkedHashMap<String, String>();
		}
		fIMSKeyOptions.put(key, value);
	}

	/**
	 * @return the value of an IMS option set by key, or null if it was not set
	 */
	public String getIMSOption(String key) {
		return fIMSKeyOptions == null ? null : fIMSKeyOptions.get(key);
	}

	public void setLocation(String location) {
		fLocation = location;
	}

	public String getLocation() {
		return fLocation;
	}

	public void setJobInfo(JobInfo jobInfo) {
		fJobInfo = jobInfo;
	}

	public JobInfo getJobInfo() {
		return fJobInfo;
	}

	/**
	 * A non-CICS profile needs back level only when the connection does.
	 */
	@Override
	protected boolean isBackLevelRequired() {
		return false;
	}

	@Override
	protected HttpMessage[] doProfileActivation(Connection connection) throws Exception {
		HttpRequestBase request = DebugProfileRestClientV1.buildRequest_CreateRemoteDTSPProfile(connection.getUserId(), new DebugProfileRestClientV1_DTSP_JSON(this), connection);
		HttpResponse response = DebugProfileRestClientV1.executeRequest(request, connection);
		return new HttpMessage[] { request, response };
	}

	@Override
	protected HttpMessage[] doProfileSynchronization(Connection connection) throws Exception {
		HttpRequestBase request = DebugProfileRestClientV1.buildRequest_UpdateRemoteDTSPProfile(connection.getUserId(), new DebugProfileRestClientV1_DTSP_JSON(this), connection);
		HttpResponse response = DebugProfileRestClientV1.executeRequest(request, connection);
		return new HttpMessage[] { request, response };
	}

	@Override
	protected HttpMessage[] doProfileDelete(Connection connection) throws Exception {
		HttpRequestBase request = DebugProfileRestClientV1.buildRequest_DeleteRemoteDTSPProfile(connection.getUserId(), connection);
		HttpResponse response = DebugProfileRestClientV1.executeRequest(request, connection);
		return new HttpMessage[] { request, response };
	}

	@Override
	protected void doBackLevelProfileActivation(Connection connection, int mode) throws Exception {
		BackLevelDebugProfileClient.activate(this, connection);
	}

	@Override
	protected void doBackLevelProfileDelete(Connection connection) throws Exception {
		BackLevelDebugProfileClient.delete(this, connection);
	}

	/**
	 * A non-CICS profile has no required field of its own.
	 */
	@Override
	protected boolean doValidateProfile() {
		return true;
	}

	/**
	 * Returns a new list each call, so subclasses may add their own issues to it.
	 */
	@Override
	protected List<String> getProfileIssues() {
		return new ArrayList<String>();
	}

	/**
	 * Asks whether a profile whose filters match every job may be activated. A filter is generic
	 * when it is empty or "*".
	 */
	@Override
	protected boolean checkForGenericProfile() {
		return ExtendedSupportUtillities.checkForGenericDTSPProfile(
				fJobInfo == null || DebugProfileDTCN.isGeneric(fJobInfo.getJobName()),
				fJobInfo == null || DebugProfileDTCN.isGeneric(fJobInfo.getStepName()),
				fIMSOptions == null || DebugProfileDTCN.isGeneric(fIMSOptions.getSubsystemID()),
				fIMSOptions == null || DebugProfileDTCN.isGeneric(fIMSOptions.getTransactionID()),
				isGenericLoadModulePairs());
	}
}
