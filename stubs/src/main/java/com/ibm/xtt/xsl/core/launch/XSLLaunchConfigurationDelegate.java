// Stand-in for the XSL tools' launch support (outside product, not on any registry): only the members this program calls.
package com.ibm.xtt.xsl.core.launch;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.jdt.launching.AbstractJavaLaunchConfigurationDelegate;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMRunner;
import org.eclipse.jdt.launching.VMRunnerConfiguration;

/**
 * Launches an XSL transformation in a Java VM: the style sheet, input and output come from the
 * launch configuration's attributes.
 */
public abstract class XSLLaunchConfigurationDelegate extends AbstractJavaLaunchConfigurationDelegate {
	public static final String ATTR_SOURCE_XSL = "com.ibm.xtt.xsl.core.attr_source_xsl"; //$NON-NLS-1$
	public static final String ATTR_INPUT_XML = "com.ibm.xtt.xsl.core.attr_input_xml"; //$NON-NLS-1$
	public static final String ATTR_OUTPUT_FILE = "com.ibm.xtt.xsl.core.attr_output_file"; //$NON-NLS-1$

	/** Returns the user classpath of the configuration. */
	protected String[] getUserClasspathEntries(ILaunchConfiguration configuration) throws CoreException {
		return getClasspath(configuration);
	}

	/** Returns the boot classpath of the configuration, or null for the VM's own. */
	protected String[] getBootClasspathEntries(ILaunchConfiguration configuration) throws CoreException {
		return getBootpath(configuration);
	}

	/** Returns the arguments of the transformation: style sheet, input and output. */
	protected String[] getTransformArguments(ILaunchConfiguration configuration) throws CoreException {
		List<String> args = new ArrayList<String>();
		addArgument(args, "-XSL", configuration.getAttribute(ATTR_SOURCE_XSL, "")); //$NON-NLS-1$ //$NON-NLS-2$
		addArgument(args, "-IN", configuration.getAttribute(ATTR_INPUT_XML, "")); //$NON-NLS-1$ //$NON-NLS-2$
		addArgument(args, "-OUT", configuration.getAttribute(ATTR_OUTPUT_FILE, "")); //$NON-NLS-1$ //$NON-NLS-2$
		return args.toArray(new String[args.size()]);
	}

	private static void addArgument(List<String> args, String option, String value) {
		if (value != null && value.trim().length() > 0) {
			args.add(option);
			args.add(value.trim());
		}
	}

	/**
	 * Starts a Java VM as the configuration says and returns its process, or null if none was
	 * started.
	 */
	protected IProcess launchJVM(ILaunch launch, JVMConfiguration jvmConfig) throws CoreException {
		IVMInstall vmInstall = jvmConfig.getVMInstall();
		if (vmInstall == null)
			vmInstall = verifyVMInstall(launch.getLaunchConfiguration());
		IVMRunner runner = vmInstall.getVMRunner(ILaunchManager.RUN_MODE);
		if (runner == null)
			return null;
		VMRunnerConfiguration runConfig = new VMRunnerConfiguration(jvmConfig.getMainType(), jvmConfig.getClasspathEntries());
		String[] bootClasspath = jvmConfig.getBootClasspathEntries();
		if (bootClasspath.length > 0)
			runConfig.setBootClassPath(bootClasspath);
		runConfig.setProgramArguments(jvmConfig.getProgramArgs());
		runConfig.setVMArguments(jvmConfig.getJVMArgs());
		int before = launch.getProcesses().length;
		runner.run(runConfig, launch, new NullProgressMonitor());
		IProcess[] processes = launch.getProcesses();
		if (processes.length <= before)
			return null;
		IProcess process = processes[processes.length - 1];
		// the caller adds the process to the launch itself
		launch.removeProcess(process);
		return process;
	}
}
