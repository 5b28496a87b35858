package com.ibm.debug.pdt.profile.internal.rse;

import com.google.gson.Gson;
import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.daemon.internal.core.DaemonCore;
import com.ibm.debug.daemon.internal.ui.PortUtility;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLPreferences;
import com.ibm.debug.pdt.profile.internal.Labels;
import com.ibm.debug.pdt.profile.internal.LogUtils;
import com.ibm.debug.pdt.profile.internal.ProfileMessages;
import com.ibm.debug.pdt.profile.internal.ims.IMSIsolationProfileUtils;
import com.ibm.debug.pdt.profile.internal.model.DTCNForceSettings;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileException;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileRoot;
import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;
import com.ibm.debug.pdt.profile.internal.rest.APIServerException;
import com.ibm.debug.pdt.profile.internal.rest.client.DebugProfileRestClientV1;
import com.ibm.ftt.configurations.store.IJWTProvider;
import com.ibm.ftt.configurations.store.JWTResource;
import com.ibm.ftt.rse.debug.subsystems.DebugSubSystem;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.dstore.core.model.DataStore;
import org.eclipse.rse.connectorservice.dstore.DStoreConnectorService;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Represents an RSE connection used by debug profiles.
 */
public class Connection implements IDebugProfileConstants
{
    /**
     * Sentinel returned by the theme preference lookup when no theme id is stored; it sends the
     * dark-mode check to the operating system instead.
     */
    private static final String DEFAULT = "DEFAULT"; //$NON-NLS-1$

    public static enum ERROR_STATE {
        NONE,
        BACK_LEVEL,
        CLIENT_ERROR,
        HOST_ERROR,
        CICS_ONLY,
        NOT_CONNECTED,
        AUTHENTICATION_NOT_VALID,
    };
    
    /**
     * Hand-off between the RSE event listener and the waiting job in connect(). State is read and
     * written only while holding this object's monitor.
     */
    static class RSELoginNotifier
    {		
        enum STATES { WAITING, CANCELLED, COMPLETE };
        STATES state;

        RSELoginNotifier()
        {	
            state = STATES.WAITING;
        }
    };
	
	/**
	 * Holds region name and port pairs.
	 */
    public static class RegionPortPair
    {
        public String regionName;
        public int port;

        RegionPortPair(String region, int port)
        {
            regionName = region;
            this.port = port;
        }
    };
        
    protected IConnectorService connectorService;    
    protected IJWTProvider jwtProvider = null;
    
    private ERROR_STATE errorState;

    int http_port;
    int https_port;

    String http_context_root;
    String fNonCICSDataset;
    boolean fIsSecured = true;
    private String fErrorMessage;

    private APIServerException fNonCICSException;       // set if exception completing non-CICS request
    private APIServerException fCICSException;          // set if exception completing CICS request

    private boolean fIsSynchronized = false;  // True if DTP daemon and eclipse are synched
    private Double fAPIVersion = null;  // Supported API version for this connection

    /**
     * With no error message, getAPIServerURL() can build a URL, but the ports stay 0 until
     * setConnectionInfo() is called.
     */
    Connection(IConnectorService connectorService)
    {    	
        this(connectorService, null);
    }

    /**
     * A non-null errorMessage makes getAPIServerURL() return null and
     * getProfileManagementServerURL() throw, until setErrorMessage(null) clears it.
     */
    Connection(IConnectorService connectorService, String errorMessage)
    {    	
        this.connectorService = connectorService;
        fErrorMessage = errorMessage;
    }

    Connection(IConnectorService connectorService, int http_port, int https_port, String http_context_root)
    {    	
        this.connectorService = connectorService;

        this.http_port = http_port;
        this.https_port = https_port;

        this.http_context_root = http_context_root;

        fErrorMessage = null;
        // A positive HTTPS port selects HTTPS; 0 or a negative value falls back to HTTP.
        // setSecured() can override this later.
        fIsSecured = (https_port > 0) ? true : false;
    }

    static
    {
        // Loading this class first forces DebugProfileRoot to be initialised.
        DebugProfileRoot.getInstance();
    }

