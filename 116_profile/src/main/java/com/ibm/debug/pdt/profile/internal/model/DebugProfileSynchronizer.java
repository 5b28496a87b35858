package com.ibm.debug.pdt.profile.internal.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLPreferences;
import com.ibm.debug.pdt.profile.internal.LogUtils;
import com.ibm.debug.pdt.profile.internal.ProfilePlugin;
import com.ibm.debug.pdt.profile.internal.rest.client.DebugProfileRestClientV1;
import com.ibm.debug.pdt.profile.internal.rest.client.DebugProfileRestClientV1_DTCN_JSON;
import com.ibm.debug.pdt.profile.internal.rest.client.DebugProfileRestClientV1_DTSP_JSON;
import com.ibm.debug.pdt.profile.internal.rest.client.DebugProfileRestClientV1_JSON;
import com.ibm.debug.pdt.profile.internal.rse.Connection;
import com.ibm.debug.pdt.profile.internal.rse.DebugProfileRSEUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;

/**
 * Listens for connection events and pulls the user's remote CICS (DTCN) and non-CICS (DTSP)
 * profiles into the local model at login.
 */
class DebugProfileSynchronizer extends DebugProfileRSEUtils.RSEEventListener {

	// model objects for use with REST client
	class CICSSyncProfileReply {
		/**
		 * Gson fills these fields by name, so they must match the JSON keys in the reply.
		 */
		String clientversion;
		String cicsregionname;
		String cicstslevel;
		DebugProfileRestClientV1_DTCN_JSON[] profilerecord;
		String message;
	}
	class NonCICSSyncProfileReply {
		DebugProfileRestClientV1_DTSP_JSON profile;
		String datasetname; // not used
		String apiversion;
		boolean dlaydbg;
	}

	DebugProfileSynchronizer() {
		// register for connection events
		DebugProfileRSEUtils.getInstance().addRSEEventListener(this);
	}

	/**
	 * Handles all events from remote systems
	 * @param source  The connection firing events
	 * @param eventType  The event type; a login event (3) triggers synchronization
	 * @param oldName
	 */
	@Override
	public void handleEvent(final Connection source, int eventType, String oldName) {
		switch (eventType) {
		case 3:
			// synchronize the debug profiles when a connection logs in
			handleLogin(source);
			break;
		default:
			break;
		}
	}


	/**
	 * Perform any synchronization required at the time of login
	 * @param connection  Connection that logged in
	 */
	private void handleLogin(final Connection connection) {
		// A connection in error, or with synchronization turned off, is marked synchronized
		// without contacting the host.
		if (connection.getErrorState() != Connection.ERROR_STATE.NONE || !LaunchzPICLPreferences.getisSynchronizeProfiles()) {
			connection.setSynchronized();
		} else {
			Job j = new Job("Synchronizing debug profiles") { //$NON-NLS-1$
				@Override
				protected IStatus run(IProgressMonitor monitor) {
					ProfilePlugin.fTrace.trace("/profileEvents", "\nStart synchronizing for " + connection.getConnectionName()); //$NON-NLS-1$ //$NON-NLS-2$
					// synchronize the CICS profiles
					syncDTCNRegions(connection.getRegionNames(), connection);
					// synchronize the non CICS profile
					syncDTSPProfile(connection);
					// Reached even when a sync step failed, because both steps catch and log their
					// own exceptions.
					connection.setSynchronized();
					ProfilePlugin.fTrace.trace("/profileEvents", "\nEnd synchronizing for " + connection.getConnectionName()); //$NON-NLS-1$ //$NON-NLS-2$
					return Status.OK_STATUS;
				}
			};
			// Runs as a background system job so the login event handler returns at once.
			j.setSystem(true);
			j.schedule();
		}
	}

