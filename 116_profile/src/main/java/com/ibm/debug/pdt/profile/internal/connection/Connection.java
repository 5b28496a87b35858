package com.ibm.debug.pdt.profile.internal.connection;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.debug.daemon.internal.core.DaemonCore;
import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLPreferences;
import com.ibm.debug.pdt.profile.internal.LogUtils;
import com.ibm.debug.pdt.profile.internal.ProfileMessages;
import com.ibm.debug.pdt.profile.internal.configuration.ExtendedSupportUtillities;
import com.ibm.debug.pdt.profile.internal.ims.IMSIsolationProfileUtils;
import com.ibm.debug.pdt.profile.internal.model.DTCNForceSettings;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileException;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileRoot;
import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;
import com.ibm.debug.pdt.profile.internal.rest.APIServerException;
import com.ibm.debug.pdt.profile.internal.rest.client.DebugProfileRestClientV1;
import com.ibm.debug.pdt.profile.internal.rest.client.DebugProfileRestClientV1.DTCNForceSettings_Response;
import com.ibm.debug.pdt.profile.internal.rest.client.DebugProfileRestClientV1.DTCN_Region_Response;
import com.ibm.debug.pdt.profile.internal.rest.client.DebugProfileRestClientV1.DTSP_Profile_Response;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * Wraps an IConnectionInfo. Ports, context root, cached dataset, API version and error state are
 * learned or reset after connecting.
 */
public class Connection implements IDebugProfileConstants {
	
	static {
		// Loading this class always calls DebugProfileRoot.getInstance() first.
		DebugProfileRoot.getInstance();
	}

	public enum ERROR_STATE {NONE, BACK_LEVEL, CLIENT_ERROR, HOST_ERROR, CICS_ONLY, NOT_CONNECTED, AUTHENTICATION_NOT_VALID};
	
	public static class RegionPortPair {
		public String regionName;
		public int port;
		RegionPortPair(String region, int port) {
			this.regionName = region;
			this.port=port;
		}
	}

	// The connection information that can be used to connect to the server
	private IConnectionInfo fConnectionInfo;

	// These values may change after connection
	int http_port;
	int https_port;
	String http_context_root;
	String fNonCICSDataset;
	boolean fIsSecured = true;
	private APIServerException fNonCICSException;
	private APIServerException fCICSException;
	private boolean fIsSynchronized = false;
	private final Object fAPIVersionLock = new Object();
	private Double fAPIVersion = null;
	private Map<String, String> fAuthInvalidCicsRegions = new HashMap<>();

	
	/**
	 * Shared empty results, so the region getters never return null.
	 */
	private static final RegionPortPair EMPTY_REGION_PORT_PAIRS[] = new RegionPortPair[0];
	private static final String EMPTY_REGION_NAMES[] = new String[0];
	
	// Error information about this connection
	private String fErrorMessage;
	private ERROR_STATE fState;

	

	/**
	 * Constructor
	 * @param connectionInfo
	 */
	Connection(IConnectionInfo connectionInfo)
	{
		fConnectionInfo = connectionInfo;
	}
	
	/**
	 * Constructor for an explict connection set up
	 * @param connectionInfo
	 * @param http_port
	 * @param https_port
	 * @param http_context_root
	 */
	Connection(IConnectionInfo connectionInfo, int http_port, int https_port, String http_context_root) {
		fConnectionInfo = connectionInfo;
		this.http_port = http_port;
		this.https_port = https_port;
		this.http_context_root = http_context_root;
		// A port of zero or less means plain HTTP: https_port 0 makes getAPIServerURL use "http"
		// with http_port.
		fIsSecured = https_port > 0;
	}

	public boolean hasAuthInvalidCicsRegion() {
		return !fAuthInvalidCicsRegions.isEmpty();
	}
	
	public Set<String> getAuthInvalidCicsRegions() {
		// Returns a copy of the lowercased names, so callers cannot change the stored set.
		return new HashSet<>(fAuthInvalidCicsRegions.keySet());
	}
	
	public void clearAuthInvalidCicsRegions() {
		fAuthInvalidCicsRegions.clear();
	}
	