    private Set<String> fAuthInvalidCicsRegions = new HashSet<String>();

    /**
     * Query to see if there is an invalid CICS region.
     * 
     * @return true if there is an invalid CICS region
     */
    public boolean hasAuthInvalidCicsRegion() {
         return !fAuthInvalidCicsRegions.isEmpty();
    }

    /**
     * Returns a set of names of CICS regions that have invalid authorization.
     * 
     * @return set of names of CICS regions that have invalid authorization
     */
    public Set<String> getAuthInvalidCicsRegions() {
        // Returns a copy, so callers can iterate or change it without affecting this connection.
        return new HashSet<String>(fAuthInvalidCicsRegions);
    }

    public void clearAuthInvalidCicsRegions() {
        fAuthInvalidCicsRegions.clear();
    }

    public void addAuthInvalidCicsRegion(String region) {
        fAuthInvalidCicsRegions.add(region);
    }

    void setConnectionInfo(int http_port, int https_port, String http_context_root)
    {
        this.http_port = http_port;
        this.https_port = https_port;

        this.http_context_root = http_context_root;
        
        // New ports may point at a different server, so the cached dataset is dropped and
        // getNonCICSLocation() queries again.
        fNonCICSDataset = null;
        fIsSecured = (https_port > 0) ? true : false;
    }

    /**
     * Get the REST API server URL base for the selected connection.
     * 
     * @return the URI or null if none
     */
    public URI getAPIServerURL()
    {
        // A stored error message means the connection is unusable, so no URL is offered.
        if (fErrorMessage != null)
            return null;

        try 
        {
            String scheme = isSecured() ?  "https" : "http"; //$NON-NLS-1$ //$NON-NLS-2$
            int port = isSecured() ? https_port : http_port;
            
            return new URI (scheme, null, getHostName(), port, http_context_root, null, null);
        }
        catch(URISyntaxException e) {}
        
        return null;    
    }
    
    /**
     * Get the URL for the Profile Management application for the selected connection.
     * 
     * @return the URL or null if none
     * @throws DebugProfileException 
     */
    public URL getProfileManagementServerURL() throws DebugProfileException
    {
        // Get theme query parameter value.
        IEclipsePreferences themePrefs = InstanceScope.INSTANCE.getNode("org.eclipse.e4.ui.css.swt.theme"); //$NON-NLS-1$
        // isTokenAuthSupported() below may make a REST call when the API version is not yet known.
        String curTheme = themePrefs.get("themeid", DEFAULT); //$NON-NLS-1$
        boolean isDarkTheme = (curTheme.equals(DEFAULT))
                ? Display.isSystemDarkTheme()
                : curTheme.contains("dark"); //$NON-NLS-1$
        String themeQueryParm = isDarkTheme
                ? "theme=dark" //$NON-NLS-1$
                : "theme=light"; //$NON-NLS-1$

        // Get authType query parameter value.
        String authTypeQueryParm;
        if (LaunchzPICLPreferences.getIsTokenAuthenticationEnabled() && isTokenAuthSupported()) {
            authTypeQueryParm = "authType=token"; //$NON-NLS-1$
        }
        else {
            authTypeQueryParm = "authType=basic"; //$NON-NLS-1$
        }

        // Build full query string.
        String queryParms = "?" + String.join("&", themeQueryParm, authTypeQueryParm); //$NON-NLS-1$  //$NON-NLS-2$

        // The error check comes after the query is built, so the preference lookups run even when
        // this throws.
        if (fErrorMessage != null)
            throw new DebugProfileException(fErrorMessage);
            
        try 
        {        	
            String scheme = isSecured() ?  "https" : "http"; //$NON-NLS-1$ //$NON-NLS-2$
            int port = isSecured() ? https_port : http_port;
            
            return new URL(scheme, getHostName().toLowerCase(), port, "/profile-management/" + queryParms); //$NON-NLS-1$
        }
        catch(MalformedURLException e) { LogUtils.log(e); }  
        
        return null;
    }
    
