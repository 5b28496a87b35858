package com.ibm.debug.spd.internal.core;

import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.debug.spd.internal.psmd.ClientComposer;
import com.ibm.debug.spd.internal.psmd.ClientUtility;
import com.ibm.debug.spd.internal.psmd.Message;
import com.ibm.debug.spd.internal.psmd.MessageHeader;
import com.ibm.debug.spd.internal.psmd.ReportParser;
import com.ibm.debug.spd.internal.smgr.SessionManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;

/**
 * Subclass of SessionManagerWrapper used for the server-based session manager.  This implements the startSessionManager,
 * reqInitializeClient, and setActiveDebugging methods.
 */
public class SessionManagerWrapperForServerMgr extends SessionManagerWrapper
{
	// Return codes reported by the server session manager
	public static final int ERR_IDS_CANNOTSENDRECEIVE = -26471;
	/**
	 * This code, -26471 and -20 are the only results that make pingSessionManager try to start the
	 * session manager and then ping again.
	 */
	public static final int ERR_IDS_CANNOTCONNECT     = -26475;

	// Local members
	private PSMDReceiver fReportReceiver;            // PSMD receiver
	private Thread fReportReceiverThread;            // Thread for the PSMD receiver
	private PSMDSender fRequestSender;               // PSMD sender
	private Thread fRequestSenderThread;             // Thread for the PSMD sender
	
	// For V4 session managers
	private PSMDSenderForStandaloneMgrV4 fRequestSenderV4;
	private PSMDReceiverForStandaloneMgrV4 fRequestReceiverV4;
	
	/**
	 * Unlike the two-argument constructor, this one sets no host, port or host data itself.
	 */
	public SessionManagerWrapperForServerMgr()
	{
	}

	/** 
	 * Constructor. Initializes the host data needed to contact the session manager.
	 * 
	 * @param id
	 * @param conInfo
	 */
	public SessionManagerWrapperForServerMgr(String id, ConnectionInfo conInfo)
	{
		super(id, conInfo);

		// The host comes from the database connection, so the session manager is reached on the
		// database server's host. Only the port is read from the preferences.
		IPreferenceStore preferenceStore = StoredProcedureDebugger.getDefault().getPreferenceStore();

		// Obtain the IP address from the connection
		fIp = DB2ToolingUtils.getHostIPfromConnectionInfo(fConnectionInfo);

		// Obtain the port from the preferences
		fPort = preferenceStore.getString("SPDPreferences.serverSessionManagerPort");
		// An unset or empty port preference falls back to 4553. updatePort applies the same rule.
		if ((fPort == null) || (fPort.length() == 0))
			fPort = "4553";
		
		// Initialize the host data
		fHostData = new HostData(fIp, fPort, fConnectionInfo);
	}

	/** 
	 * Returns the working copy.
	 * 
	 * @return SessionManagerWrapper
	 */	
	public SessionManagerWrapper createWorkingCopy() 
	{
		// Only the id and connection info are carried over. Host and port are read again from the
		// preferences, and no sender or receiver threads are copied.
		return new SessionManagerWrapperForServerMgr(fId, fConnectionInfo);
	}
	
	/** 
	 * This method does nothing since we do not need to start the session manager for running on the server.
	 * 
	 * @throws Exception
	 */
	public int startSessionManager(IProgressMonitor monitor) throws Exception
	{
		return 0;
	}

	/**
	 * Each call creates a new sender and thread and replaces the stored references. An earlier
	 * thread is not stopped here.
	 */
	public void startSenderThread(ClientSessionManager sessionMgr)
	{
		// Obtain a connection
		Connection con = fConnectionInfo.getSharedConnection();
	
		// Start a thread for sending request messages to the session manager
		fRequestSender = new PSMDSender(sessionMgr, con, fHostData, false, true);
		fRequestSenderThread = new Thread(fRequestSender, "SendMsg");
		fRequestSenderThread.start();		
	}
	
	public void startReceiverThread(ClientSessionManager sessionMgr)
	{
		// Obtain a connection
		Connection con = fConnectionInfo.getSharedConnection();

		// Start a thread for receiving report messages from the session manager
		int serverPlatform = DB2ToolingUtils.getServerPlatform(fConnectionInfo);
		fReportReceiver = new PSMDReceiver(sessionMgr, con, fHostData, serverPlatform, false, true);
		fReportReceiverThread = new Thread(fReportReceiver, "ReceiveMsg");
		fReportReceiverThread.start();
	}

	/** 
	 * No local session manager is used when running against the server, so this returns null.
	 */
	public SessionManager getSessionManager()
	{
		return null;
	}

