package com.ibm.debug.spd.internal.smgr;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Debug Session Manager: accepts socket connections from clients and servers and dispatches them to handler threads.
 */
public class SessionManager implements Runnable
{
	// Manager port range defaults
    public	static final int   PORT_FROM        = 8000;
    public	static final int   PORT_TO          = 8050;

	// Log levels
    public	static final int   LOG_LEVEL_1      = 1;
    public	static final int   LOG_LEVEL_2      = 2;

	// Manager code level
	public  static final String CODE_LEVEL       = "130502";

    protected Hashtable<String, SessionClient> mClients = new Hashtable<String, SessionClient>();

    protected int     mMgrPort       ;  //Port used for IP connections
    protected boolean mMustExit      ;  //Set to true to terminate the session manager
    protected int mIdleTimeOut ;

    protected static String mLogFile; // The log file

    //jvmIP -> JvmInfo (port range of the debug JVMs at that IP)
    protected Hashtable<String, JvmInfo> mJvms = new Hashtable<String, JvmInfo>();

    protected int mLogLevel = LOG_LEVEL_1;

    protected StopTimerThread mStopTimer = new StopTimerThread(); //timer thread, started with an idle timeout

    private boolean mStartedOK;

    // Message line processors
    private SessionClientProcessorForInitTerm mProcessorForInitTerm   = new SessionClientProcessorForInitTerm(this);
    private SessionClientProcessorForReq      mProcessorForReq        = new SessionClientProcessorForReq(this);
    private SessionClientProcessorForRecv     mProcessorForRecv       = new SessionClientProcessorForRecv(this);

    private SessionClientProcessorV4          mProcessorForInitTermV4 = new SessionClientProcessorV4(this);
    private SessionClientProcessorV4          mProcessorForRecvV4     = new SessionClientProcessorV4(this);
    private SessionClientProcessorV4          mProcessorForReqV4      = new SessionClientProcessorV4(this);

    // Methods to access message line processors
    public SessionClientProcessorForInitTerm getProcessorForInitTerm()
    {
        return mProcessorForInitTerm;
    }

    public SessionClientProcessorForReq getProcessorForReq()
    {
        return mProcessorForReq;
    }

    public SessionClientProcessorForRecv getProcessorForRecv()
    {
        return mProcessorForRecv;
    }

    public SessionClientProcessorV4 getProcessorForInitTermV4()
    {
        return mProcessorForInitTermV4;
    }

    public SessionClientProcessorV4 getProcessorForReqV4()
    {
        return mProcessorForReqV4;
    }

    public SessionClientProcessorV4 getProcessorForRecvV4()
    {
        return mProcessorForRecvV4;
    }

    public SessionManager()
    {
        super();
    }

    public SessionManager(String logFile)
    {
        super();
        mLogFile = logFile;
    }

    public void setPort(int port)
    {
    	mMgrPort = port;
    }

    public long getPort()
    {
      return mMgrPort;
    }

    public void  setIdleTimeout(int idleTimeOut)
    {
      if ( idleTimeOut > 0 )
        mIdleTimeOut = idleTimeOut;
      else
        mIdleTimeOut = -1;
    }

    public void  setLogFile(String logFile)
    {
      mLogFile = logFile;
    }