    /**
     * Get connection name.
     * 
     * @return connection name
     */
    public String getConnectionName()
    {
        if (connectorService != null)
            return connectorService.getHost().getName();

        return null;
    }
    
    /**
     * @return host name of connection
     */
    public String getHostName()
    {
        if (connectorService != null)
            return connectorService.getHostName();
        
        return null;               
    }

    /**
     * @return user name of connection
     */
    public String getUserId()
    {
        if (connectorService != null)
            return connectorService.getUserId();

        return null;
    }
    
    /**
     * @return user password of connection
     */
    public char[] getUserPassword()
    {
        SystemSignonInformation signonInfo = DebugProfileRSEUtils.getSignonInformation(connectorService);

        if (signonInfo != null && signonInfo.getPasswordAsCharArray() != null)
            return signonInfo.getPasswordAsCharArray();

        return null;
    }
    
    /**
     * Query to see if the connection is secured (HTTPS in use).
     * 
     * @return true if secured
     */
    public boolean isSecured()
    {
        return fIsSecured;
    }
    
    /**
     * Set the connection security.
     * 
     * @param isSecured isSecured true to set secured
     */
    public void setSecured(boolean isSecured)
    {
        fIsSecured = isSecured;
    }
    

    /**
     * Retrieve the connection HTTP port.
     * 
     * @return the http port
     */
    public int getHttpPort(boolean isSecured)
    {
        // Chooses by the argument, not by this connection's own secured flag.
        return (isSecured) ? https_port : http_port;
    }

    public boolean isConnected () 
    {
        if (connectorService != null 
                && connectorService.isConnected())
            return true;
        else
            return false;                                       
    }

	/**
	 * Queries if the connection is connected and ready to debug (i.e. DBM available)
	 * 
	 * @return true if the debug subsystem is ready to debug
	 */
    public boolean isUsingDBM() 
    {
        if (connectorService != null 
                && connectorService.isConnected())
        {
            // Only the first DebugSubSystem found is asked. False is returned when none exists or
            // the connection is down.
            for (ISubSystem ss : connectorService.getSubSystems())
            {
                if (ss instanceof DebugSubSystem)
                {
                    return ((DebugSubSystem) ss).readyToDebug();
                }
            }
        }
        
        return false;                                       
    }
    
    /**
     * Returns workstation IP address 
     * @return the ip address or null if not available
     */
    public String getLocalClientIP ()
    {
        // Get workstation's IP address, from the connection
        String localClientIP = null;
        
        try 
        {
            // The address seen by the z/OS connection is preferred. The first non-loopback local
            // address is the fallback. Null if neither is found or the lookup throws.
            localClientIP = DebugProfileRSEUtils.getWorkstationIPAddressUsingZOSConnection(false, connectorService);
            
            if (localClientIP != null && !localClientIP.isEmpty())
                return localClientIP;
    
            InetAddress[] addrs = DaemonCore.getLocalAddress();
            for (InetAddress address : addrs)
            {
                if (!address.isLoopbackAddress())
                {
                    localClientIP = address.getHostAddress();
                    break;
                }
            }
        } 
        catch (UnknownHostException e) {} 
            
        return localClientIP; 
    }
    
    /**
     * Get the TCP/IP port that the workstation's daemon UI is listening on
     * @return the port as a string (empty string if unable to retrieve a port)
     */  
    public String getLocalClientPort ()
    {
    	return getLocalClientPort(true);
    }
    
