package com.ibm.debug.team.client.ui.internal.base;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourcePathComputer;
import org.eclipse.debug.core.sourcelookup.containers.WorkspaceSourceContainer;

/*
* This class is a source path computer that returns the same containers as the 
* delegate computer but with a Workspace source container appended to the end of the list.
*/
public class TeamSourcePathComputer implements ISourcePathComputer {
    
    /**
     * This is optional; when it is null, only the workspace container is returned.
     */
    private ISourcePathComputer fDefaultComputer;

    /**
     * Constructs a source path computer 
     * 
     * @param defaultComputer the default computer to use
     */
    public TeamSourcePathComputer(ISourcePathComputer defaultComputer) {
        fDefaultComputer = defaultComputer;
    }
    

    public String getId() {
        return "com.ibm.debug.team.client.ui.sourcePathComputer"; //$NON-NLS-1$
    }

    /**
     * The result is the delegate's containers in order plus one new WorkspaceSourceContainer at
     * the end; for example, 3 delegate containers give an array of 4 with the workspace container
     * at index 3.
     */
    public ISourceContainer[] computeSourceContainers(
            ILaunchConfiguration configuration, IProgressMonitor monitor)
            throws CoreException {
        ISourceContainer[] defaultContainers = null;
        ISourceContainer[] newContainers = null;
       
        // get the default computers so we can append to it
        if (fDefaultComputer != null) {
            // The delegate must return a non-null array, because its length sizes the copy.
            defaultContainers = fDefaultComputer.computeSourceContainers(configuration, monitor);

            // copy the containers into the new list
            newContainers = new ISourceContainer[defaultContainers.length + 1];
            System.arraycopy(defaultContainers, 0, newContainers, 0, defaultContainers.length);
        } else {
            newContainers = new ISourceContainer[1];
        }

        // now add the workspace container to the array
        newContainers[newContainers.length - 1] = new WorkspaceSourceContainer();  

        return newContainers;
    }
}
