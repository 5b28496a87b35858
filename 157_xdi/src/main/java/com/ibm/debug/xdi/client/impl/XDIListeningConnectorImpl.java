package com.ibm.debug.xdi.client.impl;

import com.ibm.debug.xdi.XDIListeningConnector2;
import com.ibm.debug.xdi.client.XDITransformManager;
import com.ibm.debug.xdi.common.messages.XDIMessage;
import com.ibm.debug.xdi.common.util.DbgTrace;
import com.ibm.debug.xdi.common.util.SocketUtil;
import com.ibm.debug.xdi.common.util.ThreadInterface;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

/**
 * XDIListeningConnectorImpl is the implementation of the XDIListeningConnector2 interface.
 * <p>
 * This class is responsible for acting as the "debug engine server" and dealing with
 * incomming socket connections. It accepts new connections and returns XDITransformManager objects. The
 * resulting XDITransformManager objects are responsible for maintaining that connection.
 */
public class XDIListeningConnectorImpl implements XDIListeningConnector2
{

  private ServerSocket m_serverSocket;
  private int m_serverSocketPort;
  /**
   * Volatile because the listener thread reads and clears it. accept() sets it back to true
   * before starting each new listener.
   */
  private volatile boolean m_keepListeningForConnections = true;
  private static final String S_BADPORT = "-1";

  @Override
  public String startListening()
    throws IOException
  {
    int xdiPort;

    if (DbgTrace.XDIListeningConnectorImpl)
    {
      DbgTrace.println("XDIListeningConnectorImpl.startListening() - start server socket");
    }

    // Repeated calls reuse the open socket and report its port instead of binding again.
    if (m_serverSocket == null)
    {
      xdiPort = SocketUtil.findUnusedLocalPort();
      // A port of zero or less means no free port was found; fatalRuntimeException always throws.
      if (xdiPort <= 0)
      {
        fatalRuntimeException();
      }
      initServer(xdiPort);
    }
    else
    {
      xdiPort = m_serverSocket.getLocalPort();
    }

    return String.valueOf(xdiPort);
  }

  /**
   * Create default ServerSocket with a specific port.
   */
  public String startListening(int port)
    throws IOException
  {
    int xdiPort;
    if (m_serverSocket == null)
    {
      // The requested port is ignored when a socket is already open.
      if (port <= 0)
      {
        fatalRuntimeException();
      }
      initServer(port);
      xdiPort = port;
    }
    else
    {
      xdiPort = m_serverSocket.getLocalPort();
    }

    return String.valueOf(xdiPort);
  }

  private synchronized void initServer(int portNumber)
    throws IOException
  {
    // Up to 4 binds with 1 second pauses between them: about 3 seconds of sleep before the last
    // IOException is rethrown.
    int connectAttempts = 4;
    int sleepInterval = 1000; // milliseconds
    boolean connected = false;
    int attempts = 0;

    while (!connected)
    {
      try
      {
        // Set before the bind, so after a failure it holds the last port tried.
        m_serverSocketPort = portNumber;
        m_serverSocket = new ServerSocket(portNumber);
        connected = true;
      }
      catch (IOException excp)
      {
        attempts++;
        if (attempts == connectAttempts)
        {
          if (DbgTrace.XDIListeningConnectorImpl)
          {
            DbgTrace.println("XDIListeningConnectorImpl.initServer() FAILED TO START SERVER SOCKET");
          }
          throw (excp);
        }

        try
        {
          // An interrupted sleep simply moves on to the next attempt.
          Thread.sleep(sleepInterval, 0);
        }
        catch (InterruptedException exc2)
        {} //try again
      }
    }

    if (DbgTrace.XDIListeningConnectorImpl)
    {
      DbgTrace.println("XDIListeningConnectorImpl.initServer() - started ServerSocket on port: " + portNumber
          + " m_serverSocket: " + m_serverSocket);
    }
  }

  /**
   * Stop listening on port specified by startListening
   */
  @Override
  public void stopListening()
    throws IOException
  {
    if (DbgTrace.XDIListeningConnectorImpl)
    {
      DbgTrace.println("XDIListeningConnectorImpl.stopListening() - stop server socket");
    }
    if (m_serverSocket != null)
    {
      // Closing makes a blocked accept() in the listener thread throw SocketException, which ends
      // its loop.
      m_serverSocket.close();
      m_serverSocket = null;
    }
  }

