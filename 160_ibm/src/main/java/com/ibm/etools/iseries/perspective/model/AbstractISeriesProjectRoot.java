package com.ibm.etools.iseries.perspective.model;

import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;

/**
 * A type of iSeries resource that functions as the overarching root for
 * iSeries projects contained within the Workbench workspace.
 * 
 * An iSeries project resource contains a reference to the iSeries project 
 * root.
 */

public abstract class AbstractISeriesProjectRoot extends AbstractISeriesParent {
    public static final String Copyright = "(C) Copyright Example Vendor 2002, 2003.  All Rights Reserved.";

    /**
     * Answer this instance's collection of iSeries projects that it knows
     * directly about.  This instance by definition has no knowledge whatsoever
     * of iSeries portions of the Workbench that are outside the iSeries project
     * root tree.
     * @return the underlying storage for iSeries projects.
     */

    public synchronized Vector<AbstractISeriesProject> getProjects() {
    	// This answers the live field, not a copy. The lock covers only reading the reference, so
    	// callers that iterate the vector see later changes made to it.
    	return projects;
    }
    
    /**
     * Set this instance's collection of iSeries projects that it knows
     * directly about to the supplied value.  This instance by definition has 
     * no knowledge whatsoever of iSeries portions of the Workbench that are 
     * outside the iSeries project root tree.
     * 
     * @param aProjects the new set of projects to be tracked.
     */

    public synchronized void setProjects(Vector<AbstractISeriesProject> aProjects) {
    	// The reference is stored without copying. The caller's vector becomes the root's storage,
    	// and later changes to it by the caller show up here.
    	projects = aProjects;
    }
    
    /**
     * Answer the IWorkspaceRoot for this iSeries project root.
     * 
     * @return this iSeries project root's IWorkspace root.
     */

    public synchronized IWorkspaceRoot getBaseIWorkspaceRoot() {
    	// May be null until setBaseIWorkspaceRoot has been called, because no value is assigned
    	// anywhere in this class.
    	return baseIWorkspaceRoot;
    }
    
    /**
     * Set the IWorkspaceRoot for this iSeries project root to the given value.
     * @param aBaseIWorkspaceRoot the new workspace root
     */

    public synchronized void setBaseIWorkspaceRoot(IWorkspaceRoot aBaseIWorkspaceRoot) {
    	// Only the reference is replaced. The tracked projects are not touched.
    	baseIWorkspaceRoot = aBaseIWorkspaceRoot;
    }
    
    /**
     * Add the iSeries project associated with the given iProject object to
     * the collection of projects managed by this iSeriesProjectRoot.
     * 
     * @param anIProject the iSeries project to be added to this root's
     * collection of iSeries projects - i.e. roots of automated iSeries models
     * @return the iSeriesProject that was added by this method.
     */

    abstract public AbstractISeriesProject addProject(IProject anIProject);

    /**
     * Remove the iSeries project associated with the given iProject if it
     * exists.
     * 
     * @param anIProject the iSeries project to be removed from this root's
     * collection of iSeries projects - i.e. roots of automated iSeries models
     */

    abstract public void removeProject(IProject anIProject);

    /**
     * Answer the iSeries children contained in the project root.
     *
     * @return	the iSeries children
     */

    @Override
    abstract public AbstractISeriesResource[] getChildren();
    
    /**
     * Remove the iSeries project associated with the given iProject if it
     * exists.  Answer the iSeries Project that was removed, if any.
     * 
     * @param anIProject the iSeries project to be removed from this root's
     * collection of iSeries projects - i.e. roots of automated iSeries models
     * @return the matched iSeries project, or null (if no match)
     */
    
    abstract public AbstractISeriesProject 
          removeAndReturnProject(IProject anIProject);

////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
//
//  MEMBER VARIABLES
//
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
    
    // The following variable identifies ALL existing iSeries projects.
    
    protected Vector<AbstractISeriesProject> projects;

    // Secondly, the root model contains an IWorkspaceRoot object.

    protected IWorkspaceRoot baseIWorkspaceRoot;
    
}
