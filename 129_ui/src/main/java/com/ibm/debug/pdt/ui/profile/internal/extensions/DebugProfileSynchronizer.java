package com.ibm.debug.pdt.ui.profile.internal.extensions;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLPreferences;
import com.ibm.debug.pdt.profile.internal.LogUtils;
import com.ibm.debug.pdt.profile.internal.ProfilePlugin;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTCN;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileNameUtils;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileRoot;
import com.ibm.debug.pdt.profile.internal.rest.client.DebugProfileRestClientV1;
import com.ibm.debug.pdt.profile.internal.rest.client.DebugProfileRestClientV1_DTCN_JSON;
import com.ibm.debug.pdt.profile.internal.rest.client.DebugProfileRestClientV1_DTSP_JSON;
import com.ibm.debug.pdt.profile.internal.rest.client.DebugProfileRestClientV1_JSON;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;

/**
 * This is the class that synchronizes the profiles on z/OS with the Profile model in Eclipse.
 */
@SuppressWarnings({ "nls" })
class DebugProfileSynchronizer extends RSEEventListener {
	// Gson fills this from the CICS profile query reply by field name, so each field must keep the
	// exact JSON key spelling or it stays null.
	@SuppressWarnings("unused")
	static class CICSSyncProfileReply {
		String cicstslevel;
		String cicsregionname;
		String clientversion;
		String message;
		DebugProfileRestClientV1_DTCN_JSON[] profilerecord;
	}

	// Gson target for the non-CICS profile reply. Field names must match the JSON keys; a missing
	// key leaves dlaydbg false and the other fields null.
	@SuppressWarnings("unused")
	static class NonCICSSyncProfileReply {
		String apiversion;
		String datasetname; 
		boolean dlaydbg;
		DebugProfileRestClientV1_DTSP_JSON profile;
	}

	// The constructor registers the listener, so creating an instance is enough to start receiving
	// login events.
	DebugProfileSynchronizer() {
		DebugProfileRSEUtils.getInstance().addRSEEventListener(this);
	}
	
	@Override
	public void handleEvent(Connection source, int eventType, String oldName)
	{
		switch(eventType)
		{
		// Only event type 3 starts a sync; every other event type is ignored.
		case 3: // user login
			handleLogin(source);
			break;
		}
	}

	/**
	 * For the given connection, determine if we need to sync profiles and do
	 * it as a Job. This function when complete will mark setSynchronized() on
	 * the connection, so that the waiting work can resume.
	 */
	private void handleLogin(final Connection connection) 
	{
		// Sync runs only when the connection has no error and the synchronize-profiles preference
		// is on.
		boolean synchronizeProfiles = connection.getErrorState() == Connection.ERROR_STATE.NONE && LaunchzPICLPreferences.getisSynchronizeProfiles();
		
		if (synchronizeProfiles)
		{
			Job job = new Job("Synchronizing debug profiles")
			{
				protected IStatus run(IProgressMonitor monitor)
				{					
					ProfilePlugin.getTrace().trace("/profileEvents", "\nStart synchronizing for "+connection.getConnectionName());
					// CICS regions go first: an authentication failure there sets an error state,
					// which then makes syncDTSPProfile return without a request.
					syncDTCNRegions(connection.getRegionNames(), connection);
					syncDTSPProfile(connection);					
					// Both sync methods catch their own exceptions, so this call is reached even
					// when a sync fails, and waiting work is released.
					connection.setSynchronized();
					ProfilePlugin.getTrace().trace("/profileEvents", "\nEnd synchronizing for "+connection.getConnectionName());					
					return Status.OK_STATUS;
				}
			};
			job.setSystem(true);
			job.schedule();
		}
		else
		{
			// Waiting work must still be released when sync is skipped.
			connection.setSynchronized();
		}
	}

