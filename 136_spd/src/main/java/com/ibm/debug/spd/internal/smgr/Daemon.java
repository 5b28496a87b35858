/*
 * Command-line entry point that parses port, idle timeout and log options, then runs a
 * SessionManager with them. Options match case-insensitively and may come as separate arguments or
 * as one whitespace-separated string; unknown tokens are ignored. A help request prints usage and
 * returns without starting the service. Otherwise the process exits once startService returns.
 */
package com.ibm.debug.spd.internal.smgr;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.sql.SQLException;
import java.util.StringTokenizer;

public class Daemon {

  private static final String CMD_HELP      = "-help";
  private static final String OPT_PORT      = "-port";
  private static final String OPT_TIMEOUT   = "-timeout";
  private static final String OPT_LOG       = "-log";

  private static final int HELP = 1;

  protected static int    mPort;
  protected static int    mTimeout;
  protected static String mLog;

  protected static int    cmd;

  public static void startDaemon(int iPort, int idleTimeOut) throws SQLException, Exception
  {
    SessionManager mgr = new SessionManager();
    // Any timeout of zero or below is passed on as -1.
    if (idleTimeOut <= 0)
            idleTimeOut = -1;
    mgr.setPort(iPort);
    mgr.setIdleTimeout(idleTimeOut);
    mgr.startService();
    // Ends the JVM once the service returns, so a caller of startDaemon does not regain control
    // normally.
    System.exit(0);
  }

  public static void startDaemon(int iPort, int idleTimeOut, String logFile) throws SQLException, Exception
  {
    SessionManager mgr = new SessionManager(logFile);
    if (idleTimeOut <= 0)
            idleTimeOut = -1;
    mgr.setPort(iPort);
    mgr.setIdleTimeout(idleTimeOut);
    mgr.startService();
    System.exit(0);
  }
  
  public static void main(String[] args) {
    try
    {
      for (int ti=0; ti<args.length; ti++)
      {
        SessionManager.log("args["+ti+"]: "+args[ti]);
        System.out.println("args["+ti+"]: "+args[ti]);
      }

      cmd = 0;
      // Defaults are port 4554 and timeout -1, used when the option is not given.
      mPort = 4554;
      mTimeout = -1;
      // A single argument is split on whitespace, so "-port 5000 -log x.log" passed as one string
      // sets both the port and the log.
      if ( args.length == 1 )
      {
        // maybe all parms are in one string
        StringTokenizer st = new StringTokenizer(args[0]);
        String tok = null;
        while (st.hasMoreTokens())
        {
          tok = st.nextToken();
          if ((CMD_HELP.equalsIgnoreCase(tok)) || ("?".equals(tok)))
            cmd = HELP;
          else if (OPT_PORT.equalsIgnoreCase(tok))
          {
            tok = st.nextToken();
            mPort = Integer.parseInt(tok);
          }
          else if (OPT_TIMEOUT.equalsIgnoreCase(tok))
          {
            tok = st.nextToken();
            mTimeout = Integer.parseInt(tok);
          }
          else if (OPT_LOG.equalsIgnoreCase(tok))
          {
            mLog = st.nextToken();
          }
        }
      }
      else
      {
        for (int i=0; i<args.length; i++)
        {
          if ((CMD_HELP.equalsIgnoreCase(args[i])) || ("?".equals(args[i])))
          {
              cmd = HELP;
          }
          else if (OPT_PORT.equalsIgnoreCase(args[i]))
          {
            // The value is the following argument. A missing or non-numeric value throws, and the
            // outer catch logs it without starting the service.
            i++;
            mPort = Integer.parseInt(args[i]);
          }
          else if (OPT_TIMEOUT.equalsIgnoreCase(args[i]))
          {
            i++;
            mTimeout = Integer.parseInt(args[i]);
          }
          else if (OPT_LOG.equalsIgnoreCase(args[i]))
          {
            i++;
            mLog = args[i];
          }
        }
      }

      // Help takes precedence over any other options given with it; they are parsed but never
      // used.
      switch(cmd)
      {
      case HELP:
        printHelp();
        return;
      }

      if (mLog != null)
            startDaemon(mPort, mTimeout, mLog);
      else
          startDaemon(mPort, mTimeout);
    }
    catch (Exception e)
    {
      SPDUtils.logError(e);
    }

  }
  
  protected static void printHelp()
  {
    System.out.println("Usage: java Daemon [-options]\n");
    System.out.println("where options include:");
    System.out.println("\t-help");
    System.out.println("\t-port\t<port number that session mgr will listen>");
    System.out.println("\t-timeout\t<idle timeout in second>");
    System.out.println("\t-log\t<location of log file>");
  }

}