    public static String getLocalClientPort (boolean profileMode)
    {        
        // If there aren't any listeners active, initiate them
        boolean isSecuredListening = CoreDaemon.isListeningSecure();
        boolean isListening = CoreDaemon.isListening();
        // Listeners are started only when neither one is running. If only one is up, it is used as
        // is.
        if ((isSecuredListening == false) && (isListening == false))
        {                        
            // When the secure daemon is disabled, the else branch still re-reads the status, which
            // stays false.
            if (PortUtility.secureDaemonEnabled() && !CoreDaemon.startListeningSecure())
                LogUtils.log(CoreDaemon.getErrorMessage());
            else
                isSecuredListening = CoreDaemon.isListeningSecure();
                            
            if (PortUtility.uiDaemonEnabled() && !CoreDaemon.startListening())
                LogUtils.log(CoreDaemon.getErrorMessage());
            else
                isListening = CoreDaemon.isListening();
        }
        
        // Secure only: secure port. Both: ask the user. Plain only: plain port. Neither: empty
        // string.
        if ((isSecuredListening == true) && (isListening == false))
        {
            return Integer.toString(CoreDaemon.getCurrentPortSecure());
        }
        else if ((isSecuredListening == true) && (isListening == true))
        {
        	// Ask the user whether to use the secure or the non-secure port
        	String title = (profileMode) ? Labels.DEBUG_PROFILE_MESSAGE : Labels.DAEMON_PORT_MSG_TITLE;
            String message = (profileMode) ? ProfileMessages.CRRDG9145 : ProfileMessages.CRRDG9170;

        	// A true answer to the question selects the secure port.
        	if (PICLDebugPlugin.showQuestionDialog(title, message) == true)
        	{
        		return Integer.toString(CoreDaemon.getCurrentPortSecure());
        	}
        	else
        	{
        		return Integer.toString(CoreDaemon.getCurrentPort());
        	}
        }
        else if (isListening)
        {
            return Integer.toString(CoreDaemon.getCurrentPort());
        }
        
        return ""; //$NON-NLS-1$    	
    }

    IStatus connect() throws Exception
    {
        if (isConnected() == true)
            return Status.OK_STATUS;

        final Connection cc = this;
        // Set to COMPLETE by the listener below. The job polls it to learn that the login
        // finished.
        final RSELoginNotifier rseLoginEventNotifier = new RSELoginNotifier();	//used to see if RSE event notifies us we have logged on successfully

        /**
         * Listener notified when this connection has logged on
         */
        DebugProfileRSEUtils.RSEEventListener listener = new DebugProfileRSEUtils.RSEEventListener()
        {
            public void handleEvent(Connection source, int eventType, String oldName)
            {
                // Only event type 3 for a connection with the same name ends the wait. The
                // listener removes itself first so it fires once.
                if (source.getConnectionName() != null && source.getConnectionName().equals(cc.getConnectionName())
                        && (eventType == 3))

                {
                    DebugProfileRSEUtils.getInstance().removeRSEEventListener(this);

                    synchronized(rseLoginEventNotifier)
                    {
                        rseLoginEventNotifier.state = RSELoginNotifier.STATES.COMPLETE;
                        rseLoginEventNotifier.notifyAll();
                    }
                }
            }
        };

        DebugProfileRSEUtils.getInstance().addRSEEventListener(listener); 

        for (ISubSystem subsystem : connectorService.getSubSystems())
        {
            if ((subsystem.isConnected() == false) && (subsystem.getSubSystemConfiguration().supportsSubSystemConnect()))
            {
                try
                {
                    subsystem.connect(new NullProgressMonitor(), false);
                }
                catch (Exception e)
                {
                    // If a connect attempt throws and the connection is still down, the listener
                    // is removed here because no completion event will arrive to remove it.
                    if (isConnected() == false)
                        DebugProfileRSEUtils.getInstance().removeRSEEventListener(listener);
            
                    if (e instanceof InterruptedException || e instanceof OperationCanceledException)
                    {
                        return Status.CANCEL_STATUS;
                    }
                    else if (e instanceof SystemMessageException)
                    {
                        SystemMessageDialog.displayMessage((SystemMessageException)e);

                        return new Status(IStatus.ERROR, "com.ibm.debug.pdt.profile.eclipse", e.getMessage()); //$NON-NLS-1$
                    }
                    else if (isConnected() == false)
                    {
                        return new Status(IStatus.ERROR, "com.ibm.debug.pdt.profile.eclipse", e.getMessage(), e); //$NON-NLS-1$
                    }
                    else break;
                }
            }
        }

        Job job = new Job(Labels.JOB_WAIT_RSE)
        {
            protected IStatus run( IProgressMonitor monitor )
            {
                //wait for RSE notification that the connection has been established
                synchronized (rseLoginEventNotifier)
                {
                    while(rseLoginEventNotifier.state == RSELoginNotifier.STATES.WAITING)
                    {
                        try 
                        {
                            // Wakes at least once a second so cancellation is noticed even if no
                            // notify arrives.
                            if (monitor.isCanceled() == false)
                                rseLoginEventNotifier.wait(1000);
                            else
                                return Status.CANCEL_STATUS;
                        }
                        catch (InterruptedException ie)
                        {
                            return Status.CANCEL_STATUS;
                        }
                    }
                }

                return Status.OK_STATUS;
            }
        };

        job.schedule();

        // 120000 ms is 2 minutes. A null result after the join means the job is still running, so
        // it is cancelled and the connect reports CANCEL.
        job.join(120000, new NullProgressMonitor());	//timeout waiting for job after 2 minutes

        if (job.getResult() == null)
        {
            job.cancel();
            DebugProfileRSEUtils.getInstance().removeRSEEventListener(listener);

            return Status.CANCEL_STATUS;
        }

        return job.getResult();	//get the result of the job
    }

