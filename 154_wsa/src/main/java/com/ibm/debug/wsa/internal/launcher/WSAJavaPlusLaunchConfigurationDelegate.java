package com.ibm.debug.wsa.internal.launcher;

import com.ibm.debug.wsa.extensions.java.IJavaElementDebugTarget;
import com.ibm.debug.wsa.internal.core.WSAInitObject;
import com.ibm.debug.wsa.internal.core.WSAJavaDebugTarget;
import com.ibm.debug.wsa.internal.core.WSAJavaSourceLocator;
import com.ibm.debug.wsa.internal.core.WSASourceLocator;
import com.ibm.debug.wsa.internal.core.WSAUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.launching.IVMRunner;
import org.eclipse.jdt.launching.JavaLaunchDelegate;
import org.eclipse.jdt.launching.VMRunnerConfiguration;
import org.eclipse.jdt.launching.sourcelookup.IJavaSourceLocation;

/**
 * Delegate of the "com.ibm.debug.wsa.JavaPlusLoad" type: a Java application launch whose Java
 * debug target is wrapped by the application server debug target, so that the languages that run
 * on the Java VM (the javaDebugElements extensions) show their frames beside the Java ones.
 * <p>
 * Before the VM starts, each element target is initialized and starts listening; the JVM
 * arguments and classpath entries it needs (its getJVMArgs and getClasspathEntries, where it has
 * them) are added to the Java launch. Once the VM runs, the Java target is taken out of the launch,
 * wrapped, and the elements are told the process is ready. The VM stays suspended until the
 * application server target resumes it, so that a breakpoint that the program reaches at once stops
 * in a thread of that target. Run mode is a plain Java launch.
 * </p>
 */
public class WSAJavaPlusLaunchConfigurationDelegate extends JavaLaunchDelegate
{
	private List fElementJVMArgs = new ArrayList();
	private List fElementClasspath = new ArrayList();

	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		WSAUtils.logText("Got to Java Plus Launch Configuration Delegate"); //$NON-NLS-1$

		fElementJVMArgs.clear();
		fElementClasspath.clear();
		if (!ILaunchManager.DEBUG_MODE.equals(mode)) {
			super.launch(configuration, mode, launch, monitor);
			return;
		}