	/**
	 * Returns an error message indicating whether the session manager is active or not.
	 */
	public ErrorMessage pingSessionManager(IProgressMonitor monitor)
	{
		SPDUtils.logText("SessionManagerWrapperForServerMgr.pingSessionManager - entry");
		
		// Obtain a connection
		Connection con = fConnectionInfo.getSharedConnection();
		ConnectionInfo conInfo = null;
		
		ErrorMessage emsg = null;
		int rc = 0;
		
		// If the stored connection info has no shared connection, a fresh ConnectionInfo is taken
		// from the profile only to get one. The ping below still passes fConnectionInfo.
		if (con==null)
		{
			IConnectionProfile profile = fConnectionInfo.getConnectionProfile();
			conInfo = ConnectionProfileUtility.getConnectionInfo(profile, true);
			con = conInfo.getSharedConnection();
		}
			
		if (con != null)
		{
			try
			{
				// The monitor must not be null. The message shows the configured host and port
				// next to the IP resolved from the connection.
				monitor.subTask(NLS.bind(SPDMessages.ProgressMonitor_PingSessionManager, new String[]{fHostData.getHost(), "" + fHostData.getPort(), DB2ToolingUtils.getHostIPfromConnectionInfo(fConnectionInfo)}));
				emsg = ClientUtility.dbg_PingSessionManager(fConnectionInfo, fHostData.getHost(), fHostData.getPort(), this);
				rc = emsg.getRc();
			} 
			catch (SQLException e)
			{
				SPDUtils.logError(e);
				// The SQL error code is passed twice, together with the driver's message, so the
				// caller sees the database's own code.
				emsg = new ErrorMessage(e.getErrorCode(), e.getErrorCode(), e.getMessage());
				rc = emsg.getRc();
			} 
			catch (Exception e)
			{
				SPDUtils.logError(e);
				emsg = new ErrorMessage(-9902);
				rc = emsg.getRc();
			}

			// Start the session manager if it could not be reached
			if ((rc == -20) ||
				(rc == ERR_IDS_CANNOTSENDRECEIVE) ||
				(rc == ERR_IDS_CANNOTCONNECT))
			{
				// The value returned by startSMGR is overwritten by the second ping, so a failed
				// start shows up only as that ping's result.
				rc = startSMGR();
				
				// If the second ping throws, the exception is dropped and the first ping's error
				// message is returned.
				try
				{
					// Call dbg_PingSessionManager again to see if it is now active
					emsg = ClientUtility.dbg_PingSessionManager(fConnectionInfo, fHostData.getHost(), fHostData.getPort(), this);
					rc = emsg.getRc();
				} 
				catch (Exception e)
				{
				}			
			}		
		}
		
		// This is null when no connection could be obtained, either stored or from the profile.
		return emsg;
	}

	/**
	 * The timeout defaults to 30 when the preference is missing, not a number, or 0. For example,
	 * "" and "0" give 30, and "45" gives 45.
	 */
	private int getSessionManagerTimeout()
	{
        IPreferenceStore preferenceStore = StoredProcedureDebugger.getDefault().getPreferenceStore();

        int val = 30;
		String timeout = preferenceStore.getString("SPDPreferences.serverSessionManagerTimeout");
		try
		{
			val = Integer.parseInt(timeout);
		} 
		catch (NumberFormatException e)
		{
		}
		
		if (val==0)  // 0 is invalid for the server-based session manager
			val = 30;
		
		return val;
	}
	
	/**
	 * Starts the server-based session manager.
	 *
	 * @return int - 0 for success
	 */
	private int startSMGR()
	{
		int rc = 0;
		
		// Obtain a connection
		Connection con = fConnectionInfo.getSharedConnection();
		
		int timeout = getSessionManagerTimeout();

		SPDUtils.logText("calling dbg_RunSessionManager()");
        try
        {        	
            // The session manager is started through the database connection on the configured
            // port. Any exception becomes -9903, so the caller deals only with return codes.
            rc = ClientUtility.dbg_RunSessionManager(con, (int) fHostData.getPort(), timeout);			
        }
        catch (SQLException e)
        {
        	SPDUtils.logError(e);
			SPDUtils.logText(e.toString());
			rc = -9903;
        }
        catch (Exception e)
        {
        	SPDUtils.logError(e);
			rc = -9903;
        }

        return rc;
    }

	/**
	 * Initializes the client.
	 **/
	public int reqInitializeClient(String clientId) throws IOException
	{
		SPDUtils.logText("reqInitializeClient_TCP");

		// Each request opens its own socket and closes it after one reply.
		Socket sock = new Socket(fHostData.getHost(), (int) fHostData.getPort());
		try
		{
		BufferedOutputStream outStream = new BufferedOutputStream(sock.getOutputStream());
		BufferedInputStream inStream = new BufferedInputStream(sock.getInputStream());

		ArrayList<String> typeList = new ArrayList<String>();
		RoutineService.getInstance().getRoutineType(typeList);
		
		byte[] xmlRequest = ClientComposer.composeReqInitializeClient(clientId, typeList);

		// The length in the header must equal the number of XML bytes written after it. The third
		// field is 0 because no extra data follows, unlike the V4 request.
		MessageHeader header = new MessageHeader((short)10, xmlRequest.length, 0, 0);

		outStream.write(header.getData());
		outStream.write(xmlRequest);
		// Both streams are buffered. Without this flush the request may stay unsent while
		// readReply waits for an answer.
		outStream.flush();

		ReportParser parser = new ReportParser();
		header = new MessageHeader();
		int rc = ClientUtility.readReply(inStream, header, parser, "reqInitializeClient");

		outStream.close();
		inStream.close();

		return rc;
		}
		finally
		{
			sock.close();
		}
	}
	
