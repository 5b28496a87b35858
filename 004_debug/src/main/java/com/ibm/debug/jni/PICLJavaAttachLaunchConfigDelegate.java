package com.ibm.debug.jni;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.daemon.DaemonSocketConnection;
import com.ibm.debug.daemon.IDaemonSupport;
import com.ibm.debug.daemon.NameValuePair;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.internal.pdt.ui.util.StatusInfo;
import com.ibm.debug.pdt.WorkspaceSourceLocator;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.debug.internal.core.LaunchConfigurationWorkingCopy;
import org.eclipse.jdt.internal.launching.JavaRemoteApplicationLaunchConfigurationDelegate;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;

/** This class is the launch configuration launcher for launching the JNI thread.
 */
public class PICLJavaAttachLaunchConfigDelegate implements ILaunchConfigurationDelegate, IDaemonSupport {

	private static final String IBMCopyRight = "(C) Copyright Sample Corp. 2002, 2003. All rights reserved."; //$NON-NLS-1$   
   
	/**
	 * Handles a daemon-started attach request. It takes the session input stored under the "Key"
	 * attribute, reads jvmhost and jvmport, and hands the attach to the Java remote delegate. Once
	 * a socket is known, the outcome is written back on it: -1 for bad input, 5 after the attach
	 * call returns.
	 */
	public void launch(ILaunchConfiguration config, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		PICLUtils.logText("Got to the JNI attach launch configuration delegate"); //$NON-NLS-1$
      if (!config.getType().supportsMode(mode) || !config.exists()) {
         PICLUtils.logText("Unsupported request made - fatal error"); //$NON-NLS-1$
         PICLUtils.logText("Mode: " + mode); //$NON-NLS-1$
         PICLUtils.logText("Configuration exists: " + config.exists()); //$NON-NLS-1$
         StatusInfo status = new StatusInfo();
         status.setError(PICLUtils.getResourceString("picl_thread.error.not_supported")); //$NON-NLS-1$
         throw new CoreException(status);
      }
	   
      // Get the socket from the CoreDaemon.NewDaemonInput.
      // We need to write an error on the socket if there is a problem.

      // Get key.  This is the key for storing the CoreDaemon.NewDaemonInput
      // as a launch configuration attribute.
      int key = config.getAttribute("Key", -99999); //$NON-NLS-1$
      
      // Retrieve the input for this session.
      if (key == -99999) {
         // -99999 is the default passed above, so it means the attribute is absent.
         return; // no key, so no way to get the input for the session
      }
      CoreDaemon.NewDaemonInput input = CoreDaemon.retrieveNewDaemonInput(key);
      if (input == null) {
         // Without the session input there is no socket to report on, so it returns quietly.
         return;
      }

      // Get the socket connection so that we can write (an error on) it.
      DaemonSocketConnection socketConnection = input.getSocket();
      if (socketConnection == null) {
         return;
      }

      NameValuePair[] pairs = input.getInputArray();
      if (pairs == null) {
         // From here on a socket exists, so every failure is reported on it before returning.
         writeErrorToSocket(-1, socketConnection);
         return;
      }

      // Get attributes
      String jvmHostString = null;
      String jvmPortString = null;
      // Null pairs and null names are skipped. If a name repeats, the last value wins.
      for (int i = 0; i < pairs.length; i++) {
         if (pairs[i] != null && pairs[i].getName() != null && pairs[i].getName().equals("jvmhost")) { //$NON-NLS-1$
            jvmHostString = pairs[i].getValue();
         } else if (pairs[i] != null && pairs[i].getName() != null && pairs[i].getName().equals("jvmport")) { //$NON-NLS-1$
            jvmPortString = pairs[i].getValue();
         }
      }

      // Validate jvmHostString and jvmPortString
      // Writes an error on the socket if the validation fails.
      if (jvmHostString == null || jvmPortString == null || jvmHostString.trim().equals("") || jvmPortString.trim().equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
         // Blank or whitespace-only values count as missing, the same as null.
         writeErrorToSocket(-1, socketConnection);
         return;
      }

      // Setup the host & port atributes
      if (config instanceof LaunchConfigurationWorkingCopy) {
         LaunchConfigurationWorkingCopy copy = (LaunchConfigurationWorkingCopy) config;
         // An existing connect map is reused, so other connection arguments are kept and only
         // hostname and port are replaced.
         Map argMap = copy.getAttribute(IJavaLaunchConfigurationConstants.ATTR_CONNECT_MAP, (Map) null); 
         if (argMap == null) {
            argMap = new HashMap(3);
         }
         argMap.put("hostname", jvmHostString); //$NON-NLS-1$
         argMap.put("port", jvmPortString); //$NON-NLS-1$
         copy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_CONNECT_MAP, argMap);
         
         // Set location of Source
         launch.setSourceLocator(new WorkspaceSourceLocator());
      
         // Start the debug attach to the remote VM through the Java attach delegate
         JavaRemoteApplicationLaunchConfigurationDelegate javaLaunchConfigDelegate = new JavaRemoteApplicationLaunchConfigurationDelegate();
         // This must follow setAttribute, because the Java delegate reads the connect map from
         // this same configuration.
         javaLaunchConfigDelegate.launch(config, mode, launch, monitor);
         PICLUtils.logText("Called Java attach launch configuration delegate"); //$NON-NLS-1$
         
         // Write success to the socket
         DataOutputStream outputStream = new DataOutputStream(socketConnection.getOutputStreamBuffer());
         try {
            // The success reply is positive, which keeps it apart from the negative codes written
            // by writeErrorToSocket.
            outputStream.writeInt(5);
            socketConnection.endWrite();
            socketConnection.close();
         } catch (IOException ioe) {
         }
      } else {
         // A saved configuration cannot take the connect map, so no attach is made.
         writeErrorToSocket(-1, socketConnection);
      }
	}
   
   /**
    * Write an error (a negative number) on the socket.
    */
   private static void writeErrorToSocket(int errorCode, DaemonSocketConnection connection) {
      // Any exception is swallowed, so the caller always just returns afterwards. The connection
      // is closed after this single reply.
      try {
         DataOutputStream outputStream = new DataOutputStream(connection.getOutputStreamBuffer());
         outputStream.writeInt(errorCode);
         connection.endWrite();
         connection.close();
      } catch (Exception e) {}
   }
}
