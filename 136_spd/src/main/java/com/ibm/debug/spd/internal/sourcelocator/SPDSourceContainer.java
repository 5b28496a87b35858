package com.ibm.debug.spd.internal.sourcelocator;

import com.ibm.debug.spd.internal.core.SPDMessages;
import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.psmd.PSMDRoutine;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.ISourceContainerType;
import org.eclipse.debug.core.sourcelookup.containers.AbstractSourceContainer;

/**
 * This class implements a container which locates the source for an SQL stored procedure and UDF
 * Source elements of this container are DB2 CAU projects
 * 
 */
public class SPDSourceContainer extends AbstractSourceContainer {

    private IProject fProject;

    private static final String TYPE_ID = "com.ibm.debug.spd.SPDSourceContainer"; //$NON-NLS-1$


    /**
     * Create an SQL source container for the given project
     * 
     */
    public SPDSourceContainer(IProject project) {

        fProject = project;
    }


    /**
     * Create and return an array of source elements contained by this container.
     * A call to this method with the same string input must always return the same source element(s).
     * If not source element can be found, this method returns an empty object array.
     * The string input is in the form of a PSMDRoutine.
     * @see PSMDRoutine#convertToString()
     */
    public Object[] findSourceElements(String s) throws CoreException {

        SPDUtils.logText("SPDSourceContainer.findSourceElements() called with string " + s); //$NON-NLS-1$

        // quick return if string not valid
        if(!PSMDRoutine.isValidDataString(s))
            return new Object[0];

        // get the PSMDRoutine from string input
        PSMDRoutine routine = new PSMDRoutine(s);
        
        // find a matching source file if possible
        if (routine != null) {
        	// Only this container's project is searched, and at most one file is returned for a
        	// routine string.
        	IFile matchingFile = routine.getSourceFile(fProject);
			if(matchingFile != null) {
				IFile[] results = new IFile[1];
				results[0] = matchingFile;
				SPDUtils.logText("SPDSourceContainer.findSourceElements() found match :" + matchingFile); //$NON-NLS-1$
	            return results;
			}
        }

        // no match found
        SPDUtils.logText("SPDSourceContainer.findSourceElements() no match found");      //$NON-NLS-1$
        // An empty array, never null, means no match, as the contract above requires.
        return new Object[0];
    }

    /**
     * Returns a human readable name for this container.
     */
    public String getName() {

    	// Unlike getProjectName, this assumes the project is not null.
    	return fProject.getName() + " " + SPDMessages.SrcLoc_DB2_SQL_source_project; //$NON-NLS-1$
    }

    /**
     * Returns the type of this container.
     */
    public ISourceContainerType getType() {

        return getSourceContainerType(TYPE_ID);
    }

    /**
     * An empty name rather than null, so getMemento in the type delegate always has a value to
     * write as the name attribute.
     */
    public String getProjectName(){
		if (fProject != null)
			return fProject.getName();
		return "";
	}
}