    /**
     * This method creates a server socket and waits for connections from the clients
     */
    public void startService() throws IOException, Exception
    {
        mStartedOK    = true;                        //Assume everything will be OK
        mMustExit    = false;                        //Set the must exit flag to false

        // Get this manager IP address
		InetAddress address = InetAddress.getLocalHost();

        // Create the socket to accept connections
       	ServerSocket server = new ServerSocket(mMgrPort);
       	try
       	{

        System.out.println("Debug Session Manager started on IP: " + address.getHostAddress() + " - port: " + mMgrPort);
        System.out.println("Host address: " + address.getHostAddress().toString());
        System.out.println("mIdleTimeOut: " + mIdleTimeOut + "(minutes)");
        log("Debug Session Manager started on IP: " + address.getHostAddress() + " - port: " + mMgrPort);
        log("mIdleTimeOut: " + mIdleTimeOut + "(minutes)");

        String lvl = "Code Level: " + CODE_LEVEL;
        System.out.println(lvl);
        log(lvl);

        String version = "Version: " + "4.0";
        System.out.println(version);
        log(version);

        if ( ( mIdleTimeOut > 0 ) && ( mStopTimer != null ) )
        {
          mStopTimer.setMgrPort(mMgrPort);
          mStopTimer.setTimeout(mIdleTimeOut);
          mStopTimer.start();
        }

        // Accept connections until told to exit
        while (!mMustExit)
        {
        	Socket s = null;
        	try
        	{
        		// Wait for a client
        		s = server.accept();

        		// Found a client: save its IP address/port for output purposes
        		InetAddress cliAddr = s.getInetAddress();
                String hostMetadata = "Host address: " + cliAddr.getHostAddress() + "; Host name: " + cliAddr.getHostName() +
                		"; port: " + s.getPort() + "; local port: " + s.getLocalPort();

                // Get the streams for the communication with the peer
                BufferedInputStream in = new BufferedInputStream(s.getInputStream());
            	BufferedOutputStream out = new BufferedOutputStream(s.getOutputStream());

                // Read the header of the first message
            	PSMDMgrMessageHeader header = new PSMDMgrMessageHeader();
            	SessionUtil.readBytes(in,header.getData());

            	// Print out the remote socket address
            	log("RemoteSocketAddress    : " + s.getRemoteSocketAddress());

            	if (header.getMessageType() == 0 && header.getErrorCode() == 0)
            	{
            		// Shutdown request: terminate the manager
            		mMustExit = true; //Set the must exit flag to true

            		log("SessionManager.serviceRequests - END_MANAGER begin...");

            		// Terminate the session manager
            		shutdown();

            		log("SessionManager.serviceRequests - END_MANAGER shutdown");

            		// Reply to the client
            		byte[] xmlReply = PSMDMgrComposer.composePSMDReply(0,"ok");
            		header = new PSMDMgrMessageHeader(xmlReply.length,0,0,0);
            		out.write(header.getData());
            		out.write(xmlReply);
            		out.flush();

            		log("SessionManager.serviceRequests - END_MANAGER send reply");

            		// Close all the streams
            		in.close();
            		out.close();
            		s.close();

            		log("SessionManager.serviceRequests - END_MANAGER close streams");
            	}
            	else // Not in the END process: process other messages depending on their type
            	{
            		// Message types below 999 come from clients
            		if ( header.getMessageType() < 999 )
            		{
            			if ( header.getMessageType() > 10 &&
            				 header.getMessageType() != 40 )
            			{
            				// Type 50 is only for Client Protocol Version 4
            				if ( header.getMessageType() == 50 )
            				{
            					SessionClientThreadV4 pt = new SessionClientThreadV4(this,s,in,out,header,hostMetadata);
            					pt.start();
            				}
            				else
            				{
            					// Various kind of requests
            					SessionClientThread pt = new SessionClientThread(this,s,in,out,header,hostMetadata);
            					pt.start();
            				}
            			}
            			else
            			{
            				// Single request handled in its own thread
            				SessionClientThread1Req pt = new SessionClientThread1Req(this,s,in,out,header,hostMetadata);
                            pt.start();
            			}
            		}
            		else // Here for: server connections
            		{
            		  if ( header.getMessageType() == 1030 ) // Server start line
            		  {
            		    SessionServerThread pt = null;
            			pt = new SessionServerThread(this,s,in,out,header,s.getInetAddress(),hostMetadata);
                        pt.start();
            		  }
      			      else if ( header.getMessageType() == 1210 ) // V4 main connection with Server
      			      {
                    SessionServerThreadMainConn pt = new SessionServerThreadMainConn(this,s,in,out,header,s.getInetAddress(),hostMetadata);
                    pt.start();
      			      }
                else if ( header.getMessageType() == 1250 ) // V4 connection with non-blocking thread
                {
                    SessionServerThreadNonBlockConn pt = new SessionServerThreadNonBlockConn(this,s,in,out,header,s.getInetAddress(),hostMetadata);
                    pt.start();
                }
                else                                                 // Other requests
            		  {
            			  SessionServerThread1Req pt = new SessionServerThread1Req(this,s,in,out,header,s.getInetAddress(),hostMetadata);
                          pt.start();
            		  }
              }
            	}
        	}
        	catch(SocketException se)
        	{
                SPDUtils.logError(se);
                if (s != null)
                {
                    try { s.close(); } catch (IOException ce) { }
                }
        	}
        }
       	}
       	finally
       	{
       		server.close();
       	}
        log("SessionManager.serviceRequests - MAIN Thread exits");
        System.out.println("SessionManager.serviceRequests - MAIN Thread exits");
    }

