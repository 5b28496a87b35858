/*
 * Starts a JVM for an EGL program from a Java launch configuration and connects it to an EGL debug
 * target. doLaunch first creates the EGL target and starts it listening. It then takes extra JVM
 * arguments and classpath entries from that target and passes them to launchDebugJVM, which builds
 * a VMRunnerConfiguration from the configuration plus those extras and runs it. In normal mode the
 * JVM runs under the debug runner, and its Java debug target is then swapped out of the launch for
 * the EGL target. In attach mode the run-mode runner is used and a JDWP server argument is
 * prepended instead. The mode, host and port are instance fields shared between these steps.
 */
package com.ibm.debug.egl.interpretive.internal.launch;

import com.ibm.debug.egl.interpretive.EGLInterpretiveDebugPlugin;
import com.ibm.debug.egl.interpretive.internal.core.EGLIntDebugTarget;
import com.ibm.debug.internal.common.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.jdt.launching.AbstractJavaLaunchConfigurationDelegate;
import org.eclipse.jdt.launching.ExecutionArguments;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMRunner;
import org.eclipse.jdt.launching.VMRunnerConfiguration;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Base launch delegate that starts a debug JVM for an EGL program and, in
 * normal mode, replaces the Java debug target of that JVM with an EGL debug
 * target.
 * <p>
 * In attach mode the JVM is started in run mode with a JDWP agent in server
 * mode, listening on the loopback interface of the current machine and a
 * free port.
 * </p>
 */
public abstract class EGLAbstractLaunchConfigurationDelegate extends AbstractJavaLaunchConfigurationDelegate
{

	/**
	 * Values compared against fMode: normal mode replaces the Java debug target, while attach mode
	 * adds a JDWP agent argument and uses the run-mode runner.
	 */
	public static int MODE_NORMAL = 0;
	public static int MODE_ATTACH = 1;
	/**
	 * Mode read by both doLaunch and launchDebugJVM; it starts as normal mode.
	 */
	private int fMode = MODE_NORMAL;
	/**
	 * Host and port are written by getDebugVMArguments each time the agent argument is built,
	 * which happens only in attach mode.
	 */
	private String fHostname;
	private int fPort;
	/**
	 * Extra JVM arguments from the EGL target, kept from the most recent doLaunch.
	 */
	private String[] fJvmArgs;

	protected void doLaunch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException
	{
		String mainTypeName = verifyMainTypeName(configuration);

		EGLIntDebugTarget eglDebugTarget = new EGLIntDebugTarget();
		eglDebugTarget.initialize(launch);

		// Listening starts before the JVM is launched, and the JVM arguments and classpath entries
		// are read from the target only after that.
		eglDebugTarget.startListening();

		fJvmArgs = eglDebugTarget.getJVMArgs();
		String[] classpathEntries = eglDebugTarget.getClasspathEntries();

		IDebugTarget javaDebugTarget;
		try
		{
			javaDebugTarget = launchDebugJVM(launch, mainTypeName, configuration, classpathEntries, fJvmArgs);
		}
		catch (CoreException e)
		{
			// The listener started above is stopped before the exception propagates, so a failed
			// JVM start does not leave it running.
			eglDebugTarget.stopListening();
			throw e;
		}

		if (fMode == MODE_NORMAL)
		{
			// launchDebugJVM returns null after posting its own error when no runner exists or no
			// debug target appeared; abort then throws, so the steps below run only with a real
			// target.
			if (javaDebugTarget == null)
			{
				eglDebugTarget.stopListening();
				abort(EGLLoadMessages.bind(EGLLoadMessages.egl_load_launch_configuration_jvm_failed, mainTypeName));
			}

			// remove the debug target that contains the debug JVM and add the EGL debug target
			launch.removeDebugTarget(javaDebugTarget);
			// The EGL target takes over the JVM's process and name, so the launch shows one EGL
			// target in place of the Java one.
			IProcess process = javaDebugTarget.getProcess();
			eglDebugTarget.processIsReady(process);
			eglDebugTarget.setVMName(javaDebugTarget.getName());
			launch.addDebugTarget(eglDebugTarget);
		}
	}

