/*
 * Runs the debug session manager as a thread. It listens on one server port, reads a message
 * header from each accepted socket, and hands the socket to a client thread or a debug server
 * thread chosen by the header's message type. Type 0 instead shuts every client down and ends the
 * loop. It holds the table of session clients by id, which client threads and request processors
 * look up, and per-IP JVM debug port ranges from which ports are reserved and released. Logging is
 * static and appends to one file only when a log file name has been given.
 */
package com.ibm.debug.spd.plsql.internal.smgr;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class SessionManager extends Thread
{
   /**
    * Session clients keyed by client id; filled by addClient and emptied by remClient.
    */
   protected Hashtable<String, SessionClient> mClients;

   /**
    * Default JVM debug port range, used when a new JVM entry is given no valid range of its own.
    */
   public final static int PORT_FROM = 8000;
   public final static int PORT_TO   = 8050;
   public static final int LOG_LEVEL_1 = 1;
   public static final int LOG_LEVEL_2 = 2;
   
   protected int mMgrPort;
   protected boolean mMustExit;
   protected long mIdleTimeOut; 
   /**
    * Static, so the log file set through any constructor governs logging for the whole process;
    * null turns all logging off.
    */
   protected static String mLogFile;
   /**
    * Port ranges keyed by JVM debug IP address.
    */
   protected Hashtable<String, JvmInfo> mJvms;
   protected int mLogLevel;
   
   /**
    * Created with the manager but started only when startService sees a positive idle timeout;
    * client threads reset it after each handled request.
    */
   protected StopTimerThread mStopTimer;

   // Processors of the client message lines: initialize/terminate/ping (1), requests and
   // commands (2), report fetch (3)
   private SessionClientReqProcessor     mClientProcessor1 = new SessionClientReqProcessor(this);
   private SessionClientProcessorForReq  mClientProcessor2 = new SessionClientProcessorForReq(this);
   private SessionClientProcessorForRecv mClientProcessor3 = new SessionClientProcessorForRecv(this);

   public SessionClientReqProcessor getClientProcessor1()
   {
     return mClientProcessor1;
   }

   public SessionClientProcessorForReq getClientProcessor2()
   {
     return mClientProcessor2;
   }

   public SessionClientProcessorForRecv getClientProcessor3()
   {
     return mClientProcessor3;
   }
   /**
    * Created on the first getInstance call; constructing a SessionManager directly does not set
    * it.
    */
   private static SessionManager mInstance;
   private boolean mStartedOK;


   public static SessionManager getInstance() {
     if (mInstance==null) {
       mInstance = new SessionManager();
     }
   return mInstance;
}



   
   
   
   
   
   /**
    * Sets up empty client and JVM tables, log level 1 and an unstarted stop timer. The code level
    * line goes to standard output, and to the log only when a log file is already set.
    */
   public SessionManager()
   {
     String lvl = "Code Level: 081202";
     System.out.println(lvl);
     log(lvl);
     this.setName("Session Manager");
     mClients = new Hashtable<String, SessionClient>();
     mJvms = new Hashtable<String, JvmInfo>();
     mLogLevel = 1;
     mStopTimer = new StopTimerThread();
   }

   public SessionManager(String logFile)
   {
     this();
     mLogFile = logFile;
   }

   public void setPort(int port)
   {
     mMgrPort = port;
   }

   public int getPort()
   {
     return mMgrPort;
   }

   // if idleTimeOut minutes pass with no requests and no running routines,
   // the server stops running... unless idleTimeout == -1 meaning never stops
   public void setIdleTimeout(int idleTimeOut)
   {
     // Minutes become milliseconds, e.g. 5 gives 5*1000*60 = 300000; zero or a negative value
     // gives -1, which keeps startService from starting the stop timer.
     if (idleTimeOut>0) {
       mIdleTimeOut = idleTimeOut*1000*60;
     } else {
       mIdleTimeOut = -1;
     }
   }


   public void startService() throws IOException, Exception
   {
     mStartedOK = true;
     InetAddress address = InetAddress.getLocalHost();
     // This socket is closed by the finally below however the accept loop ends.
     ServerSocket server = new ServerSocket(mMgrPort);
     try {
     System.out.println("Debug Session Manager started on IP: " + address.getHostAddress() +
                        " - port: " + mMgrPort);
     System.out.println("idleTimeOut: " + mIdleTimeOut);
     log("Debug Session Manager started on IP: " + address.getHostAddress() +
         " - port: " + mMgrPort);
     log("idleTimeOut: " + mIdleTimeOut);

     if (mIdleTimeOut > 0) {
       mStopTimer.setMgrPort(mMgrPort);
       mStopTimer.setTimeout(mIdleTimeOut);
       mStopTimer.start();
     }

     while (!mMustExit)
     {
       try
       {
         Socket s = server.accept();
         BufferedInputStream inStream = new BufferedInputStream(s.getInputStream());
         BufferedOutputStream outStream = new BufferedOutputStream(s.getOutputStream());
         PSMDMgrMessageHeader header = new PSMDMgrMessageHeader();
         try {
           // An exception while reading the header closes this socket and is rethrown. A
           // SocketException is caught at the bottom of the loop and accepting goes on; any other
           // exception leaves startService and reaches run.
           SessionUtil.readBytes(inStream, header.getData());
         } catch (Exception ex) {
           s.close();
           throw ex;
         }
         SessionThread pt;

         // message type 0 ends the manager
         if (header.getMessageType() == 0) {
           // after shutdown, us must exit
           mMustExit = true;
           log("SessionManager.serviceRequests - END_MANAGER begin...");
           shutdown();
           log("SessionManager.serviceRequests - END_MANAGER shutdown");
           // compose & send XML reply...
           byte[] xmlReply = PSMDMgrComposer.composePSMDReply(0, "ok");
           // The reply header is built from the XML reply's length, and the header bytes are
           // written before the XML.
           header = new PSMDMgrMessageHeader(xmlReply.length, 0, 0, 0);
           outStream.write(header.getData());
           outStream.write(xmlReply);
           outStream.flush();
           log("SessionManager.serviceRequests - END_MANAGER send reply");

           inStream.close();
           outStream.close();
           s.close();

           log("SessionManager.serviceRequests - END_MANAGER close streams");
         } else {
           // types below 999 come from clients, the rest from debug servers
           if (header.getMessageType() < 999) {
		     // Example: type 25 or 30 gets a SessionClientThread, which keeps reading requests on
		     // this socket; types up to 10, and type 40, get a SessionClientThread1Req; 999 and
		     // above get a SessionServerThread, which is also given the peer address.
		     if (header.getMessageType() > 10
		           && header.getMessageType() != 40) {
               pt = new SessionClientThread(this, inStream, outStream, header);
               pt.start();
		     }
             else {
               pt = new SessionClientThread1Req(this, inStream, outStream, header);
               pt.start();
             }
           } else {
             pt = new SessionServerThread(this, inStream, outStream, header, s.getInetAddress());
             pt.start();
           }
         }
       }
       catch (SocketException e)
       {
         e.printStackTrace();
       }
     }
     } finally {
       server.close();
     }
     log("SessionManager.serviceRequests - MAIN Thread exits");
   }

   protected void shutdown() throws IOException, Exception
   {
     // Calls shutdown on every registered client but leaves each one in the table.
     Enumeration<SessionClient> e = mClients.elements();
     SessionClient cli;

     while (e.hasMoreElements())
     {
       cli = e.nextElement();
       cli.shutdown();
     }
   }

   public SessionClient addClient(PSMDMgrNode topNode)
   {
     // The request's first child carries the client id, and each SupportedRoutines child lists
     // routine nodes whose type and language are recorded on the new client. A new client with an
     // id already present replaces the old entry.
     PSMDMgrNode node = topNode.getFirstNode();
     SessionClient cli = new SessionClient(node.getClientId());
     PSMDMgrNode pNode, rtnNode;

     for (pNode=node.getFirstNode(); pNode!=null; pNode=node.getNextNode()) {
       if ("SupportedRoutines".equals(pNode.getNodeName())) {
         for (rtnNode=pNode.getFirstNode(); rtnNode!=null; rtnNode=pNode.getNextNode()) {
           cli.addSupportType(rtnNode.getType(),rtnNode.getLanguage());
         }
       }
     }

     mClients.put(node.getClientId(),cli);

     return cli;
   }

   public SessionClient remClient(String clientId)
   {
     SessionClient cli = mClients.remove(clientId);
     cli.shutdown();

     return cli;
   }

   public SessionClient getClient(String clientId)
   {
     // Hashtable rejects null keys, so a null id is answered with null here instead of reaching
     // get.
     if (clientId != null) {
       return mClients.get(clientId);
     } else {
       return null;
     }
   }

   public StopTimerThread getStopTimer()
   {
     return mStopTimer;
   }



   public void setJVMPortRange(PSMDMgrNode node, String dbgServerIP)
   {
     // A missing or empty JVM debug IP falls back to the debug server's address; the reserve and
     // release methods use the same rule, so all of them find the same entry.
     String jvmIP = node.getJVMDebugIP();
     if ((jvmIP == null) || (jvmIP.length()==0)) {
       jvmIP = dbgServerIP;
     }
     JvmInfo jvm = mJvms.get(jvmIP);
     // An existing entry takes the node's range as given. A new one uses it only when from > 0 and
     // to > from: 9000 to 9010 is kept, while 9010 to 9000 or 0 to 9010 falls back to 8000 to
     // 8050.
     if (jvm != null) {
       jvm.setPortRange(node.getFrom(),node.getTo());
     } else {
       int pfrom = PORT_FROM;
       int pto   = PORT_TO;
       if (node.getFrom()>0 && node.getTo()>node.getFrom()) {
         pfrom = node.getFrom();
         pto   = node.getTo();
       }
       jvm = new JvmInfo(jvmIP,pfrom,pto);
       mJvms.put(jvmIP,jvm);
     }
   }

   public int reserveJVMPort(PSMDMgrNode node, String dbgServerIP)
   {
     String jvmIP = node.getJVMDebugIP();
     if ((jvmIP == null) || (jvmIP.length()==0)) {
       jvmIP = dbgServerIP;
     }
     // Returns -1 until setJVMPortRange has registered an entry for this IP; otherwise JvmInfo
     // picks the port.
     JvmInfo jvm = mJvms.get(jvmIP);
     if (jvm != null) {
       return jvm.reservePort();
     } else {
       return -1;
     }
   }

   public int reserveAlternateJVMPort(PSMDMgrNode node, String dbgServerIP)
   {
     String jvmIP = node.getJVMDebugIP();
     if ((jvmIP == null) || (jvmIP.length()==0)) {
       jvmIP = dbgServerIP;
     }
     JvmInfo jvm = mJvms.get(jvmIP);
     if (jvm != null) {
       // The port named in the node is passed on as the alternate to reserve; -1 again when the IP
       // has no entry.
       return jvm.reserveAlternatePort(node.getPort());
     } else {
       return -1;
     }
   }

   public void releaseJVMPort(PSMDMgrNode node, String dbgServerIP)
   {
     String jvmIP = node.getJVMDebugIP();
     if ((jvmIP == null) || (jvmIP.length()==0)) {
       jvmIP = dbgServerIP;
     }
     JvmInfo jvm = mJvms.get(jvmIP);
     // Releasing on an IP with no entry does nothing.
     if (jvm != null) {
       jvm.releasePort(node.getPort());
     }
   }

   public static String getTimeStr()
   {
     SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss.SSS");
     Date today = new Date();
     return formatter.format(today);
   }

   /**
    * True exactly when a log file is set, so callers can skip building log text.
    */
   public static boolean doLog()
   {
     if (mLogFile != null) {
       return true;
     } else {
       return false;
     }
   }

   public static void log(String msg)
   {
     if (mLogFile != null) {
       try {
         // Each call opens the file in append mode, writes one time-stamped line and closes it;
         // any failure is swallowed, so logging errors never reach the caller.
         PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(mLogFile, true)));
         if (out != null) {
           out.println(getTimeStr()+" "+msg);
           out.close();
         }
       } catch (Exception e) {
       }
     }
   }

   public static void logX(String msg, byte[] xml)
   {
     if (mLogFile != null) {
       try {
         PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(mLogFile, true)));
         if (out != null) {
           int len;
           String s;

           out.println(getTimeStr()+" "+msg);
           // Each row covers 10 bytes: first the hex, then two spaces of padding per missing byte,
           // then the same bytes as UTF-8 text after "| ". For example, 23 bytes give rows of 10,
           // 10 and 3, and the last row is padded by 14 spaces.
           for (int i=0; i<xml.length; i+=10) {

             len = 10;
             if (xml.length-i < 10) {
               len = xml.length - i;
             }
             s = new String(xml, i, len, "UTF-8");
             out.print(SessionUtil.byteToHexString(xml, i, len));
             for (int j=0; j<(10-len); j++) {
               out.print("  ");
             }
             out.println("| "+s);
           }
           out.close();
         }
       } catch (Exception e) {
       }
     }
   }

   /**
    * A lone dot marks each polled report request without logging its XML.
    */
   public static void logDot()
   {
     if (mLogFile != null) {
       try {
         PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(mLogFile, true)));
         if (out != null) {
           out.println(".");
           out.close();
         }
       } catch (Exception e) {
       }
     }
   }

   public static void logTime(String msg)
   {

   }

   /**
    * Any exception from startService, such as failing to bind the port, marks the start as failed
    * and is printed and logged.
    */
   public void run() {
     try {
       startService();
     } catch (Exception e) {
       mStartedOK = false;
       e.printStackTrace();
       log("SessionManager.run - " + e);
     }
   }

   public void terminateManager(int port)
   {
     // Uses the port passed in, not mMgrPort.
     SessionUtil.terminateManager(port);
   }
   
}
