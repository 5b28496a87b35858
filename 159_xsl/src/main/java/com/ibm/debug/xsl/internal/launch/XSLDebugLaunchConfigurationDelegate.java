package com.ibm.debug.xsl.internal.launch;

import com.ibm.debug.xdi.XDIConnect;
import com.ibm.debug.xdi.XDIListeningConnector;
import com.ibm.debug.xsl.internal.core.StatusInfo;
import com.ibm.debug.xsl.internal.core.XSLDebugTarget;
import com.ibm.debug.xsl.internal.core.XSLMessages;
import com.ibm.debug.xsl.internal.core.XSLUtils;
import com.ibm.xtt.xsl.core.launch.IJVMConfigProvider;
import com.ibm.xtt.xsl.core.launch.JVMConfigProviderRegistry;
import com.ibm.xtt.xsl.core.launch.JVMConfiguration;
import com.ibm.xtt.xsl.core.launch.XSLLaunchConfigurationDelegate;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IRuntimeClasspathEntry;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMInstallType;
import org.eclipse.jdt.launching.JavaRuntime;

/**
 * Launch delegate for XSL debug launches. It either starts the transformation JVM itself and
 * attaches an XDI debug target, or rewrites the configuration and passes it to the delegate of the
 * "com.ibm.debug.wsa.JavaPlusLoad" type.
 */
public class XSLDebugLaunchConfigurationDelegate extends XSLLaunchConfigurationDelegate
{

	/**
	 * @see org.eclipse.debug.core.model.LaunchConfigurationDelegate#launch(org.eclipse.debug.core.ILaunchConfiguration,
	 *      java.lang.String, org.eclipse.debug.core.ILaunch,
	 *      org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException
	{
		// An unsupported mode ends the launch silently, with no error and no process.
		if (!configuration.getType().supportsMode(mode))
			return;
		// Determine which transform method to use.
		int transformType = configuration.getAttribute("com.ibm.xtt.xsl.core.attr_transform", 0);

		// The attribute defaults to 0 when unset. Type 1 is refused here; abort always throws, so
		// nothing below runs for it.
		if (transformType == 1)
		{
			// abort
			abort(XSLMessages.xsl_debug_launch_configuration_delegate_invalid_launch_configuration);
		}

		// Look for a detectable VM install location.
		IVMInstallType[] vms = JavaRuntime.getVMInstallTypes();
		File eclipseVMInstallLocation = null;
		for (int i = 0; i < vms.length && eclipseVMInstallLocation == null; i++)
			eclipseVMInstallLocation = vms[i].detectInstallLocation();

		// Determine what VM we are using.
		IVMInstall configVM = JavaRuntime.computeVMInstall(configuration);
		configVM.getInstallLocation();
		// A standalone launch is requested through a system property.
		String standaloneProperty = System.getProperty("com.ibm.debug.xsl.launch.standalone");
		// Only the exact value "true" selects a standalone launch. An unset property or any other
		// value takes the multi-language path.
		if (standaloneProperty != null && standaloneProperty.equals("true"))
		{
			launchStandalone(configuration, launch);
			return;
		}
		// Otherwise hand the launch over to the multi-language launcher.
		launchMultiLanguage(configuration, mode, launch, monitor);

	}

	/**
	 * Standalone launch: open a listening port, start the transformation JVM with that port in its
	 * JVM arguments, then connect an XSLDebugTarget through the same connector.
	 */
	protected void launchStandalone(ILaunchConfiguration configuration, ILaunch launch) throws CoreException
	{
		// Map the file resources to the launch configuration.

		String projectName = configuration.getAttribute("com.ibm.debug.attr_project_name", (String) null);

		int xsltVersion = XSLDebugLaunchUtils.getXSLProcessorVersion(configuration);

		if (projectName != null && projectName.length() > 0)
		{
			IProject localProject = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);

			if (localProject != null)
			{
				// Mapping goes through a working copy and is saved, so it is stored on the
				// configuration itself. A blank project name skips mapping entirely.
				ILaunchConfigurationWorkingCopy copy = configuration.getWorkingCopy();

				mapResources(configuration, copy);

				copy.doSave();
			}
		}

		// Set up the connector to listen for the transformation process.
		XDIListeningConnector connector = XDIConnect.getListeningConnector();