	/**
	 * Synchonize the non CICS debug profile with the remote system.
	 * @param connection the remote connection
	 */
	private void syncDTSPProfile(Connection connection) {
		try {
			// Skipped after any error, including a 401 recorded by the DTCN pass that runs first.
			if (connection.getErrorState() != Connection.ERROR_STATE.NONE)
				return;
			// get the remote profile
			HttpRequestBase request = DebugProfileRestClientV1.buildRequest_GetRemoteDTSPProfile(connection.getUserId(), connection);
			HttpResponse response = DebugProfileRestClientV1.executeRequest(request, connection);
			// With no response the API version is left unset.
			if (response == null) {
				return;
			}
			String responseMessage = DebugProfileRestClientV1.getReadableResponseString(response);
			ProfilePlugin.fTrace.trace("/profileEvents", //$NON-NLS-1$
					NLS.bind("\nDTSP Sync-> connection:{0} user:{1} rc:{2} message:{3}", new String[] { //$NON-NLS-1$
							connection.getConnectionName(), connection.getUserId(), Integer.toString(response.getStatusLine().getStatusCode()), responseMessage}));

			if (response.getStatusLine().getStatusCode() == 200) {
				// Success - synchronize with the remote profile
				Gson gson = new Gson();
				String body = EntityUtils.toString(response.getEntity(), "UTF-8"); //$NON-NLS-1$
				// The body is parsed twice. The tree form detects a missing or empty "profile"
				// object, which the typed form cannot tell apart.
				JsonElement jsonBody = JsonParser.parseString(body);
				NonCICSSyncProfileReply jsonbody = gson.fromJson(body, NonCICSSyncProfileReply.class);
				// Recorded before the empty-profile check, so the version is kept even when
				// nothing is synced.
				connection.setAPIVersion(jsonbody.apiversion);
				if (jsonBody.isJsonObject()) {
					JsonElement profile = jsonBody.getAsJsonObject().get("profile"); //$NON-NLS-1$
					if (profile == null || profile.toString().equals("{}")) { //$NON-NLS-1$
						ProfilePlugin.fTrace.trace("/profileEvents", "\nIgnoring sync of DTSP because profile was empty:\n" + body); //$NON-NLS-1$ //$NON-NLS-2$
						return;
					}
				}
				// Only a profile with dlaydbg set is synced.
				if (jsonbody.dlaydbg) {
					DebugProfile newProfile = DebugProfileRestClientV1_DTSP_JSON.getProfile(jsonbody.profile, connection);
					syncProfile(newProfile, jsonbody.profile);
				} else {
					ProfilePlugin.fTrace.trace("/profileEvents", "\nIgnoring sync of DTSP profile that is not dlaydbg:\n" + body); //$NON-NLS-1$ //$NON-NLS-2$
				}
			} else if (response.getStatusLine().getStatusCode() == 404) {
				// A 404 still carries the API version, which is recorded. Other status codes are
				// only traced.
				Gson gson = new Gson();
				String body = EntityUtils.toString(response.getEntity(), "UTF-8"); //$NON-NLS-1$
				NonCICSSyncProfileReply jsonbody = gson.fromJson(body, NonCICSSyncProfileReply.class);
				connection.setAPIVersion(jsonbody.apiversion);
			}
		} catch (Exception e) {
			LogUtils.log(e);
		}
	}


	private void syncProfile(DebugProfile newProfile, DebugProfileRestClientV1_JSON jsonProfileObject) throws Exception {
		// see if there is an existing profile with the same UUID
		DebugProfile profile = DebugProfileRoot.getInstance().getProfileByUUID(newProfile.getUUID());

		// An existing profile with the same UUID is synchronized with push true. A new profile
		// gets a generated name, is added to the root and uses push false.
		boolean push = true;
		if (profile == null) {
			// no existing profile with the same UUID - create a new profile
			profile = newProfile;
			profile.fName = DebugProfileNameUtils.generateNewName(profile instanceof DebugProfileDTCN? DebugProfileNameUtils.CICS_PROFILE_PREFIX : DebugProfileNameUtils.NON_CICS_PROFILE_PREFIX); 
			DebugProfileRoot.getInstance().addDebugProfile(profile);
			push = false;			
		}

		// synchronize the attributes and save the changes
		DebugProfileRestClientV1_JSON.synchronize(push, profile, jsonProfileObject);
	}