	/**
	 * The region is stored lowercased, so lookups ignore case. The message shows it uppercased. A
	 * repeated region replaces its earlier message.
	 */
	public void addAuthInvalidCicsRegion(String region, HttpResponse response) throws IOException {
		String responseBody = DebugProfileRestClientV1.getBodyFromResponse(response);
		JsonObject jsonBody = JsonParser.parseString(responseBody).getAsJsonObject();
		String errorMessage = jsonBody.get("message").getAsString();
		errorMessage = NLS.bind(ProfileMessages.CRRDG9186, region.toUpperCase(), errorMessage);
		fAuthInvalidCicsRegions.put(region.toLowerCase(), errorMessage);
	}
	
	public String getAuthInvalidCicsRegionErrorMessage(String region) {
		// Gives "" for a region that was never recorded.
		return fAuthInvalidCicsRegions.getOrDefault(region.toLowerCase(), "");
	}

	/**
	 * Set the new API server port and context root
	 * @param http_port
	 * @param https_port
	 * @param http_context_root
	 */
	public void setConnectionInfo(int http_port, int https_port, String http_context_root) {
		this.http_port = http_port;
		this.https_port = https_port;
		this.http_context_root = http_context_root;
		// Drops the cached dataset so that the next getNonCICSLocation asks the new server.
		fNonCICSDataset = null;
		fIsSecured = https_port > 0;
	}

	/**
	 * @return URL of the API server
	 */
	public URI getAPIServerURL()
	{
		// Any recorded error message makes the URL null, even when connection info supplies one.
		if(fErrorMessage != null) {
			return null;
		}
		else if(fConnectionInfo.getAPIServerURL() != null) {
			return fConnectionInfo.getAPIServerURL();
		}
		else {
			try {
				String scheme = isSecured() ? "https" : "http";
				int port = isSecured() ? https_port : http_port;
				// The context root becomes the URI path. A URISyntaxException gives null, not an
				// exception.
				return new URI(scheme, null, getHostName(), port, http_context_root, null, null);
			} catch (URISyntaxException e) {
				return null;
			}
		}
	}

	/**
	 * @return URL of the profile management server
	 */
	public URL getProfileManagementServerURL() throws DebugProfileException
	{
		boolean isDarkTheme = ExtendedSupportUtillities.isDarkTheme();
		String themeQueryParm;
		if (isDarkTheme) {
			themeQueryParm = "theme=dark"; //$NON-NLS-1$
		} else {
			themeQueryParm = "theme=light"; //$NON-NLS-1$
		}
		String authTypeQueryParm;
		// Checking token support may send a request to learn the API version. It does so before
		// the error check below.
		if (LaunchzPICLPreferences.getIsTokenAuthenticationEnabled() && isTokenAuthSupported()) {
			authTypeQueryParm = "authType=token"; //$NON-NLS-1$
		} else {
			authTypeQueryParm = "authType=basic"; //$NON-NLS-1$
		}
		// Example result: "?theme=dark&authType=token".
		String queryParms = "?" + String.join("&", themeQueryParm, authTypeQueryParm); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		if (fErrorMessage != null) {
			throw new DebugProfileException(fErrorMessage);	
		} else {
			try {
				String scheme = isSecured() ? "https" : "http"; //$NON-NLS-1$ //$NON-NLS-2$
				int port = isSecured() ? https_port : http_port;
				return new URL(scheme, getHostName().toLowerCase(), port, "/profile-management/" + queryParms); //$NON-NLS-1$
			} catch (MalformedURLException e) {
				LogUtils.log(e);
				return null;
			}
		}

	}
	
	public String getConnectionName() { return fConnectionInfo.getConnectionName(); }
	public String getHostName() { return fConnectionInfo.getHostName(); }
	public String getUserId() { return fConnectionInfo.getUserId(); }
	public char[] getUserPassword() { return fConnectionInfo.getUserPassword(); }

	public boolean isSecured() { return fIsSecured; }
	public void setSecured(boolean isSecured) { fIsSecured = isSecured; }
	public int getHttpPort(boolean isSecured) { return isSecured ? https_port : http_port; }
	
	

	public boolean isConnected() { return fConnectionInfo.isConnected(); }
	public boolean isUsingDBM() { return fConnectionInfo.isUsingDBM(); }

