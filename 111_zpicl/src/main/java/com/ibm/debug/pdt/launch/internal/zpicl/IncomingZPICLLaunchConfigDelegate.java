package com.ibm.debug.pdt.launch.internal.zpicl;

import com.ibm.debug.daemon.IDaemonSupport;
import com.ibm.debug.daemon.NameValuePair;
import com.ibm.debug.daemon.internal.core.DaemonCore;
import com.ibm.debug.pdt.core.IPDTzPICLDebuggerEngine;
import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLMessages;
import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLPreferenceConstants;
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
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate2;

/**
 * Launches a new zPICL engine, given the client parameters in the provided launch configuration.
 */
public class IncomingZPICLLaunchConfigDelegate implements ILaunchConfigurationDelegate2, IDaemonSupport {

	public static final String HEADLESS_CC_APPLICATION_ID = "com.ibm.debug.pdt.codecoverage.collector.application";

	public IncomingZPICLLaunchConfigDelegate() {
	}

	class PortForwarderThread extends Thread {

		private boolean fContinue = true;
		private DataInputStream fReadStream;
		private DataOutputStream fWriteStream;
		private PortForwarderThread fComplementThread;

		public PortForwarderThread(String name, DataInputStream readStream, DataOutputStream writeStream) {
			super(name);
			fReadStream = readStream;
			fWriteStream = writeStream;
		}

		public void setComplementThread(PortForwarderThread complementThread) {
			fComplementThread = complementThread;
		}

		public void run() {
			// Each pass forwards at most 2304 bytes, writing exactly the count just read.
			byte[] readBuffer = new byte[2304];
			int numberOfBytesRead = 0;

			while (fContinue) {
				try {
					numberOfBytesRead = fReadStream.read(readBuffer);

					if (numberOfBytesRead > 0) {
						fWriteStream.write(readBuffer, 0, numberOfBytesRead);
					} else {
						// EOF
						stopForwarding();
					}
				} catch (IOException ioe) {
					stopForwarding();
					// Closing this thread's write stream closes the other socket, and the
					// complement's close does the same here, so a read blocked in either thread
					// fails and that thread leaves its loop too.
					fComplementThread.stopForwarding();
				}
			}

			// Relinquish ownership
			fComplementThread = null;
		}

		public void stopForwarding() {
			fContinue = false;

			try {
				fReadStream.close();
			} catch (IOException ioe) {
			}
			try {
				fWriteStream.close();
			} catch (IOException ioe) {
			}
		}
	}

	/**
	 * Launches a new zPICL engine given the provided launch configuration and NewDaemonInput structure to represent
	 * the DaemonInput information from the client.
	 */
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {
		// The key selects the input that the daemon stored for this connection; -1 when the
		// attribute is absent.
		int key = configuration.getAttribute("Key", -1);
		DaemonCore.NewDaemonInput daemonInput = DaemonCore.retrieveNewDaemonInput(key);
		IPDTzPICLDebuggerEngine engine = PDTCorePlugin.getLocalZPICLEngine();

		if (engine == null) {
			// Unable to locate the plug-in that is capable of launching zPICL engines locally
			PDTCoreUtils.logEvent("Could not locate local zPICL engine", this);

			return;
		}

		ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
		String[] envArray = null;
		try {
			// If the environment cannot be read, the error is logged and the engine is launched
			// with a null environment.
			envArray = launchManager.getEnvironment(configuration);
		} catch (CoreException ce) {
			PDTCoreUtils.logError(ce);
		}

		int enginePort = LaunchzPICLPreferences.getZPICLPortNumber();

		// We are using the user-specified port for the zPICL engine, if specified (a value of zero or less means none
		// was specified). If not specified, we will find a free port by creating a ServerSocket.
		if (enginePort <= 0) {
			ServerSocket checkForFreeEngineSocket = null;
			try {
				checkForFreeEngineSocket = new ServerSocket(0);
				enginePort = checkForFreeEngineSocket.getLocalPort();
			} catch (IOException checkForFreeEngineSocketFailed) {
				// Do nothing
			}

			try {
				// Closing the probe socket releases the port so the engine can bind it. If the
				// ServerSocket could not be created, the variable is null and the broad catch
				// absorbs the resulting exception, leaving enginePort at the preference value.
				checkForFreeEngineSocket.close();
			} catch (Exception ce) {
				// Do nothing, it doesn't matter if this socket isn't created
			}
		}

		// Default protocol version
		String protocolVersion = "01010020";

		// Extract (if possible) the protocol version from the NameValuePair list sent to the
		// DaemonCore during the new connection.
		NameValuePair[] nameValues = daemonInput.getInputArray();
		// The first ProbeVersion entry wins; without one the default version is sent.
		for (NameValuePair nameValuePair : nameValues) {
			if ("ProbeVersion".equals(nameValuePair.getName())) {
				protocolVersion = nameValuePair.getValue();
				break;
			}
		}

		StringBuilder commandLineOptions = new StringBuilder();
		// With port 5000 and extra arguments "-v", the options become "-qzport=5000 -v".
		commandLineOptions.append("-qzport=").append(enginePort).append(" ").append(LaunchzPICLPreferences.getZPICLCmdLineArgs());
		boolean success = engine.launchEngine(0, envArray, protocolVersion, commandLineOptions.toString());

		if (!success) {
			// failed to launch zPICL engine
			PDTCoreUtils.logEvent(new StringBuilder().append("failed to launch zPICL engine on port ").append(enginePort)
					.toString(), this);
			closeSocket(daemonInput.getSocket().getSocket());

			return;
		}

		Socket engineSocket = null;
		try {
			Socket probeSocket = daemonInput.getSocket().getSocket();
			// Nagle buffering is turned off on both sockets so small protocol messages pass
			// through without delay.
			probeSocket.setTcpNoDelay(true);
			DataInputStream streamFromProbe = new DataInputStream(probeSocket.getInputStream());
			DataOutputStream streamToProbe = new DataOutputStream(probeSocket.getOutputStream());

			int patience = 100;

			// Up to 100 attempts 100 ms apart, about 10 seconds, for the engine to begin
			// listening. Only ConnectException is retried; any other IOException skips forwarding
			// through the outer catch.
			for (; engineSocket == null && patience > 0; patience--) {
				try {
					engineSocket = new Socket("localhost", enginePort);
				} catch (ConnectException ce) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException ie) {
					}
				}
			}