    /**
     * Shuts down the session manager. This is performing in the following steps
     *	- Closes all clients
     */
    protected void shutdown() throws IOException, Exception
    {
        Enumeration<SessionClient> e = mClients.elements();

        // Loop for all the connected clients
        while (e.hasMoreElements())
        {
        	// Get the client
            SessionClient cli = e.nextElement();

            // Close the client
        	cli.shutdown();
        }
    }

    // Adds a client with the given client id
    public void addClient(String cliId, SessionClient cli)
    {
    	// Just put the client in the hash table
        mClients.put(cliId,cli);
    }

    // Removes the client with the given client id
    public SessionClient remClient(String clientId)
    {
    	// Remove the client from the hash table
    	SessionClient cli = mClients.remove(clientId);

    	// If the client was found, shut it down
    	if (cli != null)
    		cli.shutdown();

    	// Return the client that was removed
        return cli;
    }

    public SessionClient getClient(String clientId)
    {
    	if (clientId != null)
    	{
    		// Get the client from the hash table
            return mClients.get(clientId);
    	}
    	else
    	{
    		return null;
    	}
    }

    public StopTimerThread getStopTimer() { return mStopTimer; }

    public long getIdleTimeOut() { return mIdleTimeOut; }

    public int getMgrPort() { return this.mMgrPort; }

    public void setJVMPortRange(PSMDMgrNode node, String dbgServerIP)
    {
      String jvmIP = node.getJVMDebugIP();
      JvmInfo jvm = null;
      if ( jvmIP == null || jvmIP.length() == 0 ) jvmIP = dbgServerIP;
      jvm = mJvms.get(jvmIP);
      if ( jvm != null )
        jvm.setPortRange(node.getFrom(), node.getTo());
      else
      {
        //Note that a zero or negative from or to value in PSMDMgrNode, means that the default values should be used
        int pfrom = SessionManager.PORT_FROM;
        int pto = SessionManager.PORT_TO;
        if ( node.getFrom() > 0 && node.getTo() > node.getFrom() )
        {
          pfrom = node.getFrom();
          pto = node.getTo();
        }
        jvm = new JvmInfo(jvmIP, pfrom, pto);
        mJvms.put(jvmIP,jvm);
      }
    }

    public int reserveJVMPort(PSMDMgrNode node, String dbgServerIP)
    {
      String jvmIP = node.getJVMDebugIP();
      JvmInfo jvm = null;
      if ( jvmIP == null || jvmIP.length() == 0 ) jvmIP = dbgServerIP;
      jvm = mJvms.get(jvmIP);
      if ( jvm != null )
        return jvm.reservePort();
      return -1;
    }

    public int reserveAlternateJVMPort(PSMDMgrNode node, String dbgServerIP)
    {
      String jvmIP = node.getJVMDebugIP();
      JvmInfo jvm = null;
      if ( jvmIP == null || jvmIP.length() == 0) jvmIP = dbgServerIP;
      jvm = mJvms.get(jvmIP);
      if ( jvm != null )
        return jvm.reserveAlternatePort(node.getPort());
      return -1;
    }

    public void releaseJVMPort(PSMDMgrNode node, String dbgServerIP)
    {
      String jvmIP = node.getJVMDebugIP();
      JvmInfo jvm = null;
      if ( jvmIP == null || jvmIP.length() == 0 ) jvmIP = dbgServerIP;
      jvm = mJvms.get(jvmIP);
      if ( jvm != null )
        jvm.releasePort(node.getPort());
    }

    public static String getTimeStr()
    {
      SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd-HH:mm:ss.SSS");
      Date today = new Date();
      return(formatter.format(today));
    }

    // Tells whether there is a log file
    public static boolean doLog()
    {
      if ( mLogFile != null )
        return true;
      else
        return false;
    }

    public static void  logTime(String msg)
    {
    }


    /**
     * Runs the service in its own thread.
     */
    @Override
    public void run()
    {
        try
        {
          startService();
        }
        catch(Exception e)
        {
            SPDUtils.logError(e);
            mStartedOK = false;
            System.out.println("Session Manager cannot start service");
        }
    }

    public void terminateManager()
    {
        SessionUtil.terminateManager(mMgrPort);
    }

    public boolean isStartedOK()
    {
        return mStartedOK;
    }

    public static void log(String msg)
    {
      // Log the message with the session manager prefix
      SPDUtils.logText("SMGR." + msg);
    }

    public static void logX(String msg, byte[] xml)
    {
    }

    public static void logDot()
    {
    }
}