		// Every CoreException below, including those thrown by abort, stops the connector before
		// being rethrown, so a failed launch does not keep the port listening.
		try
		{
			// If the connector fails to start the port can be null.
			String transformPort = null;

			// Attempt to start the connector.
			try
			{
				transformPort = connector.startListening();

				XSLUtils.logText("Listening connector is listening on port " + transformPort);
			}
			catch (IOException e)
			{
				XSLUtils.logError(e);
			}

			// If we were not able to start the connector, abort.
			if (transformPort == null)
			{
				// abort throws, so a null port never reaches the JVM arguments below.
				abort(XSLMessages.xsl_debug_launch_configuration_delegate_connector_failed);
			}

			// Build the classpath for the new JVM.
			String[] xslClasspathEntries = XSLDebugLaunchUtils.getXSLClasspathEntries(xsltVersion, configuration);

			// XSLT 2.0 uses its own transformation class.
			String mainType = (xsltVersion == 2) ? XSLDebugLaunchUtils.XSLT20_MAIN_TYPE_NAME : "com.ibm.xtt.xsl.core.transform.InvokeTransformation";
			// Version 2 uses the XSLT 2.0 main class. Versions 0 and 1 both use the core
			// InvokeTransformation class.
			JVMConfiguration jvmConfig = new JVMConfiguration(mainType, xslClasspathEntries);

			// Add the user classpath and bootclasspath corresponding to this
			// launch configuration.
			// Determine and add the classpath entries.
			String[] xslCpEntries = getUserClasspathEntries(configuration);
			// Null means no user entries; nothing is added.
			if (xslCpEntries != null)
				jvmConfig.addClasspathEntries(xslCpEntries);

			String[] xslBcpEntries = getBootClasspathEntries(configuration);
			if (xslBcpEntries != null)
				jvmConfig.addBootClasspathEntries(xslBcpEntries);

			// Now supply the invocation arguments to the transformation returning an array of arguments.
			String[] args = getTransformArguments(configuration);
			jvmConfig.addProgramArgs(args);
			// Retrieve the supplied JVM arguments for the debugger
			args = XSLDebugLaunchUtils.getJVMArguments(transformPort, xsltVersion);
			// The port is passed as a system property so the new JVM can connect back to this
			// connector.
			jvmConfig.addJVMArgs(args);

			// Get the alternate JVM
			IVMInstall vmInstall = getVMInstall(configuration);
			jvmConfig.setVMInstall(vmInstall);

			// Now launch the JVM. If this fails we will abort the launch.
			IProcess process = launchJVM(launch, jvmConfig);
			if (process == null)
				abort(XSLMessages.bind(XSLMessages.xsl_debug_launch_configuration_delegate_jvm_failed,
						"com.ibm.xtt.xsl.core.transform.InvokeTransformation"));

			// If we reach this point, the new JVM has been launched so we need to connect the XDI debugger to it.

			// Create the debugger and connect to the target
			XSLDebugTarget debugTarget = new XSLDebugTarget(launch, process);

			// Register the process and the debug target with the launch.
			launch.addProcess(process);
			launch.addDebugTarget(debugTarget);
			// Connecting comes after the process and target are registered with the launch. A
			// CoreException from connect still stops the connector through the catch below.
			debugTarget.connect(connector);
		}
		// If an exception occurs then we kill the listening connector.
		catch (CoreException e)
		{
			if (connector != null)
			{
				try
				{
					connector.stopListening();
				}
				catch (IOException ee)
				{
					XSLUtils.logError(ee);
				}
			}
			throw e;
		}
	}

	/**
	 * Multi-language launch: copy the project, resources, main type and quoted program arguments
	 * into Java launch attributes, save, then run the JavaPlusLoad delegate for the same mode.
	 */
	protected void launchMultiLanguage(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException
	{
		// Create a working copy here as we need to modify the launch
		// configuration.
		ILaunchConfigurationWorkingCopy workingCopy = configuration.getWorkingCopy();

		// Look up the Project name
		String projectName = configuration.getAttribute("com.ibm.debug.attr_project_name", (String) null);

		// Map the file resources to the launch configuration.
		if (projectName != null && projectName.length() > 0)
		{
			IJavaModel model = getJavaModel();

			IJavaProject project = model.getJavaProject(projectName);

			// The Java project attribute is kept only for an existing, open Java project.
			// Otherwise it is cleared so the Java launcher does not receive an unusable project.
			if (project != null && project.exists() && project.isOpen())
			{
				workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, projectName);
			}
			else
			{
				workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, (String) null);
			}

			mapResources(configuration, workingCopy);
		}

		// We need to set the main class here.
		workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, "com.ibm.xtt.xsl.core.transform.InvokeTransformation");

		// Now we need to determine the program arguments to be passed to the new JVM.
		// Now supply the invocation arguments to the transformation returning an array of arguments.
		String[] args = getTransformArguments(configuration);
		// Now present these arguments as a string to the launch configuration.
		String argString = getArgumentString(args);

		// Now get the jvm config for this launch
		int processorVersion = XSLDebugLaunchUtils.getXSLProcessorVersion(configuration);
		// The transformation's jars must resolve, as in the standalone launch; this aborts with
		// the program's message where they do not. In Debug mode the XSL element adds them to the
		// Java launch's class path; in Run mode no element runs, and they are added below.
		String[] xslClasspathEntries = XSLDebugLaunchUtils.getXSLClasspathEntries(processorVersion, configuration);
		// For XSLT 2.0, the processor provider's own program arguments follow the transform
		// arguments, separated by one space.
		if (processorVersion == 2)
		{
			IJVMConfigProvider configProvider = JVMConfigProviderRegistry.getInstance().getJVMConfigProvider(
					XSLDebugLaunchUtils.XSLT20_PROCESSOR_ID, "2.0");
			JVMConfiguration jvmConfig = configProvider.getJVMConfiguration(configuration);
			String[] progArgs = jvmConfig.getProgramArgs();
			if (progArgs != null && progArgs.length > 0)
			{
				String progArgString = getArgumentString(progArgs);
				argString += " " + progArgString;
			}
		}
		workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS, argString);

		// And save the changes.
		configuration = workingCopy.doSave();
		if (ILaunchManager.RUN_MODE.equals(mode))
		{
			// The jars follow the configuration's class path for this launch only (not saved).
			ArrayList classpath = new ArrayList();
			IRuntimeClasspathEntry[] entries = JavaRuntime.computeUnresolvedRuntimeClasspath(configuration);
			for (int i = 0; i < entries.length; i++)
				classpath.add(entries[i].getMemento());
			for (int i = 0; i < xslClasspathEntries.length; i++)
				classpath.add(JavaRuntime.newArchiveRuntimeClasspathEntry(new Path(xslClasspathEntries[i])).getMemento());
			workingCopy = configuration.getWorkingCopy();
			workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_CLASSPATH, classpath);
			workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_DEFAULT_CLASSPATH, false);
			configuration = workingCopy;
		}

		// Now we need to throw this new working launch configuration onto the
		// launch delegate of the JVM launcher.
		ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();

		// First we need to obtain the launch configuration type. XSLT is not a launchable
		// type in it's own right, so here we have to pass this information off to the JVM to perform.
		ILaunchConfigurationType configType = launchManager.getLaunchConfigurationType("com.ibm.debug.wsa.JavaPlusLoad");

		// Now obtain the launch delegate of this type.
		ILaunchConfigurationDelegate delegate = configType.getDelegate(mode);

		// And last, let the launch delegate do it's magic.
		delegate.launch(configuration, mode, launch, monitor);
	}

	/**
	 * This method when called will format up the array of command-line arguments to be passed to the XSLT Engine. It does
	 * not get passed to the new JVM as an argument array, hence the ProgramArguments string should be returned and created as
	 * one string, rather than an array of entries.
	 * 
	 * @param transformArgs
	 *            This is the array of arguments that will be passed to the newly spawned JVM.
	 * @return This method returns the complete command line invocation parameters as a String, each argument quoted. If
	 *         the array is empty then an empty string is returned.
	 */
	public static String getArgumentString(String[] transformArgs)
	{
		if (transformArgs.length < 0)
		{
			return "";
		}

		// Use a string buffer to hold the updated string
		StringBuffer tmpBuf = new StringBuffer();

		// Now for each argument.
		for (int i = 0; i < transformArgs.length; i++)
		{
			// Add a space between arguments
			if (i != 0)
			{
				tmpBuf.append(' ');
			}

			// Each argument is quoted, embedded double quotes get a backslash, and arguments are
			// joined by single spaces. Example: a and say "hi" become "a" "say \"hi\"". An empty
			// array gives "".
			tmpBuf.append('"');

			String s = transformArgs[i];

			for (int j = 0; j < s.length(); j++)
			{
				char c = s.charAt(j);

				// Only double quotes are escaped; a backslash in an argument is copied unchanged.
				if (c == '"')
				{
					tmpBuf.append('\\');
				}

				tmpBuf.append(c);
			}

			tmpBuf.append('"');

		}

		// Now we get to rebuild our String.
		return tmpBuf.toString();

	}

	protected IJavaModel getJavaModel()
	{
		return JavaCore.create(XSLUtils.getWorkspaceRoot());
	}

	/*
	 * Abort and throw a core exception with the status message.
	 */
	protected void abort(String message) throws CoreException
	{
		// Always throws, so callers can treat a call to abort as leaving the method.
		StatusInfo statusInfo = new StatusInfo();
		statusInfo.setError(message);
		throw new CoreException(statusInfo);
	}

	/**
	 * Maps the XSL and XML files to workspace resources. A path outside the workspace resolves to
	 * null and is skipped. If neither resolves, the working copy's existing mapping is left as it
	 * is.
	 */
	protected void mapResources(ILaunchConfiguration config, ILaunchConfigurationWorkingCopy working_config) throws CoreException
	{
		String XSLFileLocation = config.getAttribute("com.ibm.xtt.xsl.core.attr_source_xsl", "");
		String XMLFileLocation = config.getAttribute("com.ibm.xtt.xsl.core.attr_input_xml", "");
		IResource[] resources;
		ArrayList listResources = new ArrayList();

		IFile XSLFile, XMLFile;

		// make sure the path isn't empty
		if (XSLFileLocation != null && XSLFileLocation.length() > 0)
		{
			Path path = new Path(XSLFileLocation);
			XSLFile = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(path);
			if (XSLFile != null)
				listResources.add(XSLFile);
		}

		if (XMLFileLocation != null && XMLFileLocation.length() > 0)
		{
			Path path = new Path(XMLFileLocation);
			XMLFile = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(path);
			if (XMLFile != null)
				listResources.add(XMLFile);
		}

		// Map the found workspace files to the launch configuration.
		if (!listResources.isEmpty())
		{
			resources = (IResource[]) listResources.toArray(new IResource[0]);
			working_config.setMappedResources(resources);
		}

	}

}
