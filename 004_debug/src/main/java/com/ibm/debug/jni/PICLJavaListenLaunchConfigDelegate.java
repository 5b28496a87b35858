/*
 * Makes a JDT debug target for a VM that is already connected and held in the launch
 * configuration's "listen_map" attribute. launch takes the VM from the map under key "vm" and
 * checks the "hostname" and "port" attributes. It then sets a JNI source locator and registers the
 * target under a label built by getVMLabel. Any missing or invalid value makes launch return
 * quietly, with no error and no target.
 */
package com.ibm.debug.jni;

import com.ibm.debug.daemon.IDaemonSupport;
import com.ibm.debug.internal.jni.JNIDaemonPlugin;
import com.sun.jdi.VirtualMachine;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.jdi.internal.VirtualMachineImpl;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.JDIDebugModel;

/** This class is the launch configuration launcher for launching the JNI thread.
 */
public class PICLJavaListenLaunchConfigDelegate implements ILaunchConfigurationDelegate, IDaemonSupport {
   
   private static final String IBMCopyRight = "(C) Copyright Sample Corp. 2002, 2003. All rights reserved."; //$NON-NLS-1$
   
   public void launch(ILaunchConfiguration config, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
      JNIDaemonPlugin.logText("JNI listen launch configuration delegate has been called"); //$NON-NLS-1$
      
      // A null map ends the launch at once, with no target made.
      Map listenMap = config.getAttribute("listen_map", (Map)null); //$NON-NLS-1$
      if (listenMap != null) {
          VirtualMachineImpl vm = (VirtualMachineImpl)listenMap.get("vm"); //$NON-NLS-1$
          if (vm == null) {
        	  return;
          }
          // The hostname is trimmed, so a blank value fails the length check, and an inner space,
          // as in "my host", fails the next test.
          String hostname = config.getAttribute("hostname", "").trim(); //$NON-NLS-1$ //$NON-NLS-2$
          if (hostname.length() < 1) {
        	  return;
          }
          if (hostname.indexOf(' ') > -1) {
              return;
          }
          // The port is not trimmed or parsed, so any non-empty text, even " ", is accepted.
          String port = config.getAttribute("port", ""); //$NON-NLS-1$ //$NON-NLS-2$
          if (port.equals("")) { //$NON-NLS-1$
        	  return;
          }

          // Set location of Source
          launch.setSourceLocator(new JNISourceLocator());
          
          String vmLabel = getVMLabel(vm, hostname, port);
          
          // Create the jdt debug target for the current VM
          IJavaDebugTarget debugTarget = (IJavaDebugTarget)JDIDebugModel.newDebugTarget(launch, vm, vmLabel, null, true, true, true);

      }
      
   }
   
   /**
    * Builds "name[host:port]", so a VM named "VM" on host "localhost" and port "8000" gives
    * "VM[localhost:8000]"; vm must not be null, since name() is called on it.
    */
   public static String getVMLabel(VirtualMachine vm, String host, String port) {
      StringBuffer vmLabel = new StringBuffer(vm.name());
      vmLabel.append('[');
      vmLabel.append(host);
      vmLabel.append(':');
      vmLabel.append(port);
      vmLabel.append(']');
      return vmLabel.toString();
   }
}