	/** @return the IP number or hostname for the machine where the client is being run */
	public String getLocalClientIP()
	{
		// Without a configured address, uses the first non-loopback local address. If none is
		// found or the lookup fails, returns the configured value unchanged (null or empty).
		String localClientIP = fConnectionInfo.getLocalClientIP();
		if ((localClientIP == null) || localClientIP.isEmpty()) {
			try {
				for (InetAddress a : DaemonCore.getLocalAddress()) {
					if (!a.isLoopbackAddress()) {
						return a.getHostAddress();
					}
				}
			} catch (UnknownHostException ignore) {
				// Fall through to return default value below
			}
		}

		return localClientIP;
	}

	/**
	 * @return the port number where the client's Debug Daemon is listening, or empty string
	 *         if DebugDaemon is not running */
	public String getLocalClientPort()
	{
		return getLocalClientPort(true);
	}

	/**
	 * Returns a string representation of the current listening port
	 * of the debug daemon. Attempts to start the daemon if it's not 
	 * already listening.
	 * 
	 * @return the port number where the client's Debug Daemon is listening, or empty string
	 *         if DebugDaemon is not running */
	public static String getLocalClientPort(boolean profileMode)
	{
		boolean isSecuredListening = DaemonCore.isListeningSecure();
		boolean isListening = DaemonCore.isListening();
		
		// We need to determine if the daemon is listening.
		if (!isSecuredListening && !isListening) {
			isSecuredListening = ExtendedSupportUtillities.enableSecuredDebugDaemon();
			isListening = DaemonCore.isListening();
		}
		
		// Analyze the daemon listening state
		String localClientPort = ""; //$NON-NLS-1$
		// Secure only gives the secure port. Both give
		// ExtendedSupportUtillities.getDaemonPort(profileMode). Plain only gives the plain port.
		// Neither gives "".
		if (isSecuredListening && !isListening) {
			localClientPort = Integer.toString(DaemonCore.getCurrentPortSecure());
		} else if (isSecuredListening && isListening) {
			localClientPort = Integer.toString(ExtendedSupportUtillities.getDaemonPort(profileMode));
		} else if (isListening) {
			localClientPort = Integer.toString(DaemonCore.getCurrentPort());
		}

		return localClientPort;
	}

	/**
	 * Connect to this connection. Delegates connect work to the ConnectionInfo
	 */
	public IStatus connect() throws Exception {
		if(isConnected()) { return Status.OK_STATUS; } // We're already connected. Nothing to do here
		return fConnectionInfo.connect();
	}
	
	/**
	 * @return the authentication unique JSON Web Token (JWT) for multiple API requests if the connection used to connect is using token authentication
	 *		   or null if it is using basic authentication or not connected
	 */
	public String getJwt() {
		return fConnectionInfo.getJwt();
	}

