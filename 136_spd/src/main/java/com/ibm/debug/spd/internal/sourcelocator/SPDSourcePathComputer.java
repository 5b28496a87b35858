package com.ibm.debug.spd.internal.sourcelocator;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourcePathComputerDelegate;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.sourcelookup.containers.JavaSourcePathComputer;

/**
 * This class implements a source path computer, which allows the source lookup director 
 * to determine the java projects to include for JAVA stack frames and the database projects
 * to include for SQL stack frames.
 * 
 * The Java stack frames are used to find the Java projects that may debugged.
 * 
 */
public class SPDSourcePathComputer implements
		ISourcePathComputerDelegate {

	public SPDSourcePathComputer() {
		super();
	}


	/**
	 * Returns the SPD project container first, then the Java containers when the same project is a
	 * Java project. Returns an empty array when neither project attribute is set.
	 */
	public ISourceContainer[] computeSourceContainers(
			ILaunchConfiguration configuration, IProgressMonitor monitor)
			throws CoreException {

		ArrayList containers = new ArrayList();
		boolean isJavaProject = false;
		
		// look for SPD project name set as launch config attribute
		String projectName = configuration.getAttribute("com.ibm.debug.spd.launch.attrib.PROJECT", "");
		
		// look for Java project name set as Java launch config attribute
		String javaProjectName = configuration.getAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, "");
		
		// favour SPD project over Java project
		if (projectName.equals(""))
			projectName = javaProjectName;
		
		// fast return if no SPD project attribute
		if (projectName.equals(""))
			return (ISourceContainer[])containers.toArray(new ISourceContainer[containers.size()]);
		
		// always add the SPD project to the list of containers
		IProject project = SPDUtils.getProject(projectName);		
		// If no project resolves, no SPD container is added, but Java containers may still be.
		if (project != null)
		{
		    ISourceContainer spdContainer = new SPDSourceContainer(project);
		    containers.add(spdContainer);
		}
		
		// conditionnaly add the Java project to the list of containers
		IJavaProject javaProj = SPDUtils.getJavaProject(projectName);		
		if (javaProj != null)
		    isJavaProject = true;
		
		if (isJavaProject)
		{
			// need to set the project attributes of the launch configuration for Java to compute the source containers
			if (javaProjectName.equals(""))
			{
				// JavaSourcePathComputer reads ATTR_PROJECT_NAME. When only the SPD attribute
				// named the project, its name is copied there and the stored configuration is
				// saved.
				ILaunchConfigurationWorkingCopy workingConfig = configuration.getWorkingCopy();
				workingConfig.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, projectName);
				// The saved configuration replaces the parameter so the Java computer sees the new
				// attribute.
				configuration = workingConfig.doSave();
			}
			ISourcePathComputerDelegate computer = new JavaSourcePathComputer();
			ISourceContainer[] sourceContainers = computer.computeSourceContainers(configuration, monitor);
			// Java containers are appended after the SPD container, keeping it first in the
			// returned order.
			for (int i=0;i<sourceContainers.length;i++)
				containers.add(sourceContainers[i]);
		}
		
		return (ISourceContainer[])containers.toArray(new ISourceContainer[containers.size()]);
	}

}
