package com.ibm.debug.spd.java.internal;

import com.ibm.debug.spd.internal.core.SPDUtils;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.jdi.Bootstrap;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.JDIDebugModel;

public class LaunchUtils {
  
  /**
   * Every call saves a new launch configuration under a fresh unique name, so each attach leaves
   * one behind. Returns null if creating or saving fails.
   */
  public static ILaunchConfiguration createDummyLaunchConfig() {
	ILaunchConfiguration launchConfig = null;
	ILaunchConfigurationType launchType = null;
	ILaunchConfigurationWorkingCopy workingConfig = null;
	
	ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
	launchType = launchManager.getLaunchConfigurationType("com.ibm.debug.spd.JvmAttach");
	String launchName = launchManager.generateUniqueLaunchConfigurationNameFrom("SPDJVMAttach");
	      
	// create and save a new config under a unique name
	try {
		workingConfig = launchType.newInstance(null, launchName);

		workingConfig.setAttribute("DummyAttribute", true);
		
		launchConfig = workingConfig.doSave();
	} catch (CoreException e) {
		SPDUtils.logText("LaunchUtils.createDummy() got CoreException " + e);
	}

	return launchConfig;
  }
  
  public static IJavaDebugTarget createJavaDebugTarget (ILaunch launch, IProcess process,
      String host, String port, int timeout, boolean allowTerminate, boolean allowDisconnect, String label)
      throws CoreException {
    
	  // A failed attach is reported by returning null rather than throwing; JVMConnection.connect
	  // checks for that.
	  VirtualMachine vm = jvmAttach(host, port, timeout);
	  if (vm == null) {
		  // failed to connect to jvm
	      SPDUtils.logText("LaunchUtils.createJavaDebugTarget() failed to connect to jvm on " + host + " : " + port);
	      return null;
	  }
	  
      // The target is created with resume set to false, so this call does not resume the attached
      // VM.
      SPDUtils.logText("LaunchUtils.createJavaDebugTarget() successfully connected to jvm on " + host + " : " + port);

      if (label == null || label.length() < 1) {
    	  // don't have a better label
    	  label = "SPD JAVA SP";
      }
    // Create the Java debug target that handles debug events for the attach
    // and enables manipulation of the attached virtual machine
    IJavaDebugTarget javaDebugTarget = (IJavaDebugTarget)
          JDIDebugModel.newDebugTarget(launch, vm, label, process, allowTerminate, allowDisconnect,
          false);
    
    return javaDebugTarget;
  }
  
  /**
   * Attaches to the JVM at the specified host and port, retrying every
   * 100 ms until attached or the timeout (in ms) runs out.
   * 
   * @return the attached VM, or <code>null</code> if the attach failed
   */
  public static VirtualMachine jvmAttach(String host, String port, int timeout)
                  throws CoreException {
      VirtualMachine vm = null;  
    	  AttachingConnector connector =  getConnector();
          Map map = connector.defaultArguments();

          // These argument names belong to the socket attaching connector, which getConnector
          // prefers.
          Connector.Argument param = (Connector.Argument) map.get("hostname");
          param.setValue(host);
          param = (Connector.Argument) map.get("port");
          param.setValue(port);

       
          try {
        	try{
        	  vm = connector.attach(map);
        	}catch (IOException ioe){
        		// Leave the vm null; a retry may follow while time remains.
        	}
        	
            // The timeout is in milliseconds. For 250 the retries happen with 250, 150 and 50
            // left, which gives three retries and about 300 ms of sleeping. For 0 only the first
            // attempt is made.
            while (vm ==null && timeout > 0){
          	  try{
          		  Thread.sleep(100);
          	  }catch(Exception ignored){}
          	  timeout = timeout - 100;
          	  try{
          		vm  = connector.attach(map);
          	  }catch(IOException timeoutioe){
            	  
          	  }
            	
            }
          } catch (IllegalConnectorArgumentsException e) {
              // Invalid connector arguments are logged, and the method then returns whatever vm
              // holds, normally null.
              SPDUtils.logError(e);
          } 
          return vm;
  }
  
  public static String getVMLabel(VirtualMachine vm, String host, String port) {
    // For VM name "X", host "h" and port "8000" the label is "X[h:8000]".
    StringBuffer vmLabel = new StringBuffer(vm.name());
    vmLabel.append('[');
    vmLabel.append(host);
    vmLabel.append(':');
    vmLabel.append(port);
    vmLabel.append(']');
    return vmLabel.toString();
  }
    
  /**
   * Returns the "socket attaching" connector; if none is found, the last
   * attaching connector listed, or <code>null</code> if there are none.
   */
  private static AttachingConnector getConnector() {
    AttachingConnector connector = null;
    Iterator iter = Bootstrap.virtualMachineManager().attachingConnectors().iterator();
    while (iter.hasNext()) {
      connector = (AttachingConnector)iter.next();
      if (connector.name().equals("com.sun.jdi.SocketAttach")) {
        break;
      }
    }
    return connector;
  }
}