	@Override
	public String toString()
	{
		String connectedStatus = isConnected() ? "+CONNECTED+" : "-CONNECTED-"; //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
		return getConnectionName() + ": " + connectedStatus + " " + getAPIServerURL(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
	
	/**
	 * fState starts as null, not NONE. getNonCICSLocation and getDTCNForceSettings send nothing
	 * until it is set to NONE.
	 */
	public void setErrorState(ERROR_STATE error) {
		fState = error;
	}
	
	public ERROR_STATE getErrorState() {
		return fState;
	}
	
	/**
	 * Retrieves the CICS region names from the API server we're connected to
	 * @return an array of CICS region names
	 */
	public String[] getRegionNames() {
		try {
			// Clears the previous failure so that getCICSException reflects only this call. Not
			// connected, no regions or failure all give an empty array.
			fCICSException=null;
			if(isConnected()) {
				List<DTCN_Region_Response>regions = DebugProfileRestClientV1.getRegions(this);
				if(regions != null) {
					ArrayList<String>regionNames = new ArrayList<String>();
					for(DTCN_Region_Response region : regions) {
						regionNames.add(region.regionname);
					}
					return regionNames.toArray(new String[0]);
				}
			}
		} catch (APIServerException e) {
			fCICSException=e;
		}
		return EMPTY_REGION_NAMES;
	}
	public RegionPortPair[] getCICSRegionAndPorts() {
	
		// Unlike getRegionNames, this asks the server without checking isConnected first.
		try {
			fCICSException=null;
			List<DTCN_Region_Response>regions = DebugProfileRestClientV1.getRegions(this);
			if(regions != null) {
				List<RegionPortPair> result = new ArrayList<>();
				for(DTCN_Region_Response region: regions) {
					try {
						// A region whose port is not a number is logged and left out, not failed.
						result.add(new RegionPortPair(region.regionname, Integer.parseInt(region.port)));
					} catch (NumberFormatException e) {
						LogUtils.log(e);	
					}
				}
				return result.toArray(new RegionPortPair[result.size()]);
			}
		} catch (APIServerException e) {
			fCICSException=e;
		}
		return EMPTY_REGION_PORT_PAIRS;
	}
	/**
	 * Get and cache the non-CICS dataset.
	 * If null is returned, then there is no DTSP dataset configured
	 */

	public String getNonCICSLocation() {
		// Only a non-empty dataset name is cached. Null results are not cached, so later calls ask
		// again.
		if(fNonCICSDataset == null && isConnected() && getErrorState() == ERROR_STATE.NONE) {
			fNonCICSException=null;
			// Don't have the dataset yet, go get it. If it's not
			// available, it will be null OR if any errors, 
			// it will be null.
			HttpRequestBase request = null;
			HttpResponse response = null;
			try {
				request = DebugProfileRestClientV1.buildRequest_GetRemoteDTSPProfile(getUserId(), this);
				response = DebugProfileRestClientV1.executeRequest(request, this);
				if(response == null) {
					return fNonCICSDataset;
				}
				// Both 200 and 404 carry a JSON body, and either one updates the API version.
				if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK || response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_FOUND) { 					
					// We got a dataset response from the server
					Gson gson = new Gson();
					String body = EntityUtils.toString(response.getEntity(), "UTF-8");
					DTSP_Profile_Response jsonBody = gson.fromJson(body, DTSP_Profile_Response.class);
					if(jsonBody != null) {
						setAPIVersion(jsonBody.apiversion);
					}
					if(jsonBody!= null && jsonBody.datasetname != null && !jsonBody.datasetname.isEmpty()) {
						fNonCICSDataset = jsonBody.datasetname;
					} else {
						// Returns without caching, so the next call asks the server again.
						return null;
					}
				} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_NO_CONTENT) { // CICS only, no non-CICS dataset
						// After 204 the state is no longer NONE, so later calls send no request
						// and keep returning null.
						setErrorState(ERROR_STATE.CICS_ONLY);
						setErrorMessage(ProfileMessages.CRRDG9113);
						LogUtils.log(IStatus.ERROR, "HTTP 204 received retrieving non-CICS dataset for connection: " + getHostName()); //$NON-NLS-1$
				} else {
					String responseMessage = DebugProfileRestClientV1.getReadableResponseString(response);
					// Any other status is recorded in fNonCICSException, not thrown to the caller.
					throw new APIServerException(request.getMethod() + " " + request.getURI(), "http" + response.getStatusLine().getStatusCode() + " " + responseMessage); //$NON-NLS-1$
				}
			}
			catch (APIServerException e) {
				fNonCICSException = e;
			} catch (Exception e) {
				LogUtils.log(e);
			}
		}
		return fNonCICSDataset;
	}
	public APIServerException getNonCICSException() {
		return fNonCICSException;
	}
	public APIServerException getCICSException() {
		return fCICSException;
	}
	public String getErrorMessage() {
		return fErrorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		fErrorMessage = errorMessage;
	}
	/**
	 *
	 * @return boolean for the synchronization status of this connection
	 */
	public boolean isSynchronized() {
		return fIsSynchronized;
	}
	/**
	 * Updates the synchronization status of this connection
	 */
	public void setSynchronized() {
		// Wakes threads waiting on this Connection's monitor for synchronization to finish.
		synchronized(this) {
			fIsSynchronized = true;
			notifyAll();
		}
	}
	
	public void setAPIVersion(String apiversion) {
		synchronized(fAPIVersionLock) {
			try {
				// Example: "1.6" gives 1.6. Text that does not parse records 0, which turns off
				// every version-gated feature.
				fAPIVersion = Double.parseDouble(apiversion);
			} catch (NumberFormatException | NullPointerException e) {
				LogUtils.log(e);
				fAPIVersion = (double) 0;
			}
		}
	}

	public synchronized double getAPIVersion() {
		synchronized(fAPIVersionLock) {
			// Gives 0 until a version has been read.
			return fAPIVersion != null ? fAPIVersion : 0;
		}
	}

