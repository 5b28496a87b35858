/*
 * Starts a local zPICL debug engine for an incoming daemon connection and relays that connection's
 * socket to the engine over localhost. launch finds the daemon input by the configuration's "Key"
 * and takes the port from preferences, or a free ephemeral one. It starts the engine with the
 * probe's protocol version, then retries a connection to the engine before starting two
 * PortForwarderThread instances that copy bytes in opposite directions. Each forwarder holds its
 * partner, so a failure on one side stops both. Two static helpers report whether the running
 * product's application is the headless code coverage collector or the CLIP application.
 */
package com.ibm.debug.pdt.launch.internal.zpicl;

import com.ibm.debug.daemon.IDaemonSupport;
import com.ibm.debug.daemon.NameValuePair;
import com.ibm.debug.daemon.internal.core.DaemonCore;
import com.ibm.debug.pdt.core.IPDTzPICLDebuggerEngine;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLPreferences;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate2;

public class IncomingZPICLLaunchConfigDelegate implements ILaunchConfigurationDelegate2, IDaemonSupport
{
  public static final String HEADLESS_CC_APPLICATION_ID = "com.ibm.debug.pdt.codecoverage.collector.application";
  public static final String HEADLESS_CLIP_APPLICATION_ID = "com.ibm.debug.clip.application";

  /**
   * Copies bytes from one stream to another until end of stream or an I/O error.
   * setComplementThread must be called before start, because the error path calls stopForwarding
   * on fComplementThread.
   */
  class PortForwarderThread extends Thread
  {
    private DataInputStream fReadStream;
    private DataOutputStream fWriteStream;
    private PortForwarderThread fComplementThread;
    /**
     * Cleared by stopForwarding, which either this thread or its partner may call, so the loop
     * ends after the current read or write returns.
     */
    private boolean fContinue = true;

    public PortForwarderThread(String name, DataInputStream readStream, DataOutputStream writeStream)
    {
      super(name);

      this.fReadStream = readStream;
      this.fWriteStream = writeStream;
    }

    public void setComplementThread(PortForwarderThread complementThread)
    {
      this.fComplementThread = complementThread;
    }

    public void run()
    {
      // Each pass forwards at most 2304 bytes and writes exactly the count just read, so a
      // 5000-byte burst goes out as chunks no larger than that.
      byte[] readBuffer = new byte[2304];
      int numberOfBytesRead = 0;

      while (this.fContinue)
      {
        try
        {
          numberOfBytesRead = this.fReadStream.read(readBuffer);

          // read returns -1 at end of stream. Closing these socket streams closes their sockets,
          // so the partner's next read or write fails and it stops too.
          if (numberOfBytesRead > 0)
          {
            this.fWriteStream.write(readBuffer, 0, numberOfBytesRead);
          }
          else
          {
            //
            // We have receive EOF, quit
            //
            stopForwarding();
          }
        }
        catch (IOException ce)
        {
          //
          // Shutdown down both sides of the channel
          //
          stopForwarding();
          // An I/O error on either stream shuts down both directions, not only this one.
          fComplementThread.stopForwarding();
        }
      }

      this.fComplementThread = null;
    }

    /**
     * Clears the loop flag and closes both streams, ignoring close errors, so it can run more than
     * once, for example from both threads.
     */
    public void stopForwarding()
    {
      this.fContinue = false;

      try
      {
        this.fReadStream.close();
      }
      catch (IOException e)
      {
      }

      try
      {
        this.fWriteStream.close();
      }
      catch (IOException e)
      {
      }
    }
  }