	/**
	 * Initializes the client for host V4.
	 **/
	public int reqInitializeClientV4(String clientId, String connId, String sessionTimeout, Message msg) throws IOException
	{
		Socket sock = new Socket(fHostData.getHost(), (int) fHostData.getPort());
		try
		{
		BufferedOutputStream outStream = new BufferedOutputStream(sock.getOutputStream());
		BufferedInputStream inStream = new BufferedInputStream(sock.getInputStream());

		byte[] xmlRequest = ClientComposer.composeReqInitializeClientV4(clientId, connId, sessionTimeout);

		// The third header field gives the size of the message XML written after the request, so
		// it must match msg.getXmlData().
		MessageHeader header = new MessageHeader((short)10, xmlRequest.length, msg.getXmlDataSize(), 0);

		outStream.write(header.getData());
		outStream.write(xmlRequest);
		// The write order (header, request XML, then message XML) must match the sizes declared in
		// the header.
		outStream.write(msg.getXmlData());
		outStream.flush();

		ReportParser parser = new ReportParser();
		header = new MessageHeader();
		int rc = ClientUtility.readReply(inStream, header, parser, "reqInitializeClient");

		outStream.close();
		inStream.close();

		return rc;
		}
		finally
		{
			sock.close();
		}
	}

	public void startSenderThreadV4(ClientSessionManager sessionMgr)
	{
		// Obtain a connection
		Connection con = fConnectionInfo.getSharedConnection();
	
		// Start a thread for sending request messages to the session manager
		fRequestSenderV4 = new PSMDSenderForStandaloneMgrV4(sessionMgr, con, fHostData, false, true);
		// The V4 threads are kept in the same fields as the non-V4 threads, so starting both kinds
		// leaves only the later thread referenced.
		fRequestSenderThread = new Thread(fRequestSenderV4, "SendMsg");
		fRequestSenderThread.start();
	}

	public void startReceiverThreadV4(ClientSessionManager sessionMgr)
	{
		// Obtain a connection
		Connection con = fConnectionInfo.getSharedConnection();

		// Start a thread for receiving report messages from the session manager
		int serverPlatform = DB2ToolingUtils.getServerPlatform(fConnectionInfo);
		fRequestReceiverV4 = new PSMDReceiverForStandaloneMgrV4(sessionMgr, con, fHostData, serverPlatform, false, true);
		fReportReceiverThread = new Thread(fRequestReceiverV4, "ReceiveMsg");
		fReportReceiverThread.start();
	}

	
	/**
	 * Terminate the client.
	 **/
	public int reqTerminateClient(String clientId) throws IOException
	{
		SPDUtils.logText("reqTerminateClient_TCP");

		Socket sock = new Socket(fHostData.getHost(), (int) fHostData.getPort());
		try
		{
		BufferedOutputStream outStream = new BufferedOutputStream(sock.getOutputStream());
		BufferedInputStream inStream = new BufferedInputStream(sock.getInputStream());
	
		byte[] xmlRequest = ClientComposer.composeReqTerminateClient(clientId);
		
		// The framing is the same as in reqInitializeClient, with 40 instead of 10 as the first
		// header field.
		MessageHeader header = new MessageHeader((short)40, xmlRequest.length, 0, 0);

		outStream.write(header.getData());
		outStream.write(xmlRequest);
		outStream.flush();

		ReportParser parser = new ReportParser();
		header = new MessageHeader();
		int rc = ClientUtility.readReply(inStream, header, parser, "reqTerminateClient");

		outStream.close();
		inStream.close();

		return rc;
		}
		finally
		{
			sock.close();
		}
	}
	
	/**
	 * Nothing to do.
	 *
	 * @param active - indicates if we are actively debugging or not.
	 */
	public void setActiveDebugging(boolean active) 
	{
		return;
	}

	/**
	 * Reloads the host IP and port used to contact the session manager.
	 */
	public void updatePort()
	{
		IPreferenceStore preferenceStore = StoredProcedureDebugger.getDefault().getPreferenceStore();
		// IP and port are re-read so that a changed preference takes effect, with the same 4553
		// default as the constructor.
		fIp = DB2ToolingUtils.getHostIPfromConnectionInfo(fConnectionInfo);
		fPort = preferenceStore.getString("SPDPreferences.serverSessionManagerPort");
		if ((fPort == null) || (fPort.length() == 0))
			fPort = "4553";
		fHostData = new HostData(fIp, fPort, fConnectionInfo);		
	}
}