	/**
	 * When the version is unknown, asks the server while holding the lock. isCics chooses the
	 * regions request or the DTSP profile request. If the request sets nothing (for example when
	 * not connected), the version stays null, the answer is false, and the next call asks again.
	 */
	private boolean isApiVersionSupported(double version, boolean isCics) {
		synchronized(fAPIVersionLock) {
			if(fAPIVersion == null) { 
				try {
					// We haven't read the API version yet. Get the regions or the location;
					// we don't care about the result, but it sets the API version
					if(isCics) {
						DebugProfileRestClientV1.getRegions(this);
					}
					else {
						getNonCICSLocation();
					}
				}
				catch (APIServerException e) {
					// Didn't find APIVersion, so disable the option
					fAPIVersion= (double) 0;
				}
			}
			// Example: a server at 1.6 supports 1.4, 1.5 and 1.6 but not 1.9 or 2.0.
			return fAPIVersion != null && version <= fAPIVersion; 
		}
	}
	
	public boolean isIMSISO1000BytesSupported() {
		return isApiVersionSupported(1.4, false);
	}
	
	public boolean isRecordingPlaybackSupported() {
		return isApiVersionSupported(1.5, true);
	}
	
	public boolean isTokenAuthSupported() {
		return isApiVersionSupported(1.6, true);
	}
	
	public boolean isAuthCertSupported() {
		return isApiVersionSupported(1.9, true);
	}
	
	public boolean isRecordingCollectorSupported() {
		return isApiVersionSupported(2.0, false);
	}

	public DTCNForceSettings getDTCNForceSettings(String region) {
		// Failures go to fNonCICSException, not fCICSException. Not connected, a null response, a
		// non-200 status, an empty body or any error all give default settings.
		if(isConnected() && getErrorState() == ERROR_STATE.NONE) {
			fNonCICSException=null;
			HttpRequestBase request = null;
			HttpResponse response = null;
			try {
				request = DebugProfileRestClientV1.buildRequest_GetDTCNForceSettings(region, this);
				response = DebugProfileRestClientV1.executeRequest(request, this);
				if(response == null) {
					return new DTCNForceSettings();
				}
				if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					int rc = response.getStatusLine().getStatusCode();
					if (rc == HttpStatus.SC_NOT_FOUND)
					{
						// CICS region does not exist in DTCN table so use defaults (false)
					}
					// No relevant settings so use defaults (false)
					return new DTCNForceSettings();
				} else {				
					// We got the force settings from the server
					Gson gson = new Gson();
					String body = EntityUtils.toString(response.getEntity(), "UTF-8");
					DTCNForceSettings_Response jsonBody = gson.fromJson(body, DTCNForceSettings_Response.class);
					if(jsonBody!= null) {
						return new DTCNForceSettings(jsonBody);
					} 
				}
			}
			catch (APIServerException e) {
				fNonCICSException = e;
			} catch (Exception e) {
				LogUtils.log(e);
			}
		}
		return new DTCNForceSettings();
	}
	
	public void checkIMSIsoConnection() throws DebugProfileException {
		if (IMSIsolationProfileUtils.getIMSIsolationAPIProvider() == null) {
			throw new DebugProfileException(ProfileMessages.CRRDG9181);
		}
		try {
			if (!IMSIsolationProfileUtils.getIMSIsolationAPIProvider().isIMSRestAPIAvailable(this)) {
				throw new DebugProfileException(ProfileMessages.CRRDG9182);
			}
		} catch (Exception e) {
			// CRRDG and EQA messages are passed on without logging. Every failure, including the
			// two thrown above, reaches the caller as a DebugProfileException carrying the same
			// message.
			if (e.getMessage() == null || (!e.getMessage().startsWith("CRRDG") && !e.getMessage().startsWith("EQA"))) {
				LogUtils.log(e);
			}
			throw new DebugProfileException(e.getMessage());
		}
	}
	
	public SSLContext getSSLContext(X509TrustManager mgr) throws Exception {
		return fConnectionInfo.getSSLContext(mgr);
	}
	
	/**
	 * Return the underlying connection info
	 * @return the underlying connection info
	 */
	public IConnectionInfo getConnectionInfo() {
		return fConnectionInfo;
	}
}