	/**
	 * Synchronize non-CICS profiles (DTSP) with Eclipse profiles.
	 * 
	 * @param connection
	 *            The connection to the API
	 */
	@SuppressWarnings("deprecation")
	private void syncDTSPProfile(Connection connection)
	{
		try
		{
			// Unlike the CICS sync, any error state stops this one, including CICS_ONLY.
			if (connection.getErrorState() != Connection.ERROR_STATE.NONE){
				return;
			}
			// get the non-CICS profile
			HttpRequestBase request = DebugProfileRestClientV1.buildRequest_GetRemoteDTSPProfile(connection.getUserId(), connection);
			HttpResponse response = DebugProfileRestClientV1.executeRequest(request, connection);
			if (response == null){
				return;
			}
			String responseMessage = DebugProfileRestClientV1.getReadableResponseString(response);
			ProfilePlugin.getTrace().trace("/profileEvents", NLS.bind("\nDTSP Sync-> connection:{0} user:{1} rc:{2} message:{3}", new String[]{connection.getConnectionName(), connection.getUserId(), Integer.toString(response.getStatusLine().getStatusCode()),  responseMessage}));
			
			// result is 200 if profile exists, 404 if not exists, anything else is an error
			if (response.getStatusLine().getStatusCode() == 200)
			{
				Gson gson = new Gson();
				String body = EntityUtils.toString(response.getEntity(), "UTF-8");
				// The body is read twice: as a tree to check the raw "profile" element, and into
				// the reply class for typed fields.
				JsonElement jsonBody = JsonParser.parseString(body);
				NonCICSSyncProfileReply jsonbody = gson.fromJson(body, NonCICSSyncProfileReply.class);
				// The API version is stored before the empty-profile check, so it is set even when
				// nothing is synced.
				connection.setAPIVersion(jsonbody.apiversion);

				if (jsonBody.isJsonObject())
				{	
					JsonElement profile = jsonBody.getAsJsonObject().get("profile");

					// An absent profile or an empty object "{}" means there is nothing to sync.
					if (profile == null || profile.toString().equals("{}"))
					{
						ProfilePlugin.getTrace().trace("/profileEvents", "\nIgnoring sync of DTSP because profile was empty:\n" + body);
						return;					
					}
				}
				
				// Only a profile with dlaydbg true is synced; any other profile is only traced.
				if (jsonbody.dlaydbg) {
					// pass to synchronize profile, could need to create a new profile if not found.
					DebugProfile newProfile = DebugProfileRestClientV1_DTSP_JSON.getProfile(jsonbody.profile, connection);
					syncProfile(newProfile, jsonbody.profile);
				}
				else
				{
					ProfilePlugin.getTrace().trace("/profileEvents", "\nIgnoring sync of DTSP profile that is not dlaydbg:\n"+body);
				}
			}
			else if (response.getStatusLine().getStatusCode() == 404)
			{
				// 404 response, no profile and no error, but we need to get the APIVersion
				Gson gson = new Gson();
				String body = EntityUtils.toString(response.getEntity(), "UTF-8");
				NonCICSSyncProfileReply jsonbody = gson.fromJson(body, NonCICSSyncProfileReply.class);
				// A 404 body still carries apiversion, so it is recorded even without a profile.
				connection.setAPIVersion(jsonbody.apiversion);
			}
		}
		catch (Exception e)
		{
			// Failures are logged, not rethrown, so the login job still completes.
			LogUtils.log(e);
		}
	}
	
	/**
	 * Synchronize a single profile. If the profile already exists, then it is
	 * synchronized with the server data. If the profile does not already exist,
	 * then create the non existing profile.
	 * 
	 * @param newProfile
	 * 						A profile with data from the server to sync
	 * @param jsonProfileObject
	 * 						the object representing the json data coming from the server, which has extra properties not retained in the debug profile
	 */
	private void syncProfile(DebugProfile newProfile, DebugProfileRestClientV1_JSON jsonProfileObject) throws Exception
	{		
		// A server profile matches a local one by UUID only, not by name.
		DebugProfile profile = DebugProfileRoot.getInstance().getProfileByUUID(newProfile.getUUID());
		boolean push = true;

		if (profile == null)
		{
			// need to create a new profile
			profile = newProfile;
			// New profiles get a generated name, with a CICS prefix for DTCN profiles.
			profile.setName(DebugProfileNameUtils.generateNewName((profile instanceof DebugProfileDTCN) ? "CICS-PROFILE-" : "PROFILE-"));
			DebugProfileRoot.getInstance().addDebugProfile(profile);
			push = false; // this was pulled from the server, dont push back
		}
		
		// push is true only when the profile already existed locally.
		DebugProfileRestClientV1_JSON.synchronize(push, profile, jsonProfileObject);
	}	