		IJavaElementDebugTarget[] elements = setupJavaDebugTargetElements(launch);
		IDebugTarget javaDebugTarget = null;
		try {
			// The application server frames find their source through the WSA source locator, as an
			// attach's do; the launch's director, which the elements have joined, serves the rest.
			IJavaProject javaProject = getJavaProject(configuration);
			WSAJavaSourceLocator javaSourceLocator = javaProject != null ? new WSAJavaSourceLocator(javaProject)
					: new WSAJavaSourceLocator(new IJavaSourceLocation[0]);
			launch.setSourceLocator(new WSASourceLocator(launch.getSourceLocator(), javaSourceLocator, false));
			super.launch(configuration, mode, launch, monitor);
			IDebugTarget[] targets = launch.getDebugTargets();
			for (int i = 0; i < targets.length && javaDebugTarget == null; i++) {
				if (targets[i].getAdapter(IJavaDebugTarget.class) != null)
					javaDebugTarget = targets[i];
			}
			// The VM may have failed to start, or the launch was cancelled.
			if (javaDebugTarget == null)
				WSAUtils.abort(WSAUtils.getFormattedString("wsa_java_plus_launch_configuration_delegate.launch_failed", //$NON-NLS-1$
						configuration.getName()));

			// The Java target is shown through the application server target only.
			launch.removeDebugTarget(javaDebugTarget);
			IProcess process = javaDebugTarget.getProcess();
			WSAJavaDebugTarget.createWSAJavaDebugTarget(launch, process, javaDebugTarget, elements);
			// The elements accept their engines' connections only now, so that what the engines
			// report goes through the application server target.
			for (int i = 0; i < elements.length; i++)
				elements[i].processIsReady(process);
		} catch (CoreException e) {
			for (int i = 0; i < elements.length; i++) {
				try {
					elements[i].disconnect();
				} catch (DebugException de) {
					WSAUtils.logError(de);
				}
			}
			if (javaDebugTarget != null && javaDebugTarget.canTerminate())
				javaDebugTarget.terminate();
			throw e;
		}
	}

	/**
	 * Creates, initializes and starts each javaDebugElements extension's target, and keeps the JVM
	 * arguments and classpath entries it asks for. An element that fails is logged and left out.
	 */
	protected IJavaElementDebugTarget[] setupJavaDebugTargetElements(ILaunch launch) {
		List elements = new ArrayList();
		IConfigurationElement[] javaDebugElements = WSAUtils.getExtensions("javaDebugElements"); //$NON-NLS-1$
		for (int i = 0; javaDebugElements != null && i < javaDebugElements.length; i++) {
			try {
				Object obj = javaDebugElements[i].createExecutableExtension("debugTarget"); //$NON-NLS-1$
				if (!(obj instanceof IJavaElementDebugTarget))
					continue;
				IJavaElementDebugTarget debugTarget = (IJavaElementDebugTarget) obj;
				debugTarget.initialize(new WSAInitObject(launch, debugTarget, 0));
				debugTarget.startListening();
				String[] jvmArgs;
				String[] classpath;
				try {
					jvmArgs = getStrings(debugTarget, "getJVMArgs"); //$NON-NLS-1$
					classpath = getStrings(debugTarget, "getClasspathEntries"); //$NON-NLS-1$
				} catch (CoreException e) {
					try {
						debugTarget.disconnect();
					} catch (DebugException de) {
						WSAUtils.logError(de);
					}
					throw e;
				}
				fElementJVMArgs.addAll(Arrays.asList(jvmArgs));
				fElementClasspath.addAll(Arrays.asList(classpath));
				elements.add(debugTarget);
			} catch (CoreException e) {
				WSAUtils.logError(e);
			}
		}
		return (IJavaElementDebugTarget[]) elements.toArray(new IJavaElementDebugTarget[elements.size()]);
	}

	/**
	 * Calls the element's public no-argument method of that name that returns strings, or returns
	 * none when it has no such method.
	 */
	private static String[] getStrings(Object element, String methodName) throws CoreException {
		try {
			Method method = element.getClass().getMethod(methodName);
			Object result = method.invoke(element);
			return result instanceof String[] ? (String[]) result : new String[0];
		} catch (NoSuchMethodException e) {
			return new String[0];
		} catch (InvocationTargetException e) {
			if (e.getTargetException() instanceof CoreException)
				throw (CoreException) e.getTargetException();
			WSAUtils.logError(e);
			return new String[0];
		} catch (IllegalAccessException e) {
			WSAUtils.logError(e);
			return new String[0];
		}
	}

	/** In debug mode, the Java target does not resume the VM it starts: the application server target does. */
	public IVMRunner getVMRunner(ILaunchConfiguration configuration, String mode) throws CoreException {
		final IVMRunner runner = super.getVMRunner(configuration, mode);
		if (!ILaunchManager.DEBUG_MODE.equals(mode))
			return runner;
		return new IVMRunner() {
			public void run(VMRunnerConfiguration config, ILaunch launch, IProgressMonitor monitor) throws CoreException {
				config.setResumeOnStartup(false);
				runner.run(config, launch, monitor);
			}

			public String showCommandLine(VMRunnerConfiguration config, ILaunch launch, IProgressMonitor monitor) throws CoreException {
				return runner.showCommandLine(config, launch, monitor);
			}
		};
	}

	public String getVMArguments(ILaunchConfiguration configuration) throws CoreException {
		StringBuffer args = new StringBuffer(super.getVMArguments(configuration));
		for (int i = 0; i < fElementJVMArgs.size(); i++)
			args.append(' ').append((String) fElementJVMArgs.get(i));
		return args.toString();
	}

	/**
	 * A launch without a Java project (an XSL transformation) runs nothing as a module: the JRE's
	 * own entries that JDT puts on its module path are left off.
	 */
	public String[][] getClasspathAndModulepath(ILaunchConfiguration configuration) throws CoreException {
		String[][] paths = super.getClasspathAndModulepath(configuration);
		if (getJavaProject(configuration) == null && paths.length > 1)
			paths[1] = new String[0];
		return paths;
	}

	public String[] getClasspath(ILaunchConfiguration configuration) throws CoreException {
		List classpath = new ArrayList(Arrays.asList(super.getClasspath(configuration)));
		classpath.addAll(fElementClasspath);
		return (String[]) classpath.toArray(new String[classpath.size()]);
	}
}
