/*
 * Starts a Jython program from a launch configuration. It checks that the named project is open
 * and that the main module exists on disk, then runs the command stored in the configuration under
 * a key chosen by mode, with the module's folder as the working directory. In debug mode it also
 * gives the launch a source locator and a JythonDebugTarget for the new process. The nested
 * SourceLocator maps a JythonStackFrame's file path back to a workspace file.
 */
package com.ibm.debug.jython.internal.launch;

import com.ibm.debug.jython.JythonDebugPlugin;
import com.ibm.debug.jython.JythonDebugTarget;
import com.ibm.debug.jython.internal.model.JythonMessages;
import com.ibm.debug.jython.internal.model.JythonStackFrame;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IPersistableSourceLocator;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;

/**
 * Runs the Jython main module with the command the environment tab built: the run command in run
 * mode, the pdb command in debug mode, where a Jython debug target drives pdb. Source of a frame is
 * the workspace file at the module's path.
 */
public class JythonLaunchConfigurationDelegate extends LaunchConfigurationDelegate {

	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		String projectName = configuration.getAttribute(JythonMainTab.ATTR_PROJECT_NAME, ""); //$NON-NLS-1$
		String module = configuration.getAttribute(JythonMainTab.ATTR_MAIN_MODULE, ""); //$NON-NLS-1$
		IProject project = projectName.length() == 0 ? null : ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		// abort always throws, so the lines below never see a null project or file.
		if (project == null || !project.isOpen()) {
			abort(JythonMessages.bind(JythonMessages.jython_launch_main_tab_project_not_found, projectName));
		}
		IFile file = module.length() == 0 ? null : project.getFile(module);
		if (file == null || !file.exists() || file.getLocation() == null) {
			abort(JythonMessages.bind(JythonMessages.jython_launch_main_tab_main_module_not_found, module));
		}
		boolean debug = ILaunchManager.DEBUG_MODE.equals(mode);
		// The two keys differ in case style and must match whatever wrote them; a missing
		// attribute yields an empty command.
		String command = configuration.getAttribute(debug ? "jython_debug_command" : "Jython_RUN_COMMAND_TEXT", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Runs in the folder that holds the module: with the project at /ws/demo and module
		// scripts/main.py, the working directory is /ws/demo/scripts.
		File workingDirectory = file.getParent().getLocation().toFile();
		Process p = DebugPlugin.exec(DebugPlugin.parseArguments(command), workingDirectory);
		// The process is labelled with the module's file name.
		IProcess process = DebugPlugin.newProcess(launch, p, file.getName());
		if (debug) {
			launch.setSourceLocator(new SourceLocator());
			launch.addDebugTarget(new JythonDebugTarget(launch, process));
		}
	}

	private static void abort(String message) throws CoreException {
		throw new CoreException(new Status(IStatus.ERROR, JythonDebugPlugin.getPluginID(), message));
	}

	/** Finds the workspace file of a frame's module. */
	static class SourceLocator implements IPersistableSourceLocator {
		public Object getSourceElement(IStackFrame stackFrame) {
			if (stackFrame instanceof JythonStackFrame && ((JythonStackFrame) stackFrame).getFile() != null) {
				// The frame holds an absolute file system path; the workspace may map that
				// location to several files, and the first is taken.
				IFile[] files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(new File(((JythonStackFrame) stackFrame).getFile()).toURI());
				return files.length > 0 ? files[0] : null;
			}
			return null;
		}

		/**
		 * Nothing is persisted, so the memento is empty and initializeFromMemento has nothing to
		 * restore.
		 */
		public String getMemento() throws CoreException {
			return ""; //$NON-NLS-1$
		}

		public void initializeFromMemento(String memento) throws CoreException {
		}

		public void initializeDefaults(ILaunchConfiguration configuration) throws CoreException {
		}
	}
}