  /**
   * accept() waits for a connection on the listening server socket and returns the manager
   * representing it back to the caller. Afterwards further engine connections are accepted
   * in a background thread and added to that manager.
   *
   * @return an instance of XDITransformManagerImpl.
   * @exception IOException - if accepting the connection fails.
   */
  @Override
  public XDITransformManager accept()
    throws IOException
  {
    // Blocks until a client connects; startListening must have opened the server socket first.
    Socket socket = waitForConnection();

    // continue setting up the connection
    XDITransformManagerImpl mgr = new XDITransformManagerImpl(socket);
    // Spawn the ListeningForConnectionThread
    KeepListeningForConnections listener = new KeepListeningForConnections(mgr);

    //Server Socket may have been closed
    if (m_serverSocket != null)
    {
      m_keepListeningForConnections = true;
      listener.startThread();
    }

    return mgr;
  }

  private Socket waitForConnection()
    throws IOException
  {
    if (DbgTrace.XDIListeningConnectorImpl)
    {
      DbgTrace.println("XDIListeningConnectorImpl.accept() - Waiting for a connection on port"
          + m_serverSocketPort);
      if (m_serverSocket == null)
      {
        DbgTrace.println(". . . m_serverSocket == null ! ! !");
      }
    }
    Socket socket = m_serverSocket.accept();
    if (DbgTrace.XDIListeningConnectorImpl)
    {
      DbgTrace.println("XDIListeningConnectorImpl.accept() - Connection established");
    }

    return socket;
  }

  /**
   * After the first connection is established, keep listening for more engine connections
   */
  private class KeepListeningForConnections
    implements Runnable, ThreadInterface	
  {
    private Thread my_thread;

    public KeepListeningForConnections(XDITransformManagerImpl mgr)
    {
      m_mgr = mgr;
    }

    @Override
    public void run()
    {
      // Any IOException, not only a closed socket, stops accepting further engine connections.
      while (m_keepListeningForConnections && m_serverSocket != null)
      {
        Socket socket;
        try
        {
          socket = waitForConnection();
          m_mgr.addDebugEngineConnection(socket);
        }
        catch (SocketException e)
        {
          m_keepListeningForConnections = false;
          if (DbgTrace.KeepListeningForConnections)
          {
            DbgTrace.println("XDIListeningConnectorImpl.accept() - server socket closed, stopped waiting"
                + " for a connection on port" + m_serverSocketPort);
          }
        }
        catch (IOException e)
        {
          m_keepListeningForConnections = false;
        }
      }

    }

    public void stopThread()
    {
      if (DbgTrace.KeepListeningForConnections)
      {
        DbgTrace.println("KeepListeningForConnections.stopThread()");
      }
    }

    public void startThread()
    {
      if (DbgTrace.KeepListeningForConnections)
      {
        DbgTrace.println("KeepListeningForConnections.startThread()");
      }

      my_thread = new Thread(this);
      my_thread.setName("Listening for engine connections");

      // The stored daemon flag is applied before start(), since Thread.setDaemon throws once the
      // thread is alive. It defaults to false, so this thread keeps the JVM running until the
      // socket closes.
      setDaemonThread(m_daemon);

      my_thread.start();
    }

    private boolean m_daemon = false;

    public void setDaemonThread(boolean b)
    {
      if (DbgTrace.KeepListeningForConnections)
      {
        DbgTrace.println("KeepListeningForConnections.setDaemonThread(" + b + ");");
      }

      m_daemon = b;

      if (my_thread != null)
        my_thread.setDaemon(m_daemon);
    }

    public boolean isAliveThread()
    {
      return false;
    }

    private final XDITransformManagerImpl m_mgr;
  }

  /**
   * Starts listening on the first free port in the range firstPort..lastPort.
   *
   * @return the port number, or "-1" if no port could be used.
   */
  @Override
  public String startListening(int firstPort, int lastPort)
  {
    int xdiPort;
    if (m_serverSocket == null)
    {
      if (firstPort <= 0)
      {
        return S_BADPORT;
      }

      // Each busy port goes through initServer's retries, costing about 3 seconds; a busy range
      // 5000..5002 takes about 9 seconds before returning "-1".
      for (xdiPort = firstPort; xdiPort <= lastPort; xdiPort++)
      {
        try
        {
          initServer(xdiPort);
          break;
        }
        catch (Exception exc)
        {
          continue; // try the next port number.
        }
      }

      // The loop leaves xdiPort at lastPort + 1 when every port failed, and also when lastPort is
      // below firstPort.
      if (xdiPort > lastPort)
      {
        return S_BADPORT;
      }
    }
    else
    {
      xdiPort = m_serverSocket.getLocalPort();
    }

    return String.valueOf(xdiPort);
  }

  private void fatalRuntimeException()
  {
    String msg = XDIMessage.getFormattedString("ER_SERVER_SOCKET_PORT");
    XDIMessage.issueMessage(msg);
    throw new RuntimeException(msg);
  }

  public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004,2008. All rights reserved.";
}