    protected IConnectorService getConnectorService()
    {
        return connectorService;
    }

    /**
     * Set the JWT provider for this connection,
     * which obtains JWT resources for the connection.
     */
    protected void setJwtProvider(IJWTProvider jwtProvider) {
        this.jwtProvider = jwtProvider;
    }

    /**
     * Obtain a JWT for this connection.
     * 
     * This JWT does not get stored anywhere,
     * so it cannot be used correctly for refreshing the
     * session and it should be used for logging in only.
     * 
     * Note: If the JWT resource contains more than 3 fields
     * (JWT header, payload, and signature), everything from the
     * repeated header onwards is removed.
     */
    public String getJwt() {
        String jwt = null;
        if (jwtProvider != null) {
            try{
                JWTResource jwtResource = jwtProvider.getJWTResource();

                jwt = jwtResource.getJWT();
                // A JWT has three dot-separated parts. More than three means the resource appended
                // another token.
                String[] splitJwt = jwt.split("\\."); //$NON-NLS-1$
                if (splitJwt.length > 3) {
                    // Peel off extra part of JWT
                    String jwtHeader = splitJwt[0];
                    // The search starts after the first header so it finds the repeated one.
                    // Example: "aa.bb.cc.aa.bb.cc" splits into 6 parts; the second "aa" is at
                    // index 9, so jwt becomes the first 9 characters, "aa.bb.cc.".
                    int secondHeaderIndex = jwt.indexOf(jwtHeader, jwtHeader.length());
                    if (secondHeaderIndex > 0) {
                        jwt = jwt.substring(0, secondHeaderIndex);
                    }
                }
            }
            catch (Exception e){
                LogUtils.log(e);
                return null;
            }
        }
        return jwt;
    }

    /**
     * Return a reference to the datastore for this connection
     */
    public DataStore getDataStore ()
    {
        if (connectorService instanceof DStoreConnectorService)
        {
            return ((DStoreConnectorService) connectorService).getDataStore();
        }

        return null;
    }
    
