/*
 * Connects a host to its server through a Toolbox AS400 object, and gives callers that object,
 * cached JDBC connections, an SSH service and a code-server manager. internalConnect signs on with
 * Kerberos or with a user ID and password. It then may set an auxiliary storage pool group and the
 * job CCSID, checks whether the password expires soon, and pings the host servers. Last, it reads
 * a connection.properties file from the host that can turn password saving on or off. The as400
 * field is the shared state: isConnected tests it for null, and internalDisconnect clears it along
 * with the JDBC cache and the SSH session. handleNetworkError and handleSSLConnectionError force
 * that disconnect when the link fails.
 */
package com.ibm.etools.iseries.connectorservice;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCDriver;
import com.ibm.as400.access.AS400JPing;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.ConnectionDroppedException;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.SecureAS400;
import com.ibm.as400.access.SocketProperties;
import com.ibm.as400.access.User;
import com.ibm.as400.data.PcmlException;
import com.ibm.as400.resource.ResourceException;
import com.ibm.cic.licensing.common.LicenseCheck;
import com.ibm.etools.iseries.connectorservice.ui.DisplayConnectionErrorMessage;
import com.ibm.etools.iseries.connectorservice.ui.KerberosPreferencePage;
import com.ibm.etools.iseries.connectorservice.ui.QSYSChangePasswordDialog;
import com.ibm.etools.iseries.internal.connectorservice.ICODEServerManager;
import com.ibm.etools.iseries.internal.connectorservice.ICODEServerManagerFactory;
import com.ibm.etools.iseries.internal.connectorservice.ToolboxCredentialsProvider;
import com.ibm.etools.iseries.toolbox.IToolboxSessionProvider;
import com.ibm.etools.iseries.toolbox.ToolboxPlugin;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.SocketException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;

