package com.ibm.debug.spd.java.internal.core;

import com.ibm.debug.spd.internal.core.SPDMessages;
import com.ibm.debug.spd.internal.core.SPDUtils;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.ISourceContainerType;
import org.eclipse.debug.core.sourcelookup.containers.AbstractSourceContainer;

/**
 * SPD specific implementation of SourceContainer.  This Container uses projects from
 * the workspace and uses the project name passed from the environment
 * 
 *
 */
public class SPDJavaSourceContainer extends AbstractSourceContainer {

    private IProject fProject;
    
    /**
     * getType looks the container type up by this id, so it must match the registered source
     * container type id.
     */
    private static final String TYPE_ID = "com.ibm.debug.spd.java.SPDJavaSourceContainer"; //$NON-NLS-1$
    
    public SPDJavaSourceContainer(IProject project) {
        fProject = project;
    }
    

    /**
     * Always returns an empty array, so lookups through this container never find source; rid is
     * only logged.
     */
    public Object[] findSourceElements(String rid) throws CoreException {
        // No source lookup is done here; nothing is ever found.
		SPDUtils.logText("SPDJavaSourceContainer.findSourceElements() WARNING - this code path has not been tested. rid: " + rid); // NON-NLS-1$
		
        return new Object[0];
    }

    @Override
	public String getName() {
        // Shown name is the project name followed by the localized source project suffix.
        return fProject.getName() + " " + SPDMessages.SrcLoc_DB2_SQL_source_project;	//$NON-NLS-1$
    }

    public ISourceContainerType getType() {
        return getSourceContainerType(TYPE_ID);
    }
    
	/**
	 * Returns an empty string, never null, when there is no project.
	 */
	public String getProjectName() {
        if ( fProject != null ) {
            return fProject.getName();
        } else {
            return ""; //$NON-NLS-1$
        }
    }   
}
