/*
 * Chooses where the debugger looks for source during a launch. The project name comes from a
 * custom launch attribute, falling back to the standard Java project attribute, and with no name
 * at all the result is empty. An existing Java project of that name is handed to the standard Java
 * source path computer, after the Java attribute is filled in on a working copy if it was blank.
 * Any other project is searched through a single project container, and a name that matches no
 * project gives an empty result.
 */
package com.ibm.debug.wsa.internal.core;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourcePathComputerDelegate;
import org.eclipse.debug.core.sourcelookup.containers.ProjectSourceContainer;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.sourcelookup.containers.JavaSourcePathComputer;

public class WSASourcePathComputer implements ISourcePathComputerDelegate
{
    public WSASourcePathComputer()
    {
        super();
    }
    
    public ISourceContainer[] computeSourceContainers(ILaunchConfiguration configuration, IProgressMonitor monitor) throws CoreException
    {
        ArrayList containers = new ArrayList();
        ArrayList projects = new ArrayList();
        boolean isJavaProject = false;
        
//            Check for project specified by WSA launch config
		String projectName = configuration.getAttribute("com.ibm.debug.attr_project_name", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// The custom attribute wins when both are set; the Java attribute is still kept so the
		// code below can tell whether it needs filling in.
		String javaProjectName = configuration.getAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, ""); //$NON-NLS-1$
        if (projectName.equals("")) //$NON-NLS-1$
        	projectName = javaProjectName;
		if (projectName.equals("")) //$NON-NLS-1$
		{   
            return (ISourceContainer[])containers.toArray(new ISourceContainer[containers.size()]);
		}
		IJavaProject javaProj = getJavaProject(projectName);
		if (javaProj != null)
			isJavaProject = true;
		
		if (isJavaProject)
		{
			// The working copy serves only this computation and is not saved here; it gives the
			// delegated Java computer a configuration that names the project under the attribute
			// that computer reads.
			if (javaProjectName.equals("")) //$NON-NLS-1$
			{
	            //set the attribute since it was not previously set
	            ILaunchConfigurationWorkingCopy wc = configuration.getWorkingCopy();
	            wc.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, projectName);				
	            configuration = wc;
			}
			ISourcePathComputerDelegate sourcePathComputer = new JavaSourcePathComputer();
             return sourcePathComputer.computeSourceContainers(configuration, monitor);
        }
        else // not a java project
        {
			// Names are compared exactly, and the first matching project is used.
			IProject[] projectArray = getWorkspaceRoot().getProjects();
			IProject launchedProj = null;
			for (int i = 0; i < projectArray.length; i++)
			{
				if (projectArray[i].getName().equals(projectName)) {
					launchedProj = projectArray[i];
                    break;
                }
			}
			// The container's second argument is true, so projects referenced by the launched one
			// are searched too.
			if (launchedProj != null)
				containers.add(new ProjectSourceContainer(launchedProj, true));
		}
        
        return (ISourceContainer[]) containers.toArray(new ISourceContainer[containers.size()]);
    }

    /**
     * @return Returns the existing Java project with the given name, or null.
     */
    protected IJavaProject getJavaProject(String projectName) {
        IJavaModel model = getJavaModel();
        IJavaProject javaProj = model.getJavaProject(projectName);
        // The model hands back a handle even for a name with no project behind it, so exists() is
        // what separates a real Java project from none.
        if (javaProj != null && javaProj.exists())
            return javaProj;
        else		// no java project with given name
        	return null;
    }

    /**
     * @return Returns the workspace Java model.
     */
    protected IJavaModel getJavaModel() {
        return JavaCore.create(getWorkspaceRoot());
    }

    /**
    * @return Returns the workspace root.
    */
    protected IWorkspaceRoot getWorkspaceRoot() {
        return ResourcesPlugin.getWorkspace().getRoot();
    }
}