import javax.net.ssl.SSLHandshakeException;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.PasswordPersistenceManager;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.core.subsystems.AuthenticatingConnectorService;
import org.eclipse.rse.core.subsystems.ICredentials;
import org.eclipse.rse.logging.Logger;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.actions.DisplaySystemMessageAction;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ToolboxConnectorService extends AuthenticatingConnectorService implements IToolboxSessionProvider
{
	/**
	 * Only a constant string; nothing in the class reads it.
	 */
	public static final String copyright = "© Copyright IBM Corporation 2003, 2011."; //$NON-NLS-1$

	/**
	 * Public key name for the CCSID used by a connection; the connect code reads its CCSID from
	 * the property set instead.
	 */
	public static final String CCSID_USED_CONNECTION = "CCSIDUsedForConnection"; //$NON-NLS-1$

	/**
	 * Set by the two error handlers before they disconnect, so internalDisconnect skips its
	 * communication events and its outstanding-request prompt; internalDisconnect resets it to
	 * false at its end.
	 */
	private boolean  	 networkError               = false;
    /**
     * Cache of JDBC connections keyed by host name plus the property string; created lazily by
     * getJDBCConnection and emptied by disconnectJDBC.
     */
    private Hashtable<String, Connection> _jdbcConnections;
    /**
     * Created once by getSSHService and reused; internalDisconnect ends its session only if it is
     * connected, and keeps the object.
     */
    private IBMiSSHService _sshTunnel               = null;
    /**
     * Non-null exactly while connected: isConnected tests only this field, internalConnect assigns
     * it, and internalDisconnect sets it back to null.
     */
    private AS400 as400;
	/**
	 * Built once by getCODEServerManager and cached for the life of this service.
	 */
	private ICODEServerManager codeSrvMgr;
	/**
	 * Cached "version.release.modification" text; internalConnect sets it to null on each connect
	 * so it is read again from the new session.
	 */
	private String vrm;
	/**
	 * True after Kerberos sign-on succeeds, false when Kerberos is not chosen or fails;
	 * supportsPassword and supportsUserId read it to hide the password and user ID while Kerberos
	 * works.
	 */
	private boolean isKrbLoginValid = true;

	protected ToolboxConnectorService(IHost host) {
		super("Toolbox connector service", "Toolbox connector service", host, 0); //$NON-NLS-1$ //$NON-NLS-2$
		// The credentials provider installed here supplies the user ID and password that the
		// connect code, getPassword and getJDBCConnection read and prompt for.
		setCredentialsProvider(new ToolboxCredentialsProvider(this));
	}

	@Override
	protected void internalConnect(IProgressMonitor monitor) throws Exception {

    	// Returns before taking the lock when already connected. A second caller that passes this
    	// check while another connect is running will, after it gets the lock, build a new session
    	// and overwrite as400.
    	if (isConnected())
    	{
    		return;
    	}
		
    	// The whole connect sequence runs under this object's lock, the same lock
    	// internalDisconnect and getCODEServerManager take, so a disconnect cannot clear as400
    	// halfway through a connect.
    	synchronized (this)
    	{
	    	ToolboxConnectorServicePlugin.logInfo("ToolboxConnectorService.internalConnect: connecting " + getHost().getAliasName()); //$NON-NLS-1$
        
	    	// Assume we are in debug if level is 2
	    	ByteArrayOutputStream debugBAOS = null;

	    	//////////////////////////////////////////////////////
	    	// Check the license and acquire access to product
	    	//////////////////////////////////////////////////////
	    	LicenseCheck.requestLicense(ToolboxConnectorServicePlugin.getDefault(), "com.ibm.iseries.rse", "8.0.0"); //$NON-NLS-1$ //$NON-NLS-2$

	        String aspName = null;
	        String connectionCCSID = null;
	        if (monitor != null)
	        {
	            monitor.setTaskName(ToolboxConnectorServiceMessages.ConnectToServer);
	        }
	        	        
	        // See if user is specifying an ASP and grab connection properties
	        IHost host = getHost();
	        // Both values may be missing: with no property set, aspName stays null and no
	        // SETASPGRP is run, and connectionCCSID stays null and the host's default CCSID is
	        // used.
	        IPropertySet ps = host.getPropertySet("com.ibm.etools.iseries.connection.properties"); //$NON-NLS-1$
	        if (ps != null)
	        {
	        	aspName = ps.getPropertyValue("auxiliaryStoragePoolName"); //$NON-NLS-1$
	        	connectionCCSID = ps.getPropertyValue("connectionCCSID"); //$NON-NLS-1$
	        }
	        
	        // -1 means the host's default CCSID. Text such as "37" gives 37; text such as "abc" is
	        // logged and leaves -1, so a bad value never stops the connect.
	        int ccsidUsedForConnection = -1;
	        if (connectionCCSID != null && connectionCCSID.trim().length() > 0)
	        {
	        	try {
	        		ccsidUsedForConnection = Integer.parseInt(connectionCCSID);
	        	} catch (NumberFormatException e) {
		        	ToolboxConnectorServicePlugin.logError("Error: input ccsidUsedForConnection is invalid. ", e); //$NON-NLS-1$
	        	}
	        }
	                
	        // trying to connect

	        fireCommunicationsEvent(1);
	        // The loop runs at most twice. After a failed first try aspName is set to null, and
	        // setCommandServerASP returns OK_STATUS for null, so the second pass always leaves the
	        // loop unless it throws.
	        boolean disconnected = true; // stays true until the command server ASP could be set
	        int connectsAttempted = 0;
	        while (disconnected && connectsAttempted<2) {
	            connectsAttempted++;
		        // A new AS400 object is built on each pass, so a session dropped at the end of the
		        // first pass is never reused.
		        if (isUsingSSL())
		        {
		            // Set up the toolbox to deal with SSL connections.
		            ToolboxConnectorSSLUtil.setupToolboxSSL();
		            as400 = new SecureAS400(getHostName());
		        }
		        else
		        {
		            as400 = new AS400(getHostName());
		        }
		        // Keep-alive is set on these socket properties, and the same sp object is later
		        // passed to the password-based AS400 object, so both sessions share it.
		        SocketProperties sp = as400.getSocketProperties();
		        sp.setKeepAlive(true);
		        as400.setSocketProperties(sp);
		        if (ccsidUsedForConnection != -1)
		        	as400.setCcsid(ccsidUsedForConnection);
		        // aspName may be null here, which passes no ASP to DDM.
		        as400.setDDMRDB(aspName);
	        
		        // With Kerberos chosen, the first AS400 object, built without a user or password,
		        // is handed to the Kerberos helper. Otherwise isKrbLoginValid is forced to false
		        // so the password sign-on below always runs.
		        if (KerberosPreferencePage.isKerberosChosen()) {
		        	ToolboxConnectorServicePlugin.logInfo("ToolboxConnectorService.internalConnect(): Kerberos authentication has been selected."); //$NON-NLS-1$
		        	
		        	// If RSE tracing is at debug level then capture Kerberos debugging streams and insert into log
		        	Logger logger = ToolboxConnectorServicePlugin.getBaseDefault().getLogger();
		        	// Only at debug level 2 is System.out redirected into a buffer, to catch the
		        	// Kerberos trace that goes to standard output; the buffer is written to the
		        	// log below.
		        	if (logger != null && logger.getDebugLevel()==2) {
			        	debugBAOS = new ByteArrayOutputStream();
						System.setOut(new PrintStream(debugBAOS));
		        	}

		        	ToolboxConnectorKerberos krb = ToolboxConnectorKerberos.getInstance();
		        	// The finally block restores System.out to the process's real standard output
		        	// even when authentication throws, so the JVM's console is not left pointing
		        	// at the buffer.
		        	try {
						isKrbLoginValid = krb.authenticateKrb(as400);
		        	} finally {
		        		if (debugBAOS != null)
		        			System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out)));
		        	}
		        	ToolboxConnectorServicePlugin.logInfo("ToolboxConnectorService.internalConnect(): Kerberos authentication succeeded? " + isKrbLoginValid); //$NON-NLS-1$

					// On a failed Kerberos sign-on the session is torn down, and as400 becomes
					// null through internalDisconnect. The password branch below then builds a new
					// object.
					if (!isKrbLoginValid) {
						as400.disconnectAllServices();
			       		this.internalDisconnect(monitor);
		        	}
				}
				else {
					isKrbLoginValid = false;
				}
	
		        // If task trace is DEBUG lets flush all accumulated content to system log

		        if (debugBAOS!=null) {
	        		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out)));

	        		// Dump accumulated Kerberos Debug into task trace at this point
		        	ToolboxConnectorServicePlugin.logInfo("[RDi] Dumping Kerberos Debugging Trace \n============================================================="); //$NON-NLS-1$
		        	ToolboxConnectorServicePlugin.logInfo("[RDi] Kerberos Debugging Trace \n" + debugBAOS.toString()); //$NON-NLS-1$
		        	try {
		        		debugBAOS.close();
		        		debugBAOS = null;
		        	} catch (IOException e) {
		        		e.printStackTrace();
		        	}
		        	ToolboxConnectorServicePlugin.logInfo("[RDi] End of Kerberos Debugging Trace  \n============================================================="); //$NON-NLS-1$
		        }

		        // This branch is the user ID and password sign-on, used when Kerberos is not
		        // chosen or failed.
		        if (!isKrbLoginValid) {
		        	ToolboxConnectorServicePlugin.logInfo("ToolboxConnectorService.internalConnect(): Login with IBM i UserID and Password"); //$NON-NLS-1$
					ICredentials credentials = getCredentialsProvider().getCredentials();
					// A missing user ID or password triggers a prompt. If the user cancels,
					// isKrbLoginValid is set back to true before the cancel exception goes up, so
					// supportsPassword and supportsUserId report false again while Kerberos is
					// chosen.
					if (credentials.getUserId() == null || credentials.getPassword() == null)
					{
						try {
				              getCredentialsProvider().acquireCredentials(true);
				              credentials = getCredentialsProvider().getCredentials();
						}
						catch (OperationCanceledException e) {
							isKrbLoginValid = true;
							throw e;
						}
					}
				
					// If SSL is enabled, create a SecureAS400 object and enable SSL encryption.
					if (isUsingSSL())
					{
			            // Set up the toolbox to deal with SSL connections.
			            ToolboxConnectorSSLUtil.setupToolboxSSL();
			            as400 = new SecureAS400(getHostName(), credentials.getUserId(), credentials.getPassword());
					}
					else
					{
					    as400 = new AS400(getHostName(), credentials.getUserId(), credentials.getPassword()); 					
					}
					// No GSS and no Toolbox sign-on GUI, so the library neither tries Kerberos
					// again nor opens its own prompt; credentials come only from the provider.
					as400.setGSSOption(AS400.GSS_OPTION_NONE);
					as400.setGuiAvailable(false);
					as400.setSocketProperties(sp);
					if (ccsidUsedForConnection != -1)
						as400.setCcsid(ccsidUsedForConnection);
					as400.setDDMRDB(aspName);
				
					// Connect to the command server to validate the sign-on
					try {						
						// Opening the command service is the step that sends the user ID and
						// password to the host, so a bad sign-on fails here and not later.
						as400.connectService(AS400.COMMAND);
					} catch (AS400SecurityException e) {
						// A security exception with return code 25 becomes an
						// InterruptedException; any other security return code goes up unchanged.
						if (e.getReturnCode()==25) {
							throw new InterruptedException();
						}
						throw e;
					} catch (NoClassDefFoundError e) {
						// handleSSLConnectionError always throws, so both of these catches end the
						// connect with a SystemMessageException after forcing a disconnect.
						handleSSLConnectionError(new Exception());
					} catch (SSLHandshakeException e) {
						ToolboxConnectorServicePlugin.logError("Error trying to establish secure connection to " + getHost().getHostName(), e);  //$NON-NLS-1$
			        	handleSSLConnectionError(e);
					}
		        }
	
		        // Any status below ERROR (OK, INFO or WARNING) counts as connected. An ERROR
		        // result from SETASPGRP drops all services and starts the second pass without an
		        // ASP.
		        IStatus status = setCommandServerASP(aspName);
		        if (status.getSeverity() < IStatus.ERROR) {
		        	disconnected=false; // we connected and are ready to go 
	            }
		        else {
		        	as400.disconnectAllServices();

		        	// Since we were unable to establish a connection remove aspName so that we can try again
		        	aspName = null;
		        }
	        }

	        // Need to change command server job CCSID so we can run commands with non-English characters.
	        if (ccsidUsedForConnection != -1)
	        {
		        CommandCall command = new CommandCall(as400);
		        String changeJobCommandString = "CHGJOB CCSID(" + ccsidUsedForConnection + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		        boolean ok = command.run(changeJobCommandString);
		        if (!ok)
		        	ToolboxConnectorServicePlugin.logWarning("Warning: Change job CCSID failed when trying to change command server job to CCSID " + ccsidUsedForConnection + "."); //$NON-NLS-1$ //$NON-NLS-2$
	        }
			
			// Reset server job attribute 901 to *DFT
			ProgramCall pgm = new ProgramCall(as400);
			// getServerJob gives the host job behind this program-call connection. The value set
			// on it is only applied on the host by commitChanges.
			Job job = pgm.getServerJob();
			job.setValue(901, "*DFT"); //$NON-NLS-1$
			job.commitChanges();

			// Clears the cached release text so getVersionReleaseModification reads it from this
			// new session.
			vrm = null;

	        fireCommunicationsEvent(2);
	
	        // Checked after sign-on because the expiry date comes from the connected AS400 object;
	        // this method only posts its dialog asynchronously and does not wait.
	        checkPasswordExpiring();
	
	        ToolboxConnectorServicePlugin.logInfo("ToolboxConnectorService.internalConnect: connected " + getHost().getAliasName());  //$NON-NLS-1$
	        
			// Ping the command, data queue, file and record access servers
			// to make sure they have been started.
			AS400JPing jping = new AS400JPing(getHostName(), AS400.COMMAND, isUsingSSL());
			// The || chain stops at the first server that does not answer, and one warning is
			// posted for any failure. The message runs asynchronously on the display thread, so
			// the connect finishes without waiting for the user.
			if (!jping.ping(AS400.COMMAND) ||
					!jping.ping(AS400.DATAQUEUE) ||
					!jping.ping(AS400.FILE) ||
					!jping.ping(AS400.RECORDACCESS)) {
				String pluginID = "com.ibm.etools.iseries.connectorservice"; //$NON-NLS-1$
				String messageID = "EVFA1020"; //$NON-NLS-1$
				int severity = IStatus.WARNING;
				String message = ToolboxConnectorServiceMessages.COMM_HOST_SERVERS_NOT_STARTED;
				String messageDetails = ToolboxConnectorServiceMessages.COMM_HOST_SERVERS_NOT_STARTED_DETAILS;
				SystemMessage msg = new SimpleSystemMessage(pluginID, messageID, severity, message, messageDetails);
				DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(msg);
				Display.getDefault().asyncExec(msgAction);
			}

	        // Reads the host's connection.properties last, on the fully set up session; its errors
	        // are only logged.
	        processConnectionProperties();
    	} // end synch
	}


    /**
     * Reads /QIBM/UserData/rse/connection.properties over IFS and applies it through the two
     * overloads below: InputStream to Properties, then Properties to the password-saving setting.
     */
    private void processConnectionProperties() {
        boolean isTranslationTest = false;

    	IHost host = getHost();

		String hostAliasName = host.getAliasName();
		// For a connection with this exact alias, every property message is logged once with
		// placeholder arguments, whether or not the file exists.
		isTranslationTest = hostAliasName.equals("TranslationTestConnection"); //$NON-NLS-1$

    	if (isTranslationTest)
    	{
    		// still have to run this code
    		// even if the file does not exist
    		// to make sure we are returning the correct
    		// messages to run through the translation tools
    		String EMPTY_VALUE = "_____"; //$NON-NLS-1$
    		String[] arguments = {EMPTY_VALUE, EMPTY_VALUE, EMPTY_VALUE};
    		logMessage(IStatus.OK, ToolboxConnectorServiceMessages.PROP_COULD_NOT_OPEN, arguments, null);
    		logMessage(IStatus.OK, ToolboxConnectorServiceMessages.PROP_COULD_NOT_READ, arguments, null);
    		logMessage(IStatus.OK, ToolboxConnectorServiceMessages.PROP_INVALID_UNICODE_ESCAPE_SEQUENCE, arguments, null);
    		logMessage(IStatus.OK, ToolboxConnectorServiceMessages.PROP_PASSWORD_SAVING_VALUE_INVALID, arguments, null);
    		logMessage(IStatus.OK, ToolboxConnectorServiceMessages.PROP_PASSWORD_SAVING_DISABLED,  arguments, null);
    		logMessage(IStatus.OK, ToolboxConnectorServiceMessages.PROP_PASSWORD_SAVING_ENABLED,  arguments, null);
    	}

    	String systemName = as400.getSystemName();
    	// Make sure the file server is started
    	AS400JPing ping = new AS400JPing(systemName, AS400.FILE, isUsingSSL());
		// The file is read only if the file server answers a ping; if it does not, nothing is read
		// and nothing is logged.
		if (ping.ping(AS400.FILE)) {
	        // Read in the connection.properties file (if it exists)
			IFSFile inFile = new IFSFile(as400, connectionPropertiesFilename);
			// Any failure, whether in exists, in opening the stream or in processing, is logged as
			// one PROP_COULD_NOT_OPEN warning. The stream is closed in the finally even when
			// processing throws.
			try {
		        if (inFile.exists()) {
			        InputStream inStream = new IFSFileInputStream(inFile);
			        try {
			        	processConnectionProperties(systemName, connectionPropertiesFilename, inStream);
			        } finally {
			        	inStream.close();
			        }
		        }
			}
			catch (Exception e) {
				String template = ToolboxConnectorServiceMessages.PROP_COULD_NOT_OPEN;
				String[] arguments = {connectionPropertiesFilename, systemName};
				logMessage(IStatus.WARNING, template, arguments, e);
			}
		}
	}

	private void processConnectionProperties(String systemName,
			String streamName, InputStream inStream)
	{
		Properties properties = new Properties();

		try {
			properties.load(inStream);
		}
		catch (IOException e) {
			String template = ToolboxConnectorServiceMessages.PROP_COULD_NOT_READ;
			String[] arguments = {streamName, systemName};
			logMessage(IStatus.WARNING, template, arguments, e);
		}
		catch (IllegalArgumentException e) {
			String template = ToolboxConnectorServiceMessages.PROP_INVALID_UNICODE_ESCAPE_SEQUENCE;
			String[] arguments = {streamName, systemName};
			logMessage(IStatus.WARNING, template, arguments, null);
		}

		processConnectionProperties(systemName, streamName, properties);
	}

	/**
	 * Only DENY_PASSWORD_SAVE is checked, and its value must be exactly "true" or "false". "true"
	 * turns password saving off and "false" turns it on; a message is logged only when the setting
	 * actually changes. Any other value, such as "TRUE", logs a warning and changes nothing; a
	 * missing key changes nothing and logs nothing.
	 */
	private void processConnectionProperties(String systemName,
			String propertiesName, Properties properties) {

		String newValue = (String) properties.get(DENY_PASSWORD_SAVE);
		boolean oldValue = getDenyPasswordSave();
		if (newValue != null) {
			if (FALSE.equals(newValue)) {
				if (oldValue) {
					// Enable save for this system
					setDenyPasswordSave(false);
					String template = ToolboxConnectorServiceMessages.PROP_PASSWORD_SAVING_ENABLED;
					String[] arguments = { systemName };
					logMessage(IStatus.INFO, template, arguments, null);
				}
			}
			else if (TRUE.equals(newValue)) {
				if (!oldValue) {
					// Disable save for this system
					setDenyPasswordSave(true);
					String template = ToolboxConnectorServiceMessages.PROP_PASSWORD_SAVING_DISABLED;
					String[] arguments = { systemName };
					logMessage(IStatus.INFO, template, arguments, null);
				}
			}
			else {
				String template = ToolboxConnectorServiceMessages.PROP_PASSWORD_SAVING_VALUE_INVALID;
				String[] arguments = { propertiesName, systemName, DENY_PASSWORD_SAVE };
				logMessage(IStatus.WARNING, template, arguments, null);
			}
		}
	}

	/**
	 * Returns OK_STATUS when aspName is null or the command gives no messages. Otherwise it
	 * returns a MultiStatus over the returned messages, or an ERROR status when running the
	 * command throws. internalConnect treats only an ERROR result as failure.
	 */
	private IStatus setCommandServerASP(String aspName) {
        IStatus result = Status.OK_STATUS;
		if (aspName != null)
		{
			// Get the plugin ID
	        String pluginId = ToolboxPlugin.getDefault().getBundle().getSymbolicName();
	        ILog log = ToolboxPlugin.getDefault().getLog();
	        
			// Properties ASP set so ensure it's available by running command
			// which will throw an exception if it isn't
			String commandTemplate = "SETASPGRP ASPGRP({0}) CURLIB(*CURUSR) USRLIBL(*CURUSR)"; //$NON-NLS-1$
			// NLS.bind puts the ASP name in {0}; for "IASP1" the command reads SETASPGRP
			// ASPGRP(IASP1) CURLIB(*CURUSR) USRLIBL(*CURUSR).
			String command = NLS.bind(commandTemplate, aspName);
			CommandCall runner = new CommandCall(as400);
			try {
				runner.run(command);

				AS400Message[] messageList = runner.getMessageList();
				if (messageList.length > 0) {
				    MultiStatus status = new MultiStatus(pluginId, IStatus.INFO,  
				    	"Messages occurred while running SETASPGRP during command server startup.", null); //$NON-NLS-1$

					for (int i = 0; i < messageList.length; i++) {
						AS400Message m = messageList[i];
						// Host message severity is mapped as follows: below 10 becomes INFO, 10 to
						// 19 becomes WARNING, and 20 or more stays ERROR. A MultiStatus takes the
						// highest child severity, so one message of severity 30 makes the whole
						// result ERROR.
						int severity = IStatus.ERROR;

						int s = m.getSeverity();
						if (s < 10) {
							severity = IStatus.INFO;
						}
						else if (s < 20) {
							severity = IStatus.WARNING;
						}

		    			String message = NLS.bind("{0} {1}", new String[] { m.getID(), m.getText() }); //$NON-NLS-1$
					    status.add(new Status(severity, pluginId, message));
					}

					log.log(status);
					result = status;

					// The error dialog is posted asynchronously, so it shows while internalConnect
					// goes on to its second attempt without the ASP.
					if (status.getSeverity() == IStatus.ERROR) {
						String messageTempate = ToolboxConnectorServiceMessages.ToolboxConnectorService_ASPNotAvailable;
						String message = NLS.bind(messageTempate, aspName);
						String title = ToolboxConnectorServiceMessages.ToolboxConnectorService_ConnectionProblemTitle;
						showMessageDialog(IStatus.ERROR, title, message);
					}
				}
			} catch (Exception e) {
				result = logMessage(IStatus.ERROR,  "Exception occurred while running SETASPGRP during command server startup.", new String[0], e); //$NON-NLS-1$
			}
		}
		return result;
	}

	/**
	 * With null arguments the template is logged as is; otherwise NLS.bind fills {0}, {1}, {2}
	 * from the array in order. The status is also returned so callers such as setCommandServerASP
	 * can pass it up.
	 */
	private IStatus logMessage(int severity, String template,
			String[] arguments, Throwable throwable) {

		String message = template;
		
		if (arguments != null) {
			message = NLS.bind(template, arguments);
		}

		IStatus status = new Status(severity,
				"com.ibm.etools.iseries.connectorservice", message, throwable); //$NON-NLS-1$
		ToolboxConnectorServicePlugin.getDefault().getLog().log(status);
		return status;
	}

	/**
	 * Opens the dialog asynchronously on the display thread so the calling thread does not block.
	 * The active shell may be null, and then the dialog has no parent.
	 */
	private void showMessageDialog(final int kind, final String title, final String message) {
		final Display display = Display.getDefault();
		if (display!=null) {
			display.asyncExec(new Runnable()
			{
				public void run() {
					Shell shell = display.getActiveShell();
					MessageDialog.open(kind, shell, title,
							message, -1);	
				}
				
			});
		}
	}


	@Override
	synchronized protected void internalDisconnect(final IProgressMonitor monitor) throws InterruptedException {
		
		// Don't proceed if we have no AS400
		if (as400==null) {
			return;
		}
		
        // On a normal disconnect the event is fired and the outstanding-request prompt is
        // considered. After a network error both are skipped, since the handlers fire their own
        // event.
        if (!networkError)
        {
	        fireCommunicationsEvent(3);

	        // Check to see the number of outstanding requests - if any then display the message
	        int listenerCount = 0; // TODO: This needs to be addressed as AS400 does not maintain this count.
	        if (listenerCount>0)
	        {
	       		SystemMessage msg;
	        	// There are 1 or more outstanding requests
	        	if (listenerCount==1) {
				    msg =
				     		new SimpleSystemMessage(
				        		 "com.ibm.etools.iseries.connectorservice", //$NON-NLS-1$
				         		 "EVFC1201", //$NON-NLS-1$
				         		 IStatus.WARNING,
				         		 ToolboxConnectorServiceMessages.MSG_COMM_OUTSTANDING_REQ,
				         		 ToolboxConnectorServiceMessages.MSG_COMM_OUTSTANDING_REQ_DETAILS);
	        	}
	        	else {
	        		String message = NLS.bind(ToolboxConnectorServiceMessages.MSG_COMM_OUTSTANDING_REQS, Integer.valueOf(listenerCount));
				    msg =
     		 		new SimpleSystemMessage(
     				 "com.ibm.etools.iseries.connectorservice", //$NON-NLS-1$
     		 		 "EVFC1202", //$NON-NLS-1$
     				 IStatus.WARNING,
     		  		 message,
     				 ToolboxConnectorServiceMessages.MSG_COMM_OUTSTANDING_REQS_DETAILS);
	        	}
	        	DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(msg);
	        	// syncExec waits for the user's answer so the disconnect can be stopped before any
	        	// service is closed.
	        	Display.getDefault().syncExec(msgAction);
	        	if (msgAction.getReturnCode() ==3) { // cancelled
	                throw new InterruptedException();
	        	}
	        }
        }

        ToolboxConnectorServicePlugin.logInfo("ToolboxConnectorService.internal: disconnecting " + getHost().getAliasName());  //$NON-NLS-1$
        if (monitor != null)
        {
            monitor.setTaskName(ToolboxConnectorServiceMessages.DisconnectFromServer);
        }	
	    
	    as400.disconnectAllServices();
	    // Setting as400 to null is what makes isConnected return false; it is done before JDBC and
	    // SSH are closed.
	    as400 = null;
	        
	    disconnectJDBC();

		if (_sshTunnel != null && _sshTunnel.isConnected())
		{
			_sshTunnel.disconnectSession();
		}
		
        if (!networkError)
        {
			fireCommunicationsEvent(4);
        }
        // Reset here so the next disconnect, after a reconnect, fires its events again.
        networkError = false;

        ToolboxConnectorServicePlugin.logInfo("ToolboxConnectorService.internal: disconnected " + getHost().getAliasName());  //$NON-NLS-1$

	}


	/**
	 * Connection state is only whether an AS400 object exists; it does not check that the host
	 * link is still up.
	 */
	public boolean isConnected() {

		return as400==null?false:true;
	}
	

	
	/**
	 * acquireCredentials(false) fills in credentials if they are missing, then the password is
	 * passed to Encoder.encodePassword.
	 */
	public String getEncodedPassword() {
		acquireCredentials(false);
		ICredentials credentials = getCredentialsProvider().getCredentials();
		return Encoder.encodePassword(credentials.getPassword());
	}

	public String getPassword() {
		acquireCredentials(false);
		ICredentials credentials = getCredentialsProvider().getCredentials();
		return credentials.getPassword();
	}

    public AS400 getAS400() {
    	return getAS400(false);
    }
    
	/**
	 * With connect true and no session, the primary subsystem is asked to connect and the thread
	 * waits on the callback. A failure is only logged, so the result may still be null. With
	 * connect false the current field is returned, null when disconnected.
	 */
	public AS400 getAS400(boolean connect) {
		if (connect && !isConnected () ) {
			// Have to wait for connection to complete if asynch
			RSECallbackListener callback = new RSECallbackListener();
			try {
				getPrimarySubSystem().connect(false,  callback);
				callback.waitToComplete();
			}
			catch (Exception e) {
				ToolboxConnectorServicePlugin.logError("ToolboxConnectorServer#getAS400", e); //$NON-NLS-1$
			}
		}
		return as400;
	}

	/**
	 * Always true, even when Kerberos is in use; whether the fields are shown is decided by
	 * supportsPassword and supportsUserId.
	 */
	public boolean requiresPassword()  {
		return true;
	}

	public boolean requiresUserId() {
		return true;
	}
	
	/**
	 * False only when Kerberos is chosen in preferences and the last Kerberos sign-on (or the
	 * cancel path in internalConnect) left isKrbLoginValid true.
	 */
	public boolean supportsPassword() {
		if (KerberosPreferencePage.isKerberosChosen() && isKrbLoginValid)
			return false;
		else
			return true;
	}

	public boolean supportsUserId() {
		if (KerberosPreferencePage.isKerberosChosen() && isKrbLoginValid)
			return false;
		else
			return true;
	}

	/**
	 * Only a SocketException or ConnectionDroppedException, after unwrapping, counts as a network
	 * failure. Any other exception, or a ResourceException wrapping nothing or a non-Exception,
	 * returns without doing anything.
	 */
	public void handleNetworkError(Exception e) throws SystemMessageException
	{
		if (e instanceof ResourceException) // get to the underlying exception
		{
			Throwable embeddedException = ((ResourceException)e).getException();
			if (embeddedException == null)
				return;
			if (embeddedException instanceof Exception)
				e = (Exception)embeddedException;
			else
				return;
		}

		if (e instanceof PcmlException) // get to the underlying exception
		{
			// getException may give null here, in which case neither instanceof test below matches
			// and the method returns.
			e = ((PcmlException)e).getException();
		}

		if (e instanceof SocketException || e instanceof ConnectionDroppedException)
		{
        	// Set before the disconnect so internalDisconnect skips its own events and prompt.
        	networkError = true;
            fireCommunicationsEvent(5);
            try
            {
                getPrimarySubSystem().disconnect(false);
            }
            catch (Exception e2)
            {
            	ToolboxConnectorServicePlugin.logError("ISeriesConnectionStatusListener:  Error disconnecting", e2); //$NON-NLS-1$
            	// internalDisconnect is called directly only when the subsystem disconnect throws,
            	// so the session is still cleared.
            	try {
            		internalDisconnect(new NullProgressMonitor());
            	}
            	catch (InterruptedException exc) {
            		// Ignore
            	}
            }
            String msgText = NLS.bind(ToolboxConnectorServiceMessages.COMM_NETWORK_DOWN , getHostName());
            String msgDetails = NLS.bind(ToolboxConnectorServiceMessages.COMM_NETWORK_DOWN_DETAILS, getHostName());
            SystemMessage msg = new SimpleSystemMessage(
                "com.ibm.etools.iseries.connectorservice", //$NON-NLS-1$
                "EVFC9104", //$NON-NLS-1$
                IStatus.ERROR,
                msgText,
                msgDetails
            );
        	
            DisplayConnectionErrorMessage action = new DisplayConnectionErrorMessage(msg, getPrimarySubSystem());
            Display.getDefault().asyncExec(action);
            // Always throws after posting the error dialog, so the caller's operation ends with
            // this message.
            throw new SystemMessageException(msg);
		}
    		
		// Otherwise return ...
	}
	
    /**
     * Always ends by throwing a SystemMessageException. Unlike handleNetworkError, it calls
     * internalDisconnect even when the subsystem disconnect succeeded; after a successful
     * disconnect as400 is already null, so that second call returns at once.
     */
    public void handleSSLConnectionError(Exception e) throws SystemMessageException {
        networkError = true;
        fireCommunicationsEvent(5);
        try
        {
            getPrimarySubSystem().disconnect(false);
        }
        catch (Exception e2)
        {
        	ToolboxConnectorServicePlugin.logError("ToolboxConnectorService:  Error disconnecting", e2); //$NON-NLS-1$
        }
        try {
        	internalDisconnect(new NullProgressMonitor());
        }
        catch (InterruptedException exc) {
        	// Ignore this exception
        }
        
        String msgText = NLS.bind(ToolboxConnectorServiceMessages.COMM_SECURE_CONNECTION_NOT_EST , getHostName());
        String msgDetails = NLS.bind(ToolboxConnectorServiceMessages.COMM_SECURE_CONNECTION_NOT_EST_DETAILS, getHostName());
        SystemMessage msg = new SimpleSystemMessage(
            "com.ibm.etools.iseries.connectorservice", //$NON-NLS-1$
            "EVFA9113", //$NON-NLS-1$
            IStatus.ERROR,
            msgText,
            msgDetails
        );
        
		throw new SystemMessageException(msg);
    }

	/**
	 * Creates the manager on the first call only, with the host name, alias, user ID and password
	 * known at that moment. Later calls return the same instance, whatever factory they pass.
	 */
	synchronized public ICODEServerManager getCODEServerManager(ICODEServerManagerFactory factory) {
		if (codeSrvMgr == null) {
			acquireCredentials(false); // Make sure we at least have a host name
            codeSrvMgr = factory.createInstance();
            codeSrvMgr.setHostName(getHostName());
            codeSrvMgr.setConnectionName(getHost().getAliasName());
            codeSrvMgr.setUserID(getUserId());
            codeSrvMgr.setPassword(getCredentialsProvider().getCredentials().getPassword());
		}
		return codeSrvMgr;
	}

	public String getTempDirectory() {
		return "/tmp"; //$NON-NLS-1$
    }

    /**
     * Get the user's home directory, or null if an error occurs fetching it
     * 
     * @return home directory for this user or null
     */
    public String getHomeDirectory() {
    	// Connects on demand. A failed connect or a failed user lookup is logged at info level and
    	// returns null, never an exception.
    	if (!isConnected()) {
    		try {
    			connect(new NullProgressMonitor());
    		} catch (Exception e)
    		{
            	ToolboxConnectorServicePlugin.logInfo("ToolboxConnectorService.getHomeDirectory: failed to connect to host: " + getHost().getAliasName());  //$NON-NLS-1$
            	return null;
    		}
    	}
    	try {
	        // Looks up the signed-on user from the live session, so the user ID is the one the
	        // AS400 object actually used.
	        User user = new User(as400,as400.getUserId());
	        return user.getHomeDirectory();
    	} catch (Exception e)
		{
        	ToolboxConnectorServicePlugin.logInfo("ToolboxConnectorService.getHomeDirectory: failed to get home directory for user: " + getUserId());  //$NON-NLS-1$
        	return null;
		}
    }

	/**
	 * Returns "" when not connected and nothing is cached. It returns null when the host reports 0
	 * or the lookup throws, since vrm then stays null.
	 */
	public String getVersionReleaseModification() {
		if (vrm == null) {
	        if (!isConnected()) {
	        	return ""; //$NON-NLS-1$
	        }
	        try {
				int vrmAsInt = getAS400().getVRM();
				if (vrmAsInt != 0) {
					StringBuilder builder;

					// extract the version component
					builder = new StringBuilder(Integer.toString(vrmAsInt >>> 16));
					builder.append('.');

					// extract the release component
					builder.append(Integer.toString((vrmAsInt >>> 8) & 0xFF));
					builder.append('.');

					// extract the modification component
					builder.append(Integer.toString(vrmAsInt & 0xFF));

					vrm = builder.toString();
				}
			} catch (Exception e) {
				ToolboxConnectorServicePlugin.logError("Error retrieving VRM from host " + getHostName(), e);  //$NON-NLS-1$
			}
		}
		return vrm;
	}

	private void checkPasswordExpiring()
	{
		int daysToCheck = ToolboxConnectorServicePlugin.getDefault().getPreferenceStore().getInt("com.ibm.etools.iseries.connectorservice.checkExpiredPasswordsDays"); //$NON-NLS-1$
		// A preference of zero or less turns the check off.
		if (daysToCheck<=0)
			return;
		
		AS400 as400 = getAS400();
		try {
			GregorianCalendar calendar = as400.getPasswordExpirationDate();
			// No expiry date from the host (null) means no warning.
			if (calendar == null)
				return;
			long expireDate = calendar.getTimeInMillis(); // in number of milliseconds since 1/1/1970
			long today = (new GregorianCalendar()).getTimeInMillis(); // in number of milliseconds since 1/1/1970
			if (expireDate > today) {
				// Whole days are truncated and then 1 is added. With 36 hours left: 36/24 = 1,
				// plus 1 gives 2; with 5 hours left: 0 + 1 gives 1, the "tomorrow" message. The
				// warning shows only when this count is at most the preference.
				long daysToExpire = (expireDate - today)/(24*60*60*1000);
				daysToExpire += 1;
				if (daysToExpire <= daysToCheck) {
					
					SystemMessage msg;
					if (daysToExpire==1)
					{
						msg =
				   			new SimpleSystemMessage(
						    		 "com.ibm.etools.iseries.connectorservice", //$NON-NLS-1$
						     		 "EVFA1043", //$NON-NLS-1$
						     		 IStatus.INFO,
						     		 ToolboxConnectorServiceMessages.PASSWORD_GOING_TO_EXPIRE_TOMORROW,
						     		 ToolboxConnectorServiceMessages.PASSWORD_GOING_TO_EXPIRE_TOMORROW_DETAILS);
					}
					else
					{
						String msgText = NLS.bind(ToolboxConnectorServiceMessages.PASSWORD_GOING_TO_EXPIRE, Long.valueOf(daysToExpire));
						String msgDetails = NLS.bind(ToolboxConnectorServiceMessages.PASSWORD_GOING_TO_EXPIRE_DETAILS, Long.valueOf(daysToExpire));

						msg =
				   			new SimpleSystemMessage(
						    		 "com.ibm.etools.iseries.connectorservice", //$NON-NLS-1$
						     		 "EVFA1043", //$NON-NLS-1$
						     		 IStatus.INFO,
						     		 msgText,
						     		 msgDetails);
					}
					
				    Display.getDefault().asyncExec(new Runnable() {
				        public void run() {
				            Shell shell = Display.getDefault().getActiveShell();
				            SystemMessageDialog dialog = new SystemMessageDialog(shell, msg);
				            // A yes answer opens the password-change dialog; the new password is
				            // applied locally only if that dialog ends with OK.
				            if (dialog.openQuestion()) {
				            	// Bring up password change dialog
				            	QSYSChangePasswordDialog pwdDialog = new QSYSChangePasswordDialog(shell, getHostName(), getUserId());
				            	int rc = pwdDialog.open();
				            	if (rc == Dialog.OK) {
    								// Update everything with the new password...

    								// Set the new password in the credential provider
    								String           newPassword = pwdDialog.getNewPassword();
    								ICredentials     credentials = getCredentialsProvider().getCredentials();
				    				String           hostname    = getHostName();
				    				IRSESystemType systemType  = RSECorePlugin.getTheCoreRegistry().getSystemTypeById("org.eclipse.rse.systemtype.iseries"); //$NON-NLS-1$
				    				// The in-memory credentials are updated only when they are a
				    				// SystemSignonInformation.
				    				if (credentials instanceof SystemSignonInformation) {
				    					((SystemSignonInformation)credentials).setPassword(newPassword);
				    				}
				    				
				    				// Update the Password Persistence manager
    								PasswordPersistenceManager         ppm                    = PasswordPersistenceManager.getInstance();
    								SystemSignonInformation savedSignonInformation = ppm.find(systemType, hostname, credentials.getUserId());
    								// The stored password is replaced only when one was saved and
    								// is non-empty. Removing it before adding it writes the new
    								// entry in its place, so a user who never saved a password
    								// still has none saved.
    								if (savedSignonInformation!=null) {
    									String password = savedSignonInformation.getPassword();
    					            	if (password!=null && password.length()>0) {
    					            		savedSignonInformation.setPassword(newPassword);
    					            		ppm.remove(savedSignonInformation);
    					            		ppm.add(savedSignonInformation, true, true);
    					            	}
    								}
    								
				            		// Set the new password in this toolbox connection
    								AS400 as400 = getAS400();
    								if (as400!=null) {
    									as400.setPassword(newPassword);
    								}
    							}
				            }
				        }
				    });
				}
			}
		}
		catch (Exception e) {
			ToolboxConnectorServicePlugin.logError("ISeriesSystemDataStore.checkPasswordExpiring()", e);  //$NON-NLS-1$
		}
	}

	/**
	 * Static, so the driver is registered once for all services; a failed registration is tried
	 * again on the next call.
	 */
	private static boolean JDBCDriverRegistered = false;
	/**
	 * Default JDBC properties, used when the caller gives none; the leading ';' lets them be put
	 * straight after the host name in the URL.
	 */
	private static final String JDBC_PROPERTIES = ";prompt=false;big decimal=false"; //$NON-NLS-1$

	private static final String connectionPropertiesFilename = "/QIBM/UserData/rse/connection.properties"; //$NON-NLS-1$

    // Properties we check for / expect to see in connection.properties
	private static final String DENY_PASSWORD_SAVE = "DENY_PASSWORD_SAVE";
	private static final String FALSE = "false";
	private static final String TRUE = "true";

	/**
	 * Returns the JDBC connection for the given properties.  Connections are cached
	 * per host name and properties, so the same properties return the same connection.
	 */
	public Connection getJDBCConnection(String properties, boolean forceConnect)  throws SQLException
	{
	    Connection _jdbcConnection;
	    // Returns null, not an exception, when the driver could not be registered or a forced
	    // connect did not succeed.
	    if (!JDBCDriverRegistered) {
	    	try {
				DriverManager.registerDriver(new AS400JDBCDriver());
				JDBCDriverRegistered = true;
			} catch (SQLException exc) {
				ToolboxConnectorServicePlugin.logError("Error registering JDBC connection", exc); //$NON-NLS-1$
			}
	    }
	    if (!JDBCDriverRegistered) {
	    	return null;
	    }
	    if (forceConnect && !isConnected()) {
	    	try {
				connect(new NullProgressMonitor());
			} catch (Exception exc) {
		    	ToolboxConnectorServicePlugin.logWarning("Connect failed when getting JDBC connection: " + exc.getMessage()); //$NON-NLS-1$
			}
	    	if (!isConnected())
	    		return null;
	    }
	    if (_jdbcConnections == null) {
	        _jdbcConnections = new Hashtable<String, Connection>();
	    }

	    // Build properties starting chars
	    if (properties!=null && properties.trim().length()!=0) {
	    	if (!properties.startsWith(";")) { //$NON-NLS-1$
	    		properties = ';' + properties;
	    	}
	    }
	    else {
	    	properties = JDBC_PROPERTIES;
	    }

	    // The cache key is host name plus properties only, without the user ID, so the same
	    // properties always return the same cached connection.
	    String urlSuffix = getHostName() + properties;
	    _jdbcConnection = _jdbcConnections.get(urlSuffix);
	    if (_jdbcConnection == null)
	    {
	        String jdbcUrl = "jdbc:as400://" + getHostName() + properties; //$NON-NLS-1$
	        
	        ICredentials credentials = getCredentialsProvider().getCredentials();
	        if (credentials != null) {
	            String userID = credentials.getUserId();
	            String password = credentials.getPassword();
	            // A missing user ID or password triggers a prompt before the connection is tried.
	            if (userID == null || password == null)
	            {
                  getCredentialsProvider().acquireCredentials(true);
                  credentials = getCredentialsProvider().getCredentials();
                  userID = credentials.getUserId();
                  password = credentials.getPassword();
	            }
	            // SQLException from getConnection goes up to the caller, and nothing is cached in
	            // that case.
	            if (userID != null && password != null)
	            {
	                _jdbcConnection = DriverManager.getConnection(jdbcUrl, userID, password);
	    		    _jdbcConnections.put(urlSuffix, _jdbcConnection);
	            }
	            else
	            {
	            	// with mandatory GSS the JDBC driver connects using Kerberos
	            	if (getAS400() != null && getAS400().getGSSOption()==AS400.GSS_OPTION_MANDATORY) {
		                _jdbcConnection = DriverManager.getConnection(jdbcUrl);
        		    	_jdbcConnections.put(urlSuffix, _jdbcConnection);
	            	}
	            }
	        }
	    }
	    return _jdbcConnection;
	}

	/**
	 * Closes every cached connection, ignoring close errors so one failure does not stop the rest,
	 * then empties the cache so later calls open new connections.
	 */
	public void disconnectJDBC()
	{
		if (_jdbcConnections == null || _jdbcConnections.size() == 0)
			return;
		Enumeration<String> enumer = _jdbcConnections.keys();
		while (enumer.hasMoreElements())
		{
			Connection conn = _jdbcConnections.get(enumer.nextElement());
            try {
            	conn.close();
            } catch (SQLException e){}
		}
        _jdbcConnections.clear();
	}
	
	public IBMiSSHService getSSHService()
	{
		// Built once from the current host, user ID and password; getPassword may prompt for
		// credentials. Later calls return the same object even after a disconnect.
		if (_sshTunnel == null)
		{
			String SSHHostName = getHostName();
			String userID = getUserId();
			String pwd = getPassword();
			
			SystemSignonInformation info = 
				new SystemSignonInformation(
					SSHHostName, 
					userID, 
					pwd, 
					RSECorePlugin.getTheCoreRegistry().getSystemTypeById("org.eclipse.rse.systemtype.iseries")); //$NON-NLS-1$
							
			_sshTunnel = new IBMiSSHService(info);
		}
		return _sshTunnel;
	}

	/**
	 * Check to see if any of the specified servers are not running
	 * on the system.
	 * 
	 * @param servers List of servers to check. Use AS400.XXX constants to specify these.
	 * @return AS400.XXX server name for first server found to be not running, or -1 if all servers are running.
	 */
	public int isServerNotRunning(int... servers)
	{
		// An empty argument list means nothing to check and gives -1.
		if (servers.length==0)
			return -1;
		
		// If not connected report the first server as not running
		if (as400==null) {
			return servers[0];
		}
		
    	// The pinger is built for the first server, but each server in the list is pinged in
    	// order, and the first one that fails is returned.
    	AS400JPing ping = new AS400JPing(as400.getSystemName(), servers[0], isUsingSSL()); 
		
	    for (int server : servers) {
	    	if (!ping.ping(server)) {
	    		return server;
	    	}
	    }
	    return -1;
	}


	/**
	 * Checks if file server is running
	 * @return true if file server is running, false otherwise
	 */
	public boolean isFileServerRunning()  {
		// isServerNotRunning returns either -1 or AS400.FILE here, so any value other than FILE
		// means the ping succeeded. Without a session the result is FILE, so this returns false.
		if (isServerNotRunning(AS400.FILE)!=AS400.FILE) {
			return true;
		}
		return false;
	}

	

}
