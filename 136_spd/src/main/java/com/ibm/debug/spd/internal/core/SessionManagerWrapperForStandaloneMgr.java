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
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;

/**
 * Subclass of SessionManagerWrapper used for the standalone session manager.  This implements the startSessionManager,
 * reqInitializeClient, and setActiveDebugging methods.
 */
public class SessionManagerWrapperForStandaloneMgr extends SessionManagerWrapper
{
	// Local members
	private PSMDReceiver fReportReceiver;            // PSMD receiver
	private Thread fReportReceiverThread;            // Thread for the PSMD receiver
	private PSMDSender fRequestSender;               // PSMD sender
	private Thread fRequestSenderThread;             // Thread for the PSMD sender
	
	
	// For V4 session managers
	private PSMDSenderForStandaloneMgrV4 fRequestSenderV4; // PSMD sender for V4
	private PSMDReceiverForStandaloneMgrV4 fRequestReceiverV4; 
	
	/**
	 * Unlike the two-argument constructor, this one sets no host, port or host data itself.
	 */
	public SessionManagerWrapperForStandaloneMgr()
	{
	}

	/** 
	 * Constructor. Initializes the host data needed to contact the session manager.
	 * 
	 * @param id
	 * @param conInfo
	 */
	public SessionManagerWrapperForStandaloneMgr(String id, ConnectionInfo conInfo)
	{
		super(id, conInfo);

		IPreferenceStore preferenceStore = StoredProcedureDebugger.getDefault().getPreferenceStore();

		// Obtain the IP address and port from the preferences
		fIp = preferenceStore.getString("SPDPreferences.standaloneSessionManagerHost");
		// Host and port both come from the preferences here, not from the connection. This key
		// string must stay identical to the one the preference is stored under. updatePort reads
		// the same key.
		fPort = preferenceStore.getString("SPDPreferences.standaloneSessionManagerPost");
		// An unset or empty port preference falls back to 4554. updatePort applies the same rule.
		if ((fPort == null) || (fPort.length() == 0))
			fPort = "4554";
		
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
		// preferences, and no threads are copied.
		return new SessionManagerWrapperForStandaloneMgr(fId, fConnectionInfo);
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
	 * This method does nothing since we do not need to start the session manager when running against a remote client.
	 * 
	 * @throws Exception
	 */
	public int startSessionManager(IProgressMonitor monitor) throws Exception
	{
		return 0;
	}

	/** 
	 * No local session manager is used when running against a remote client, so this returns null.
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
		// Unlike the server variant, this never tries to start the session manager. The first
		// ping's outcome is returned directly.
		SPDUtils.logText("SessionManagerWrapperForStandaloneMgr.pingSessionManager - entry");
				
		// Obtain a connection
		Connection con = fConnectionInfo.getSharedConnection();
		ConnectionInfo conInfo = null;
		
		// A fresh ConnectionInfo is taken from the profile only to get a connection. The ping
		// still passes fConnectionInfo.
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
				// The monitor must not be null.
				monitor.subTask(NLS.bind(SPDMessages.ProgressMonitor_PingSessionManager, new String[]{fHostData.getHost(), "" + fHostData.getPort(), DB2ToolingUtils.getHostIPfromConnectionInfo(fConnectionInfo)}));
				return ClientUtility.dbg_PingSessionManager(fConnectionInfo, fHostData.getHost(), fHostData.getPort(), this);
			} 
			catch (UnknownHostException e)
			{
				// UnknownHostException is a subclass of IOException, so its catch must come first
				// to compile. Both report -9906.
				SPDUtils.logError(e);
				return new ErrorMessage(-9906);
			} 
			catch (IOException e)
			{
				SPDUtils.logError(e);
				return new ErrorMessage(-9906);
			} 
			catch (SQLException e)
			{
				SPDUtils.logError(e);
				return new ErrorMessage(e.getErrorCode(), e.getErrorCode(), e.getMessage());
			} 
			catch (Exception e)
			{
				SPDUtils.logError(e);
				// Any other failure is reported as -1, the same code returned when no connection
				// exists.
				return new ErrorMessage(-1);
			}
		}
			
		// This is reached only when no connection could be obtained, either stored or from the
		// profile.
		return new ErrorMessage(-1);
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

		// The length in the header must equal the number of XML bytes written after it.
		MessageHeader header = new MessageHeader((short)10, xmlRequest.length, 0, 0);

		outStream.write(header.getData());
		outStream.write(xmlRequest);
		// Both streams are buffered. Without this flush the request may stay unsent while
		// readReply waits.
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

		// The third header field must match the size of msg.getXmlData(), which is written after
		// the request XML.
		MessageHeader header = new MessageHeader((short)10, xmlRequest.length, msg.getXmlDataSize(), 0);

		outStream.write(header.getData());
		outStream.write(xmlRequest);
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
		// The V4 threads share fields with the non-V4 threads, so starting both kinds leaves only
		// the later thread referenced.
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
	 * @param b - indicates if we are actively debugging or not.
	 */
	public void setActiveDebugging(boolean b) 
	{
		return;
	}

	/**
	 * Reloads the host and port used to contact the session manager.
	 */
	public void updatePort()
	{
		IPreferenceStore preferenceStore = StoredProcedureDebugger.getDefault().getPreferenceStore();
		// Host and port are re-read so that changed preferences take effect, with the same 4554
		// default as the constructor.
		fIp = preferenceStore.getString("SPDPreferences.standaloneSessionManagerHost");
		fPort = preferenceStore.getString("SPDPreferences.standaloneSessionManagerPost");
		if ((fPort == null) || (fPort.length() == 0))
			fPort = "4554";
		fHostData = new HostData(fIp, fPort, fConnectionInfo);		
	}
}
