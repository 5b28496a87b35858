/*
 * Plugin entry point that keeps its single instance in a static field, sets logging and event
 * flags from platform debug options at start, and opens connections to a remote script debug
 * manager. The constructor must run before getDefault, getActiveWorkbenchWindow or
 * getActiveWorkbenchShell are used, since all three go through the stored instance.
 * connectAndGetDebugTarget turns a host and port into a JavascriptDebugTarget and reports any
 * failure as a CoreException.
 */
package com.ibm.debug.javascript;

import com.ibm.bsf.debug.BSFConnect;
import com.ibm.bsf.debug.BSFDebugManager;
import com.ibm.debug.javascript.internal.JavascriptDebugTarget;
import com.ibm.debug.javascript.internal.JavascriptMessages;
import com.ibm.debug.javascript.internal.JavascriptUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class JavascriptDebugPlugin extends AbstractUIPlugin
{
	public static final String PLUGIN_ID = "com.ibm.debug.javascript";
	private static JavascriptDebugPlugin _plugin;
	private static IJavascriptDebugTarget _debugTarget;
	
	public static boolean logging = false;	
	public static boolean events = false;
	public static String DBG = null;
	public static String EVT = null;
	public static String ERR = null;

	static public ILog logFile = null;


/**
 * Constructs a new Javascript debug plugin.
 */
public JavascriptDebugPlugin() 
{
	super();
	_plugin = this;
}

/**
 * Returns the shared instance of this plugin.
 */
public static JavascriptDebugPlugin getDefault() 
{
	return _plugin;
}

public void start(BundleContext context) throws Exception 
{
	super.start(context);

	// Options are read only when the platform runs this plugin in debug mode; otherwise start
	// leaves logFile, events and logging untouched.
	if (this.isDebugging()) 
	{
		logFile = getLog();
		
		String id = getPluginId();
		
		// Keys are the plugin id plus a suffix, e.g. com.ibm.debug.javascript/debug/events; a
		// missing option leaves the flag as it was, and any value other than exactly "true", such
		// as "TRUE", sets it to false.
		String test = Platform.getDebugOption(id+"/debug/events");
		if (test != null) 
		{
			events = test.equals("true");
		}
		
		test = Platform.getDebugOption(id+"/debug/logging");
		if (test != null) 
		{
			logging = test.equals("true");
		}

	}
}

/**
 * Connects to the debug manager at hostName and portNumber and wraps it in a new target bound to
 * launch; each call makes a fresh connection and the static _debugTarget field is not assigned
 * here.
 */
public static IJavascriptDebugTarget connectAndGetDebugTarget(ILaunch launch, String hostName, int portNumber) throws CoreException
{
    BSFDebugManager debugManager = null;
    IJavascriptDebugTarget debugTarget = null;

    if (debugManager == null) {
        try {
            JavascriptUtils.logText("Attempting to connect using host: " +  hostName + " port:" + portNumber);
            debugManager = BSFConnect.connect(hostName, portNumber);
            JavascriptUtils.logText("debugManager: " + debugManager.toString());
            if (debugManager != null) {
                debugTarget = new JavascriptDebugTarget(launch, debugManager, hostName, portNumber);
            }
        }
        catch (Exception ce) {
			// Any exception from connecting or building the target, runtime ones included, becomes
			// an ERROR status whose message names the host and port and which keeps the cause.
			String error = JavascriptMessages.bind(JavascriptMessages.javascript_debug_plugin_error, new String[] {hostName, String.valueOf(portNumber)});
			Status status = new Status(IStatus.ERROR, getPluginId(), IStatus.ERROR, error, ce);
			throw new CoreException(status);
		}
    }
	return debugTarget;
}

	public static IJavascriptDebugTarget getDebugTarget() 
	{
		return _debugTarget;
	}

public static IWorkbenchWindow getActiveWorkbenchWindow() 
{
	// Relies on getDefault returning the instance stored by the constructor and on a workbench
	// window being active.
	return getDefault().getWorkbench().getActiveWorkbenchWindow();
}

public static Shell getActiveWorkbenchShell() 
{
	return getActiveWorkbenchWindow().getShell();
}

public static String getPluginId() 
{
	return PLUGIN_ID;
}

	public static Bundle getPluginBundle() 
	{
		return Platform.getBundle(getPluginId());	
	}
}