	private void syncDTCNRegions(String[] regionNames, Connection connection) {
		if (regionNames != null) {
			for (String region : regionNames) {
				syncDTCNProfile(region, connection);
			}
		}
	}

	private void syncDTCNProfile(String region, Connection connection) {
		try {		
			// If there was a previous error, skip over
			if (connection.getErrorState() != Connection.ERROR_STATE.NONE && connection.getErrorState() != Connection.ERROR_STATE.CICS_ONLY) {
				ProfilePlugin.fTrace.trace("/profileEvents", NLS.bind("Skipping profile synchronization due to previous error.  Region: {0}", //$NON-NLS-1$ //$NON-NLS-2$
						region));
				return;
			}

			// see if there is a remote profile to synchronize
			HttpRequestBase request = DebugProfileRestClientV1.buildRequest_QueryRemoteDTCNProfileForUser(region, connection.getUserId(), connection);
			HttpResponse response = DebugProfileRestClientV1.executeRequest(request, connection);
			if (response == null) {
				return;
			}
			String responseMessage = DebugProfileRestClientV1.getReadableResponseString(response);
			ProfilePlugin.fTrace.trace("/profileEvents", NLS.bind("\nDTCN Sync-> connection:{0} region:{1} rc:{2} message:{3}", //$NON-NLS-1$ //$NON-NLS-2$
					new String[] { connection.getConnectionName(), region, Integer.toString(response.getStatusLine().getStatusCode()), responseMessage}));

			if (response.getStatusLine().getStatusCode() == 200) {
				// Success - synchronize with the remote profile
				Gson gson = new Gson();
				String body = EntityUtils.toString(response.getEntity(), "UTF-8"); //$NON-NLS-1$
				CICSSyncProfileReply jsonbody = gson.fromJson(body, CICSSyncProfileReply.class);
				// Only the first profile record is synced. Any extra records are counted in the
				// trace and ignored.
				if (jsonbody.profilerecord != null && jsonbody.profilerecord.length > 0) {
					DebugProfile newProfile = DebugProfileRestClientV1_DTCN_JSON.getProfile(jsonbody.profilerecord[0], region, connection);
					syncProfile(newProfile, jsonbody.profilerecord[0]);
					if (jsonbody.profilerecord.length > 1) {
						ProfilePlugin.fTrace.trace("/profileEvents", //$NON-NLS-1$
								NLS.bind("\nMore than 1 DTCN profile found in region. Ignoring {0} profiles.Complete results:\n{1}", //$NON-NLS-1$
										new String[] {Integer.toString(jsonbody.profilerecord.length-1), body}));
					}
				} else {
					ProfilePlugin.fTrace.trace("/profileEvents", "\nNo DTCN profiles to sync."); //$NON-NLS-1$ //$NON-NLS-2$
				}
			} else if (response.getStatusLine().getStatusCode() != 404) { // 404 is Not Found and is not an error					
				// Setting this error state makes later regions and the DTSP sync skip their
				// requests.
				if (response.getStatusLine().getStatusCode() == 401) {
					connection.setErrorState(Connection.ERROR_STATE.AUTHENTICATION_NOT_VALID);
				}
				ProfilePlugin.fTrace.trace("/profileEvents", //$NON-NLS-1$
						NLS.bind("Debug profile synchronization error.  Region: {0}\tREST status code:{1}\nResponse: {2}", //$NON-NLS-1$
								new String[] {region, Integer.toString(response.getStatusLine().getStatusCode()), DebugProfileRestClientV1.getReadableResponseString(response)}));
			}
		} catch (Exception e) {
			LogUtils.log(e);
		}
	}


}
