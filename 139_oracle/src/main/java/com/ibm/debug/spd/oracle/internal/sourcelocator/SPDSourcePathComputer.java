package com.ibm.debug.spd.oracle.internal.sourcelocator;

import com.ibm.debug.spd.oracle.internal.core.SourceService;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourcePathComputerDelegate;
import org.eclipse.debug.core.sourcelookup.containers.ProjectSourceContainer;

/**
 * The source lookup path of an Oracle routine launch: the launch's project, whose files the frames
 * name (SPDSQLStackFrame.getSourceName), then the projects the source services add.
 */
public class SPDSourcePathComputer implements ISourcePathComputerDelegate {

	public ISourceContainer[] computeSourceContainers(ILaunchConfiguration configuration, IProgressMonitor monitor) throws CoreException {
		List<ISourceContainer> containers = new ArrayList<ISourceContainer>();
		String projectName = configuration.getAttribute("com.ibm.debug.spd.launch.attrib.PROJECT", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// by name, for the debugger's own project is hidden
		IProject project = projectName.length() == 0 ? null : ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (project != null && project.exists())
			containers.add(new ProjectSourceContainer(project, false));
		SourceService.getInstance().computeSourceContainers(containers, configuration, monitor);
		return containers.toArray(new ISourceContainer[containers.size()]);
	}
}
