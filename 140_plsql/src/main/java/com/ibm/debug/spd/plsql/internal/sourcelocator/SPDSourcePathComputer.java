package com.ibm.debug.spd.plsql.internal.sourcelocator;

import com.ibm.debug.spd.plsql.internal.core.SPDUtils;
import com.ibm.debug.spd.plsql.internal.core.SourceService;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourcePathComputerDelegate;

/**
 * Translate SPD launch information into source lookup path information. This class appends SourceContainers
 * based on the current Launch's target SQL Project setting IF the setting is valid
 * and then lets the Service stack append its supporting projects to the source lookup path
 * 
 * 
 */
public class SPDSourcePathComputer implements ISourcePathComputerDelegate
{

	/**
	 * Containers are returned in the order added: the launch project first, then the SourceService
	 * containers.
	 */
	public ISourceContainer[] computeSourceContainers(ILaunchConfiguration configuration, IProgressMonitor monitor) throws CoreException
	{
		ArrayList<ISourceContainer> containers = new ArrayList<ISourceContainer>();

		String projectName = configuration.getAttribute("com.ibm.debug.spd.launch.attrib.PROJECT", "");
		// With no project attribute, SourceService is not asked either and the lookup path is
		// empty.
		if (projectName != null && !"".equals(projectName))
		{
			IProject project = SPDUtils.getProject(projectName);
			// An unknown project name adds no SPD container, but SourceService still adds its
			// containers.
			if (project != null)
			{
				ISourceContainer spdContainer = new SPDSourceContainer(project);				
				containers.add(spdContainer);
			}
			
			//As usual, the Service stack will also add in its supporting source projects			
			SourceService.getInstance().computeSourceContainers( containers, configuration, monitor );
		}

		return containers.toArray(new ISourceContainer[containers.size()]);
	}
	
}