  public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException
  {
    // Falls back to -1 when the configuration has no "Key" attribute.
    int key = configuration.getAttribute("Key", -1);
    DaemonCore.NewDaemonInput daemonInput = DaemonCore.retrieveNewDaemonInput(key);
    IPDTzPICLDebuggerEngine engine = PDTCorePlugin.getLocalZPICLEngine();

    if (engine == null)
    {
      PDTCoreUtils.logEvent("Could not locate local zPICL engine", this); //$NON-NLS-1$
      return;
    }

    ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
    String[] envArray = null;

    // If the environment cannot be read, the error is logged and envArray stays null when it is
    // passed to launchEngine.
    try
    {
      envArray = launchManager.getEnvironment(configuration);
    }
    catch (CoreException ce)
    {
      PDTCoreUtils.logError(ce);
    }

    int enginePort = LaunchzPICLPreferences.getZPICLPortNumber();

    if( enginePort <= 0 )
    {
      // An invalid preferences port was picked. Allocate an
      // arbitrary free port on the system.
      ServerSocket checkForFreeEngineSocket = null;

      try
      {
        // Binding to port 0 lets the OS choose a free port; the socket is closed right away so the
        // engine can bind that port. If binding fails, the close below meets null, its exception
        // is ignored, and the preference value is kept.
        checkForFreeEngineSocket = new ServerSocket(0);
        enginePort = checkForFreeEngineSocket.getLocalPort();
      }
      catch (IOException ioe){}

      try
      {
        checkForFreeEngineSocket.close();
      }
      catch (Exception ce)
      {
      }
    }

    // This default is used unless the daemon input has a "ProbeVersion" pair; the first such pair
    // wins.
    String protocolVersion = "01010020"; //$NON-NLS-1$

    NameValuePair[] nameValues = daemonInput.getInputArray();

    for (NameValuePair nameValuePair : nameValues)
    {
      if ("ProbeVersion".equals(nameValuePair.getName())) //$NON-NLS-1$
      {
        protocolVersion = nameValuePair.getValue();
        break;
      }
    }

    // With port 8001 and preference arguments "-x", this gives "-qzport=8001 -x".
    String commandLineOptions = "-qzport=" + enginePort + " " + LaunchzPICLPreferences.getZPICLCmdLineArgs(); //$NON-NLS-1$ //$NON-NLS-2$

    boolean success = engine.launchEngine(0, envArray, protocolVersion, commandLineOptions);

    if( !success )
    {
      PDTCoreUtils.logEvent("failed to launch zPICL engine on port " + enginePort, this); //$NON-NLS-1$
      // Closing the incoming socket here ends the daemon connection, because no engine will serve
      // it.
      closeQuietly(daemonInput.getSocket().getSocket());
      return;
    }
    //
    // Ok, try to make a connection
    //
    Socket probeSocket = null;
    Socket engineSocket = null;

    try
    {
      probeSocket = daemonInput.getSocket().getSocket();
      // TCP_NODELAY turns off Nagle batching so small debug messages are relayed without delay.
      probeSocket.setTcpNoDelay(true);

      DataInputStream streamFromProbe = new DataInputStream(probeSocket.getInputStream());
      DataOutputStream streamToProbe = new DataOutputStream(probeSocket.getOutputStream());
      // Allows up to 100 attempts, with a 100 ms sleep after each refused connection, so roughly
      // 10 seconds while the engine starts listening. Other I/O errors skip the retries and reach
      // the outer catch.
      int patience = 100;

      while( engineSocket==null && patience>0 )
      {
          try
          {
            engineSocket = new Socket("localhost", enginePort ); //$NON-NLS-1$
          }
          catch (ConnectException ce)
          {
            try
            {
              Thread.sleep(100);
            }
            catch (InterruptedException ie) {}
          }
          patience--;
      }
      if( engineSocket==null )
      {
        PDTCoreUtils.logEvent("failed to contact zPICL engine on port " + enginePort, this); //$NON-NLS-1$
        closeQuietly(probeSocket);
        return;
      }

      engineSocket.setTcpNoDelay(true);

      DataInputStream streamFromEngine = new DataInputStream(engineSocket.getInputStream());
      DataOutputStream streamToEngine = new DataOutputStream(engineSocket.getOutputStream());

      PortForwarderThread probeReadThread = new PortForwarderThread("zPICL_probeReadThread", streamFromProbe, streamToEngine); //$NON-NLS-1$
      PortForwarderThread engineReadThread = new PortForwarderThread("zPICL_engineReadThread", streamFromEngine, streamToProbe); //$NON-NLS-1$

      // Both links are set before either thread starts, so an early error on either side can
      // already stop its partner.
      probeReadThread.setComplementThread(engineReadThread);
      engineReadThread.setComplementThread(probeReadThread);

      // launch returns once both threads run; from then on the forwarders close the sockets
      // through their streams.
      probeReadThread.start();
      engineReadThread.start();
    }
    catch (IOException ce)
    {
      PDTCoreUtils.logEvent("failed to connect zPICL engine on port " + enginePort + ": " + ce, this); //$NON-NLS-1$ //$NON-NLS-2$
      // engineSocket may still be null here, which closeQuietly accepts.
      closeQuietly(engineSocket);
      closeQuietly(probeSocket);
    }
  }

  /**
   * Closes a socket, ignoring null and any close error, so the failure paths can use it without
   * extra checks.
   */
  private static void closeQuietly(Socket socket)
  {
    if (socket != null)
    {
      try
      {
        socket.close();
      }
      catch (IOException e)
      {
      }
    }
  }

  public ILaunch getLaunch(ILaunchConfiguration configuration, String mode) throws CoreException
  {
    // Returning null lets the debug framework create the ILaunch itself.
    return null;
  }

  public boolean buildForLaunch(ILaunchConfiguration configuration, String mode, IProgressMonitor monitor) throws CoreException
  {
    // Returning false means the framework performs no workspace build before this launch.
    return false;
  }

  public boolean finalLaunchCheck(ILaunchConfiguration configuration, String mode, IProgressMonitor monitor) throws CoreException
  {
    // Returning true from both checks lets the launch always proceed.
    return true;
  }

  public boolean preLaunchCheck(ILaunchConfiguration configuration, String mode, IProgressMonitor monitor) throws CoreException
  {
    return true;
  }

  /*
   * This method determines if we are running as the headless
   * codecoverage.collector application
   */
  public static boolean isRunningHeadlessCC()
  {
    boolean result = false;

    IProduct product = Platform.getProduct();
    // Platform.getProduct can be null when no product is defined; a null product or application
    // leaves the result false.
    String applicationId = (product != null) ? product.getApplication() : null;

    if (applicationId != null)
    {
      if (applicationId.equals(HEADLESS_CC_APPLICATION_ID))
      {
        result = true;
      }
    }

    return result;
  }

  /*
   * This method determines if we are running as the headless
   * CLIP application
   */
  public static boolean isRunningHeadlessRIT_CLIP()
  {
    boolean result = false;

    IProduct product = Platform.getProduct();
    // Same rule as isRunningHeadlessCC, matched against the CLIP application ID.
    String applicationId = (product != null) ? product.getApplication() : null;

    if (applicationId != null)
    {
      if (applicationId.equals(HEADLESS_CLIP_APPLICATION_ID))
      {
        result = true;
      }
    }

    return result;
  }

}
