/*
 * Starts a debug session by attaching to a running host and port named in a launch configuration,
 * then adds the resulting debug target to the launch. launch checks the project, host name and
 * port in that order, calling WSAUtils.abort with a bundle message for the first check that fails.
 * It then builds a source locator, either from an explicit source path via getSourceLocations or
 * from the project itself, and sets it on the launch before the target is created. getJavaModel
 * and getWorkspaceRoot supply the workspace Java model used to resolve the project name.
 */
package com.ibm.debug.wsa.internal.launcher;

import com.ibm.debug.wsa.WSADebugPlugin;
import com.ibm.debug.wsa.internal.core.WSASourceLocator;
import com.ibm.debug.wsa.internal.core.WSAUtils;

import java.io.File;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IRuntimeClasspathEntry;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.launching.sourcelookup.ArchiveSourceLocation;
import org.eclipse.jdt.launching.sourcelookup.DirectorySourceLocation;
import org.eclipse.jdt.launching.sourcelookup.IJavaSourceLocation;
import org.eclipse.jdt.launching.sourcelookup.JavaProjectSourceLocation;

public class WSAAttachLaunchConfigurationDelegate
	implements ILaunchConfigurationDelegate
{
	/**
	 * Properties file key for the launch config
	 */
	protected static final String DELEGATE = "wsa_attach_launch_configuration_delegate"; //$NON-NLS-1$
	protected static final String LAUNCH_CONFIG = "wsa_attach_launch_configuration"; //$NON-NLS-1$

	private final static String IBMCopyRight = "(C) Copyright Sample Vendor 2002. All rights reserved."; //$NON-NLS-1$

	public WSAAttachLaunchConfigurationDelegate() {
		super();
	}

	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		WSAUtils.logText("Got to Java Attach Launch Configuration Delegate");

		// An unsupported mode returns quietly, so no locator is set and no target is added.
		if (!configuration.getType().supportsMode(mode))
			return;

		// A null default lets a missing attribute fall into the same check as a blank one, so an
		// empty name and a name such as "  " are both rejected.
		String projName = configuration.getAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, (String) null);

		if (projName == null || projName.trim().length() < 1) {
			WSAUtils.abort(WSAUtils.getResourceString(LAUNCH_CONFIG + ".no_project_specified")); //$NON-NLS-1$
		}

		// getJavaProject returns a handle even for an unknown name, so exists() is what detects a
		// project that is not in the workspace.
		IJavaProject javaProject = getJavaModel().getJavaProject(projName);
		if (javaProject == null || !javaProject.exists()) {
			WSAUtils.abort(WSAUtils.getResourceString(LAUNCH_CONFIG + ".invalid_project")); //$NON-NLS-1$
		}

		String hostName = configuration.getAttribute(IWSALaunchConfigurationConstants.ATTR_HOSTNAME, ""); //$NON-NLS-1$
		// Trimming first means a host of "  " reaches the length check as "" and is reported as
		// missing, not as invalid.
		hostName = hostName.trim();

		if (hostName.length() < 1) { 
			WSAUtils.abort(WSAUtils.getResourceString(LAUNCH_CONFIG + ".no_hostname_specified")); //$NON-NLS-1$
		}
		
		// Only inner spaces remain after the trim, so "my host" is rejected while " myhost " is
		// accepted as "myhost".
		if (hostName.indexOf(' ') > -1) { 
			WSAUtils.abort(WSAUtils.getResourceString(LAUNCH_CONFIG + ".invalid_hostname")); //$NON-NLS-1$
		}

		// The port is not trimmed, so only the exact empty string is rejected; " " passes this
		// check unchanged.
		String port = configuration.getAttribute(IWSALaunchConfigurationConstants.ATTR_PORT_NUMBER, ""); //$NON-NLS-1$
		String bsfPort = null;
		if (port.equals("")) { //$NON-NLS-1$
			WSAUtils.abort(WSAUtils.getResourceString(LAUNCH_CONFIG + ".no_port_number_specified")); //$NON-NLS-1$
		}

		boolean javascriptOn = configuration.getAttribute(IWSALaunchConfigurationConstants.ATTR_ENABLE_JAVASCRIPT, false);
		if (javascriptOn) {
			bsfPort = configuration.getAttribute(IWSALaunchConfigurationConstants.ATTR_BSF_PORT_NUMBER, ""); //$NON-NLS-1$
		}
		boolean allowTerminate = configuration.getAttribute(IWSALaunchConfigurationConstants.ATTR_ALLOW_TERMINATE, false);

		// get source locator
		IJavaSourceLocation[] sourceLocations = null;
		try {
			// The default source path is used unless the attribute is explicitly false; only then
			// is the stored source path read.
			boolean useDefault = configuration.getAttribute(IJavaLaunchConfigurationConstants.ATTR_DEFAULT_SOURCE_PATH, true);
			if (!useDefault) {
				List paths = configuration.getAttribute(IJavaLaunchConfigurationConstants.ATTR_SOURCE_PATH, (List) null);
				if (paths != null) {
					Vector entries = new Vector(paths.size());
					for (int i = 0; i < paths.size(); i++) {
						try {
							// Each stored path string becomes a runtime classpath entry and is
							// resolved against the project, so one entry can expand into several.
							IRuntimeClasspathEntry entry = JavaRuntime.newRuntimeClasspathEntry((String) paths.get(i));
							if (entry != null) {
								IRuntimeClasspathEntry[] resolved = JavaRuntime.resolveRuntimeClasspathEntry(entry, javaProject);
								if (resolved != null) {
									for (int j = 0; j < resolved.length; j++) {
										entries.add(resolved[j]);
									}
								}
							}
						} catch (CoreException ce) {
							// A failure on one entry is logged and skipped, so the remaining
							// entries still contribute locations.
							WSAUtils.logError(ce);
						}
					}
					IRuntimeClasspathEntry[] path = new IRuntimeClasspathEntry[entries.size()];
					path = (IRuntimeClasspathEntry[]) entries.toArray(path);
					sourceLocations = getSourceLocations(path);
				}
			}
		} catch (CoreException ce) {
			// An error reading the attributes is logged and leaves sourceLocations null, which
			// leads to the project-based locator below.
			WSAUtils.logError(ce);
		}
		ISourceLocator wsaSourceLocator = null;
		// An empty stored path list still yields a non-null empty array here, so it produces a
		// locator with no locations instead of falling back to the project.
		if (sourceLocations != null) {
			wsaSourceLocator = WSASourceLocator.createWSASourceLocator(sourceLocations);
		} else {
			wsaSourceLocator = WSASourceLocator.createWSASourceLocator(javaProject);
		}
		launch.setSourceLocator(wsaSourceLocator);
		
		// Create and install a wsa debug target.
		IDebugTarget wsaDebugTarget = WSADebugPlugin.createWSADebugTarget(launch, null, hostName, port, bsfPort, 0, allowTerminate, true, null, false, 0);
		// When no target is returned, the launch keeps only the source locator set above.
		if (wsaDebugTarget != null) {
			launch.addDebugTarget(wsaDebugTarget);
		}
	}
	
	
	/**
	 * Returns a collection of source locations for the given
	 * java project classpath entries
	 * 
	 * @param classpathEntries classpath entries
	 * @return the source locations specified by the given classpath entries
	 */
	protected IJavaSourceLocation[] getSourceLocations(IRuntimeClasspathEntry[] classpathEntries) {
		// Each entry is mapped by its type, and an entry that yields no location is dropped, so
		// the result can be shorter than the input.
		Vector sourceLocations = new Vector(classpathEntries.length);
		for (int i= 0; i < classpathEntries.length; i++) {
			IRuntimeClasspathEntry entry = classpathEntries[i];
			IJavaSourceLocation sourceLocation= null;
			switch (entry.getType()) {
				case IRuntimeClasspathEntry.PROJECT:
					IProject p= (IProject) entry.getResource();
					// Closed or missing projects are skipped because no Java project can be
					// searched for them.
					if (p.exists() && p.isOpen()) {
						// Corresponding java project
						sourceLocation = new JavaProjectSourceLocation(JavaCore.create(p));
					}
					break;
				case IRuntimeClasspathEntry.ARCHIVE:
					String sourceName = entry.getSourceAttachmentLocation();
					// The archive itself is used as the source when it has no source attachment.
					if (sourceName == null) {
						sourceName = entry.getLocation();
					}
					if (sourceName != null) {
						File file = new File(sourceName);
						// A path that does not exist gives no location; an existing directory is
						// searched as loose files, and anything else is opened as an archive with
						// its attachment root.
						if (file.exists()) {
							if (file.isDirectory()) {
								sourceLocation = new DirectorySourceLocation(file);
							} else {
								sourceLocation = new ArchiveSourceLocation(sourceName, entry.getSourceAttachmentRootLocation());
							}
						}
					}
					break;
				case IRuntimeClasspathEntry.VARIABLE:
					// Variable entries use only their source attachment, and unlike archives the
					// path is not checked for existence.
					sourceName = entry.getSourceAttachmentLocation();
					if (sourceName != null) {
						sourceLocation = new ArchiveSourceLocation(sourceName, entry.getSourceAttachmentRootLocation());
					}
					break;

				// Other entry types contribute no source location.
				default:
					break;
			}
			if (sourceLocation != null) {
				sourceLocations.add(sourceLocation);
			}
		}
		return (IJavaSourceLocation[]) sourceLocations.toArray(new IJavaSourceLocation[sourceLocations.size()]);
	}


	/**
	 * Returns the java model
	 */
	protected IJavaModel getJavaModel() {
		// The model wraps the workspace root, so project names are resolved against the whole
		// workspace.
		return JavaCore.create(getWorkspaceRoot());
	}

	/**
	 * Returns the workspace root.
	 */
	protected IWorkspaceRoot getWorkspaceRoot() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}

}