	/**
	 * Synchronize CICS profiles for all the specified regions.
	 */
	private void syncDTCNRegions(String[] regionNames, Connection connection) 
	{
		// A null region list skips the CICS sync.
		if (regionNames != null){
			for (String region : regionNames)
			{
				syncDTCNProfile(region, connection);
			}
		}
	}

	/**
	 * Synchronize one CICS profile. If the profile already exists, then it is
	 * synchronized with the server data. If the profile does not already exist,
	 * then create the non existing profile.
	 */
	@SuppressWarnings({ "deprecation", "null" })
	private void syncDTCNProfile(String region, Connection connection)
	{
		try
		{
			// can continue when in CICS_ONLY state
			if (connection.getErrorState() != Connection.ERROR_STATE.NONE && connection.getErrorState() != Connection.ERROR_STATE.CICS_ONLY){
				ProfilePlugin.getTrace().trace("/profileEvents", NLS.bind("Skipping profile synchronization due to previous error.  Region: {0}", region));
				return;
			}
					
			// get the CICS profile
			HttpRequestBase request = DebugProfileRestClientV1.buildRequest_QueryRemoteDTCNProfileForUser(region, connection.getUserId(), connection);
			HttpResponse response = DebugProfileRestClientV1.executeRequest(request, connection);
			if (response == null){
				return;
			}
			String responseMessage = DebugProfileRestClientV1.getReadableResponseString(response);
			ProfilePlugin.getTrace().trace("/profileEvents", NLS.bind("\nDTCN Sync-> connection:{0} region:{1} rc:{2} message:{3}", new String[]{connection.getConnectionName(), region, Integer.toString(response.getStatusLine().getStatusCode()),  responseMessage}));
			
			// result is 200 if profile exists, 404 if not exists, anything else is an error
			if (response.getStatusLine().getStatusCode() == 200)
			{
				Gson gson = new Gson();
				String body = EntityUtils.toString(response.getEntity(), "UTF-8");
				CICSSyncProfileReply jsonbody = gson.fromJson(body, CICSSyncProfileReply.class);
				if (jsonbody.profilerecord != null && jsonbody.profilerecord.length > 0)
				{
					// pass to synchronize profile, could need to create a new profile if not found.
					DebugProfile newProfile = DebugProfileRestClientV1_DTCN_JSON.getProfile(jsonbody.profilerecord[0], region, connection);
					syncProfile(newProfile, jsonbody.profilerecord[0]);
					// Debug purpose only: if more than one profile in the region, log the unused ones.
					if (jsonbody.profilerecord.length > 1)
					{
						ProfilePlugin.getTrace().trace("/profileEvents", NLS.bind("\nMore than 1 DTCN profile found in region. Ignoring {0} profiles.Complete results:\n{1}", new String[]{Integer.toString(jsonbody.profilerecord.length-1), body}));
					}
				}
				else
				{
					ProfilePlugin.getTrace().trace("/profileEvents", "\nNo DTCN profiles to sync.");
				}
			}
			else if (response.getStatusLine().getStatusCode() == 404)
			{
				// 404 response indicates profile does not exist, and no other action is needed				
			}
			else
			{		
				// EQAPS4060E marks the connection AUTHENTICATION_NOT_VALID, which makes the
				// remaining regions and the DTSP sync skip their requests.
				if (connection.getAuthInvalidCicsRegionErrorMessage(region.toLowerCase()).contains("EQAPS4060E"))
				{
					// An EQAPS4060E means the user needs to re-authenticate with the API.
					// The connection will be marked in an error state until the user can log-in again so this function can be called.
					connection.setErrorState(Connection.ERROR_STATE.AUTHENTICATION_NOT_VALID);
				}
				ProfilePlugin.getTrace().trace("/profileEvents", NLS.bind("Debug profile synchronization error.  Region: {0}\tREST status code:{1}\nResponse: {2}", new String[]{region, Integer.toString(response.getStatusLine().getStatusCode()), DebugProfileRestClientV1.getReadableResponseString(response)}).toString());
			}
		}
		catch (Exception e)
		{
			// An exception here is logged per region, and the loop moves on to the next region.
			LogUtils.log(e);
		}
	}
}
