/*
 * Launches an EGL interpretive load configuration. It validates the project and program file named
 * in the configuration, adjusts the configuration through LaunchUtils, and then either hands it to
 * the WSA utility or runs doLaunch from the base class.
 */
package com.ibm.debug.egl.interpretive.internal.launch;

import com.ibm.debug.egl.interpretive.internal.core.EGLIntMessages;
import com.ibm.debug.egl.interpretive.internal.core.EGLIntUtils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;

public class EGLInterpretiveLoadLaunchConfigurationDelegate extends EGLAbstractLaunchConfigurationDelegate
{

	/**
	 * Validates the project and program file of the configuration and
	 * launches it.
	 */
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException
	{
		EGLIntUtils.logText("Got to EGL Interpretive Load Launch Configuration Delegate");

		// check for illegal modes
		if (!configuration.getType().supportsMode(mode))
		{
			return;
		}

		// Check the project name.
		String projectName = configuration.getAttribute(IEGLLaunchConfigurationConstants.ATTR_PROJECT_NAME, (String) null);
		// abort throws, so each failed check stops the launch with its own message; a blank name
		// counts as missing.
		if (projectName == null || projectName.trim().length() < 1)
		{
			abort(EGLIntMessages.egl_interpretive_load_launch_configuration_no_project_specified);
		}
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (project == null || !project.exists())
		{
			abort(EGLIntMessages.egl_interpretive_load_launch_configuration_invalid_project);
		}

		// Check that a program file is specified and exists
		String programFileName = configuration.getAttribute(IEGLLaunchConfigurationConstants.ATTR_PROGRAM_FILE, "").trim();
		if (programFileName.length() < 1)
		{
			abort(EGLIntMessages.egl_interpretive_load_launch_configuration_no_program_file_specified);
		}
		IFile file = project.getFile(programFileName);
		if (file == null || !file.exists())
		{
			abort(EGLIntMessages.egl_interpretive_load_launch_configuration_invalid_program_file);
		}

		// Each LaunchUtils step returns the configuration used by the next one, in this order: bin
		// directory, propagated VM arguments, locale.
		ILaunchConfiguration modifiedConfig = LaunchUtils.setBinDirectory(configuration);
		modifiedConfig = LaunchUtils.propagateVMArgs(modifiedConfig);
		modifiedConfig = LaunchUtils.checkLocale(modifiedConfig);
		// When getWSAUtil returns an object, the launch goes to it and doLaunch is skipped.
		if (EGLLaunchUtils.getWSAUtil() != null)
		{
			EGLLaunchUtils.getWSAUtil().launch(modifiedConfig, mode, launch, monitor);
		}
		else
		{
			doLaunch(modifiedConfig, mode, launch, monitor);
		}
	}
	
}