	@Override
	public String toString() 
	{
		String connectedStatus = (isConnected()) ? "+CONNECTED+" : "-CONNECTED-"; //$NON-NLS-1$ //$NON-NLS-2$
		
		return getConnectionName() + ": " + connectedStatus + " " + getAPIServerURL(); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
    public void setErrorState(ERROR_STATE error) 
    { 
        errorState = error; 

        // Losing the connection also drops the daemon synchronisation, so it must be redone after
        // reconnecting.
        if (errorState.equals(ERROR_STATE.NOT_CONNECTED))
            fIsSynchronized = false;
    }

	public ERROR_STATE getErrorState() 
	{
		return errorState;
	}
	
	private static final RegionPortPair[] EMPTY_REGION_PORT_PAIRS = new RegionPortPair[0];
	private static final String[] EMPTY_REGION_NAMES =new String[0];

	/**
	 * Does a call to the dtp service api to load a list of region names.
	 * It will be empty if there are none or if the call is not successful.
	 * Call {@code getCICSException} to see if there is an exception.
	 * 
	 * @return array of region names or empty
	 */
	public String[] getRegionNames() {
		
		try {
			
			// Cleared first so getCICSException() reflects only this call.
			fCICSException = null;

			if (isConnected()) {
				
				List<DebugProfileRestClientV1.DTCN_Region_Response> regions = DebugProfileRestClientV1.getRegions(this);
				
				if (regions != null) {
					ArrayList<String> regionNames = new ArrayList<String>();
					for (DebugProfileRestClientV1.DTCN_Region_Response region : regions)
						regionNames.add(region.regionname);
					// An empty list from the server gives an empty array, the same as a failure.
					// Check getCICSException() to tell them apart.
					return regionNames.toArray(new String[0]);
				}
			}

		} catch (APIServerException e) {
			fCICSException = e;
		}

		return EMPTY_REGION_NAMES;
	}

	/**
	 * Does a call to the dtp service api to load a list of CICS regions with their ports.
	 * The code will skip any invalid ports.
	 * The array will be empty if the call is not successful.
	 * Call {@code getCICSException} to see if there is an exception.
	 * 
	 * @return array of region name and port pairs or empty
	 */
	public RegionPortPair[] getCICSRegionAndPorts() {

		try {

			// Unlike getRegionNames(), this makes the request without checking isConnected().
			fCICSException = null;

			List<DebugProfileRestClientV1.DTCN_Region_Response> regions = DebugProfileRestClientV1.getRegions(this);
            
			if (regions != null) {

				List<RegionPortPair> result = new ArrayList<RegionPortPair>();

				for (DebugProfileRestClientV1.DTCN_Region_Response region : regions) {
					try {
						// A region whose port does not parse as an int, for example "abc", is
						// logged and left out. The other regions are still returned.
						result.add(new RegionPortPair(region.regionname, Integer.parseInt(region.port)));
					} catch (NumberFormatException e) {
						LogUtils.log(e);
					}
				}

				return result.toArray(new RegionPortPair[result.size()]);
			}

		} catch (APIServerException e) {
			fCICSException = e;
		}

		return EMPTY_REGION_PORT_PAIRS;
	}
	
	/**
	 * Request the dataset name to be used for this connection.
	 * This may be slow even in error cases.
	 * 
	 * @return name of dataset or null
	 */
	public String getNonCICSLocation() {

		// The dataset is cached. The server is asked only while nothing is cached, the connection
		// is up and no error state is set.
		if ( fNonCICSDataset == null && isConnected() && getErrorState() == ERROR_STATE.NONE) {
		    fNonCICSException = null;

		    HttpRequestBase request = null;
		    HttpResponse response = null;
		    
		    try {
		        request = DebugProfileRestClientV1.buildRequest_GetRemoteDTSPProfile(getUserId(), this);

		        response = DebugProfileRestClientV1.executeRequest(request, this);

		        if (response == null)
		        {
		            // exit gracefully
		            return fNonCICSDataset;
		        }
		        
		        // A 404 body is still parsed, so its API version is recorded, and a missing
		        // dataset name ends in null.
		        if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK /* 200 */
		                || response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND /* 404 Allow 404 error to get message */) {
		            Gson gson = new Gson();
		            String body = EntityUtils.toString(response.getEntity(), "UTF-8"); //$NON-NLS-1$
		            DebugProfileRestClientV1.DTSP_Profile_Response jsonBody = (DebugProfileRestClientV1.DTSP_Profile_Response) gson.fromJson(body, DebugProfileRestClientV1.DTSP_Profile_Response.class);
		            
		            // The API version is recorded before the dataset check, so
		            // isApiVersionSupported() can use it even when no dataset is returned.
		            if (jsonBody != null)
		                setAPIVersion(jsonBody.apiversion);
		                
		            
		            if (jsonBody == null || jsonBody.datasetname == null || jsonBody.datasetname.isEmpty()) {
		                // Not cached, so the next call asks the server again.
		                return null;	
		            }

		            fNonCICSDataset = jsonBody.datasetname;
		        } else if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_NO_CONTENT /* 204 */) {
		            // CICS_ONLY is no longer NONE, so later calls skip the request and return the
		            // cached value, null here.
		            setErrorState(ERROR_STATE.CICS_ONLY);
		            setErrorMessage(ProfileMessages.CRRDG9113);
		            
		            LogUtils.log(IStatus.WARNING, "HTTP 204 received retrieving non-CICS dataset for connection: " + getHostName()); //$NON-NLS-1$
		        } else {
		            // Exception: Server message
		            String responseMessage = DebugProfileRestClientV1.getReadableResponseString(response);           
		            // Example message parts: "GET <uri>" and "http500 <server text>". The
		            // exception is stored in fNonCICSException, not thrown to the caller.
		            throw new APIServerException(request.getMethod() + " " + request.getURI(), "http" + response.getStatusLine().getStatusCode() + " " + responseMessage); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$			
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
	
	/**
	 * After calling non CICS location to load dataset for this connection the exception is stored 
	 * and in this case can be retrieved by this call.
	 *  
	 * @return exception object or null if none
	 */
	public APIServerException getNonCICSException() {
		return fNonCICSException;
	}

	/**
	 * After calling getRegionNames
	 * the exception is stored and in this case can be retrieved by this call.
	 *  
	 * @return exception object or null if none
	 */
	public APIServerException getCICSException() {
		return fCICSException;
	}

    /**
     * @return the error message that is shared between the UI and rest of code.
     */
    public String getErrorMessage()
    {
        return fErrorMessage;
    }

    /**
     * If the error message changes like when the DTSP profile is not available 
     * make sure the UI sees it. 
     * 
     * @param errorMessage new string if authentication or level is wrong or null if ok
     */
    public void setErrorMessage(String errorMessage)
    {
        fErrorMessage = errorMessage;
    }

    /**
     * Query to see if the DTP daemon and eclipse are synched meaning they exchanged 
     * the appropriate data already and can communicate.
     * 
     * @return true if synched.
     */
    public boolean isSynchronized()
    {
        return fIsSynchronized;
    }
    
    /**
     * Set the state of the DTP daemon and eclipse being synched. 
     * See {@link #isSynchronized()}.
     * 
     */
    public void setSynchronized() {

        // notifyAll wakes any thread waiting on this Connection's monitor for the synchronised
        // state.
        synchronized(this)
        {		 
            fIsSynchronized = true;
            notifyAll();
        }
    }
    
    /**
     * Set the API version - call this for new connections or just after a successful connection.
     * 
     * @param apiversion the new version
     */
    public synchronized void setAPIVersion(String apiversion)
    {
        try
        {
            // A value that does not parse is stored as 0.0. That is non-null, so
            // isApiVersionSupported() will not query again and reports every level as unsupported.
            fAPIVersion = Double.parseDouble(apiversion);
        }
        catch(NumberFormatException | NullPointerException e) 
        {
            LogUtils.log(e);
            fAPIVersion = 0.0;
        } 
    }
    
    /**
     * Return the API version. May be zero since we don't know yet.
     * 
     * @return the version if any
     */
    public synchronized double getAPIVersion()
    {
        // 0 means the version is not yet known, or it could not be parsed.
        return (fAPIVersion != null) ? fAPIVersion : 0;
    }
    
    /**
     * Determine the API version - need to first issue a CICS or non CICS request 
     * to be programmed.
     * 
     * @param version the queried API level.
     * @param isCics (re)query the API version using CICS regions call
     * @return true if level is supported
     */
    private boolean isApiVersionSupported(double version, boolean isCics) 
    {
        // The browse call is made only for its side effect of recording the API version. If
        // fAPIVersion is still null afterwards, false is returned.
        if (fAPIVersion == null)
        {
            try
            {
                // Call a browse operation for the CICS case to re-query the API version level
                if (isCics)
                   DebugProfileRestClientV1.getRegions(this);
                else 
                   getNonCICSLocation();
            }
            catch(APIServerException e) 
            {
                fAPIVersion = 0.0; 
            } 
        }
        
        // Versions are compared as doubles. Example: a required 1.5 against a server at 1.4 gives
        // false; 1.6 or higher gives true.
        if (fAPIVersion != null && version <= fAPIVersion)
            return true;
        
        return false;
    }


    /**
	 * Check whether the API supports over 1000 bytes from Service Object
	 * @return true if the API avoids the 1000 byte limit on ISO parms.
	 */
	public boolean isIMSISO1000BytesSupported() {
		return isApiVersionSupported(1.4, false);
	}

    /**
     * Check whether recording and playback are supported from this version. Need to also
     * check if enabled for operations.
     * 
     * @return true if recording or playback is supported, false if API Level is back level
     */
    public boolean isRecordingPlaybackSupported() {
        return (isApiVersionSupported(1.5, true));
    }

    /**
     * Check whether token-based authentication is supported from this version.
     * 
     * @return true if token-based authentication is supported, false if API Level is back level
     */
    public boolean isTokenAuthSupported() {
        return (isApiVersionSupported(1.6, true));
    }

	/**
	 * Returns the force settings for the given CICS region
	 * @param region the region name
	 * @return valid forced settings or an invalid object
	 */
    public DTCNForceSettings getDTCNForceSettings(String region)
    {
        // Reuses fNonCICSException to report a failed request. Every failure, including a non-200
        // status or an empty body, returns a default DTCNForceSettings.
        if (isConnected() && getErrorState() == ERROR_STATE.NONE) 
        {
            fNonCICSException = null;

            HttpRequestBase request = null;
            HttpResponse response = null;

            try 
            {
                request = DebugProfileRestClientV1.buildRequest_GetDTCNForceSettings(region, this);
                
                response = DebugProfileRestClientV1.executeRequest(request, this);

                if (response == null)
                {
                    // exit gracefully
                    return new DTCNForceSettings();
                }

                if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK /* 200 */ )
                {
                    Gson gson = new Gson();
                    String body = EntityUtils.toString(response.getEntity(), "UTF-8"); //$NON-NLS-1$
                    DebugProfileRestClientV1.DTCNForceSettings_Response jsonBody = 
                        (DebugProfileRestClientV1.DTCNForceSettings_Response) gson.fromJson(body, DebugProfileRestClientV1.DTCNForceSettings_Response.class);

                    if (jsonBody != null)
                        return new DTCNForceSettings(jsonBody);
                }
            }
            catch (APIServerException e) {
                fNonCICSException = e;                	 
            }    	 
            catch (Exception e) 
            {
                LogUtils.log(e);            	 
            }
        }
        
        return new DTCNForceSettings();
    }        
    
    /**
     * Checks if the Isolation API provider is available and if we can connect to the connection.
     * @throws DebugProfileException
     */
    public void checkIMSIsoConnection() throws DebugProfileException {
        if (IMSIsolationProfileUtils.getIMSIsolationAPIProvider() != null) {
            try {
                // The CRRDG9182 thrown just below is caught by the catch here and rethrown with
                // its message unchanged.
                if (IMSIsolationProfileUtils.getIMSIsolationAPIProvider().isIMSRestAPIAvailable(Connection.this)) {
                    return;
                } else {
                    throw new DebugProfileException(ProfileMessages.CRRDG9182);
                }
            } catch (Exception e) {
                // Messages that are already CRRDG or EQA messages are passed on without logging
                if (e.getMessage() != null && (e.getMessage().startsWith("CRRDG") || e.getMessage().startsWith("EQA"))) {  //$NON-NLS-1$//$NON-NLS-2$
                    throw new DebugProfileException(e.getMessage());
                } else {
                    LogUtils.log(e);
                    throw new DebugProfileException(e.getMessage());
                }
            }
        } else {
            throw new DebugProfileException(ProfileMessages.CRRDG9181);
        }
    }

}