			if (engineSocket == null) {
				// Socket could not be created!
				PDTCoreUtils.logEvent(new StringBuilder().append("failed to contact zPICL engine on port ")
						.append(enginePort).toString(), this);
				closeSocket(probeSocket);

				return;
			}

			engineSocket.setTcpNoDelay(true);
			DataInputStream streamFromEngine = new DataInputStream(engineSocket.getInputStream());
			DataOutputStream streamToEngine = new DataOutputStream(engineSocket.getOutputStream());

			// A single thread listens to the engine, another thread listens to the client.
			// This is necessary since there is no way to signal a thread that is blocked on a socket read.
			PortForwarderThread probeReadThread = new PortForwarderThread("zPICL_probeReadThread", streamFromProbe, streamToEngine);
			PortForwarderThread engineReadThread = new PortForwarderThread("zPICL_engineReadThread", streamFromEngine, streamToProbe);

			// Each thread needs a reference to the other because there is no way to stop a thread blocked on a socket read except
			// from the other thread that gets the IOException for the socket. So when one thread catches an IOException and stops,
			// it first needs to place that other thread in a state to stop.
			probeReadThread.setComplementThread(engineReadThread);
			engineReadThread.setComplementThread(probeReadThread);

			// Both threads are linked before either starts, so fComplementThread is set whenever
			// run can reach the catch block.
			probeReadThread.start();
			engineReadThread.start();
		} catch (IOException ioe) {
			// Could not set up the connections
			PDTCoreUtils.logEvent(new StringBuilder().append("failed to set up zPICL connections: ")
					.append(ioe.getMessage()).toString(), this);
			closeSocket(daemonInput.getSocket().getSocket());
			closeSocket(engineSocket);
		}
	}

	/**
	 * @see org.eclipse.debug.core.model.ILaunchConfigurationDelegate2#getLaunch(ILaunchConfiguration, String)
	 */
	public ILaunch getLaunch(ILaunchConfiguration configuration, String mode) throws CoreException {
		// Returning null lets the debug platform create the launch object itself.
		return null;
	}

	/**
	 * @see org.eclipse.debug.core.model.ILaunchConfigurationDelegate2#buildForLaunch(ILaunchConfiguration, String,
	 *      IProgressMonitor)
	 */
	public boolean buildForLaunch(ILaunchConfiguration configuration, String mode, IProgressMonitor monitor)
			throws CoreException {
		// False means no workspace build is run before launching.
		return false;
	}

	/**
	 * @see org.eclipse.debug.core.model.ILaunchConfigurationDelegate2#finalLaunchCheck(ILaunchConfiguration, String,
	 *      IProgressMonitor)
	 */
	public boolean finalLaunchCheck(ILaunchConfiguration configuration, String mode, IProgressMonitor monitor)
			throws CoreException {
		return true;
	}

	/**
	 * @see ILaunchConfigurationDelegate2#preLaunchCheck(ILaunchConfiguration, String, IProgressMonitor)
	 */
	public boolean preLaunchCheck(ILaunchConfiguration configuration, String mode, IProgressMonitor monitor)
			throws CoreException {
		// On Mac the user is shown the message and the launch is aborted with an error status.
		if (LaunchzPICLPreferenceConstants.IS_MAC_OS) {
			// Display unsupported settings error on Mac systems.
			PDTDebugUtils.fireMessageEvent(this, 1, LaunchzPICLMessages.CRRDG7828);
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.debug.pdt.launch.zpicl",
					LaunchzPICLMessages.CRRDG7828));
		}
		return true;
	}
	
	/*
	 * Returns true if CodeCoverage is running as headless, otherwise returns false.
	 */
	public static boolean isRunningHeadlessCC() {
		IProduct product = Platform.getProduct();
		// With no product defined, this reports false.
		String applicationId = (product != null) ? product.getApplication() : null;

		if (applicationId != null && applicationId.equals(HEADLESS_CC_APPLICATION_ID)) {
			return true;
		}
		return false;
	}

	private void closeSocket(Socket socket) {
		if (socket == null) {
			return;
		}
		try {
			socket.close();
		} catch (IOException ioe) {
		}
	}

}