	/**
	 * Builds and runs the JVM and returns the launch's debug target. It returns null when the VM
	 * install has no runner for the mode or when, in normal mode, no target was created. Classpath
	 * order is configuration entries, then auxiliary entries; JVM argument order is the JDWP
	 * argument (attach mode only), then the configuration's VM arguments, then auxiliary
	 * arguments.
	 */
	protected IDebugTarget launchDebugJVM(ILaunch launch, String className, ILaunchConfiguration configuration, String[] auxClasspathEntries, String[] auxJvmArgs) throws CoreException
	{
		Vector classpath = new Vector(20);

		// configuration classpath first, then the additional entries
		String[] configClasspathEntries = getClasspath(configuration);
		addArguments(configClasspathEntries, classpath);
		addArguments(auxClasspathEntries, classpath);

		VMRunnerConfiguration jvmConfig = new VMRunnerConfiguration(className, (String[]) classpath.toArray(new String[classpath.size()]));
		// In debug mode the runner resumes the JVM after start instead of leaving it suspended.
		jvmConfig.setResumeOnStartup(true);
		Vector jvmArguments = new Vector(20);
		String jvmArgs = getVMArguments(configuration);
		String pgmArgs = getProgramArguments(configuration);
		// ExecutionArguments splits the configuration's VM and program argument strings into
		// arrays.
		ExecutionArguments execArgs = new ExecutionArguments(jvmArgs, pgmArgs);
		if (fMode == MODE_ATTACH)
		{
			String[] debugJvmArgs = new String[1];
			String debugArgs = getDebugVMArguments();
			debugJvmArgs[0] = debugArgs;

			addArguments(debugJvmArgs, jvmArguments);
		}
		addArguments(execArgs.getVMArgumentsArray(), jvmArguments);
		addArguments(auxJvmArgs, jvmArguments);
		jvmConfig.setVMArguments((String[]) jvmArguments.toArray(new String[jvmArguments.size()]));
		jvmConfig.setProgramArguments(execArgs.getProgramArgumentsArray());
		String[] bootCP = getBootpath(configuration);
		if (bootCP != null)
		{
			jvmConfig.setBootClassPath(bootCP);
		}
		Map vmAttributes = getVMSpecificAttributesMap(configuration);
		if (vmAttributes != null)
		{
			jvmConfig.setVMSpecificAttributesMap(vmAttributes);
		}
		String[] env = getEnvironment(configuration);
		if (env != null)
		{
			jvmConfig.setEnvironment(env);
		}
		File workingDir = verifyWorkingDirectory(configuration);
		if (workingDir != null)
		{
			jvmConfig.setWorkingDirectory(workingDir.getAbsolutePath());
		}

		prepareStopInMain(configuration);

		IVMInstall vm = verifyVMInstall(configuration);
		// Normal mode needs the debug runner so that a Java debug target is created for later
		// swapping; attach mode runs without one, because the JDWP agent argument opens the debug
		// port.
		String vmRunnerMode = ILaunchManager.DEBUG_MODE;
		if (fMode == MODE_ATTACH)
		{
			vmRunnerMode = ILaunchManager.RUN_MODE;
		}
		IVMRunner debugRunner = vm.getVMRunner(vmRunnerMode);
		if (debugRunner == null)
		{
			displayErrorUI(EGLLoadMessages.bind(EGLLoadMessages.EGLLoadLaunchConfigurationDelegate_1, className));
			return null;
		}

		// No progress monitor is passed to the runner.
		debugRunner.run(jvmConfig, launch, null);

		// In attach mode a null target is expected and is returned as is.
		IDebugTarget debugTarget = launch.getDebugTarget(); //Launched debug JVM
		if (debugTarget == null && fMode != MODE_ATTACH)
		{
			displayErrorUI(EGLLoadMessages.bind(EGLLoadMessages.egl_load_launch_configuration_jvm_failed, className));
			return null;
		}

		return debugTarget;
	}

	/**
	 * Builds the JDWP agent argument and stores the host and port in fields. For example, host
	 * localhost and port 50123 give
	 * -agentlib:jdwp=transport=dt_socket,suspend=y,server=y,address=localhost:50123, so the JVM
	 * listens there and waits for a debugger before running. An empty host or a port of -1 gives
	 * an empty string.
	 */
	protected String getDebugVMArguments()
	{
		// JDWP agent in server mode on this machine's loopback interface and a free port
		fHostname = getLoopbackHostName();
		fPort = findFreePort();
		if (fHostname.length() > 0 && fPort > 0)
		{
			return ("-agentlib:jdwp=transport=dt_socket,suspend=y,server=y,address=" + fHostname + ":" + fPort);
		}
		else
		{
			return "";
		}
	}

	/**
	 * Opens a server socket on port 0 so the system picks a free port, reads that port and closes
	 * the socket in finally. It returns -1 if the socket cannot be opened.
	 */
	public static int findFreePort()
	{
		ServerSocket socket = null;
		try
		{
			socket = new ServerSocket(0);
			return socket.getLocalPort();
		}
		catch (IOException e)
		{

		}
		finally
		{
			if (socket != null)
			{
				try
				{
					socket.close();
				}
				catch (IOException e)
				{}
			}
		}
		return -1;
	}

	/**
	 * Returns the local machine's host name, or an empty string if it cannot be resolved.
	 */
	protected String getHostName()
	{
		String host = "";
		try
		{
			host = InetAddress.getLocalHost().getHostName();
		}
		catch (UnknownHostException e)
		{}
		return host;
	}

	/**
	 * InetAddress.getByName(null) yields the loopback address; its host name is returned, or an
	 * empty string on failure.
	 */
	private String getLoopbackHostName()
	{
		String host = "";
		try
		{
			host = InetAddress.getByName(null).getHostName();
		}
		catch (UnknownHostException e)
		{}
		return host;
	}

	/**
	 * Appends each element of args to v in order; a null array adds nothing.
	 */
	protected void addArguments(String[] args, Vector v)
	{
		if (args == null)
		{
			return;
		}
		for (int i = 0; i < args.length; i++)
		{
			v.add(args[i]);
		}
	}
	
	/**
	 * Throws an exception with a new error status containing the given message.
	 * 
	 * @param message
	 *            error message
	 * @throws CoreException
	 */
	protected void abort(String message) throws CoreException
	{
		IStatus status = new Status(IStatus.ERROR, getPluginID(), IStatus.ERROR, message, null);
		throw new CoreException(status);
	}

	protected String getPluginID()
	{
		return EGLInterpretiveDebugPlugin.getPluginID();
	}

	/**
	 * Must run on the UI thread; when there is no active workbench shell the message is dropped.
	 */
	protected void displayError(String msg)
	{
		// create a new message dialog.
		Shell shell = EGLInterpretiveDebugPlugin.getActiveWorkbenchShell();
		
		// if we cannot get the active shell, then we cannot launch the dialog
		if (shell != null)
		{
			MessageDialog.openError(shell, EGLLoadMessages.egl_load_launch_configuration_name, msg);
		}
	}

	/**
	 * Posts displayError to the display thread with asyncExec so it can be called from the launch
	 * thread; it returns before the dialog opens.
	 */
	public void displayErrorUI(final String msg)
	{
		CommonUtils.getDisplay().asyncExec(new Runnable()
		{
			public void run()
			{
				displayError(msg);
			}
		});
	}

}
