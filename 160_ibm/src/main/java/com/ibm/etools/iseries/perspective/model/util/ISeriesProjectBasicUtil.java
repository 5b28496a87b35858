package com.ibm.etools.iseries.perspective.model.util;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeLibrary;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * Utility class to provide static methods for locating iSeries projects
 * and associated resources
 */
public class ISeriesProjectBasicUtil {
    
    public static final String Copyright = "(C) Copyright Acme Systems 2002, 2011.  All Rights Reserved."; //$NON-NLS-1$

    /**
     * Static method to locate any iSeries projects that are associated with the
     *  given connection and library.
     * @param iConn the connection whose system qualifies the iSeries projects to check.
     * @param iLib the library the iSeries projects are associated with.
     * @return the model objects for any iSeries projects that are found to be associated
     *  with the given connection and library
     * @see com.ibm.etools.iseries.perspective.model.AbstractISeriesProject
     */
    public static final AbstractISeriesProject[] findISeriesProjects(IBMiConnection iConn, IQSYSLibrary iLib) {
    	// The same properties that RSECreateISeriesProjectAction uses as both the search key and
    	// the new project's properties, so a project created from this connection and library is
    	// found again here.
    	Properties projectProperties = AbstractISeriesProject.getISeriesProjectProperties(iConn, iLib); 

        return AbstractISeriesProject.findISeriesProjects(projectProperties);
    }
    
    
    /**
     * Static method to locate the iSeries project for the given project.
     * @param iProject {@link org.eclipse.core.resources.IProject IProject} object
     * @return the model object for the iSeries project that is associated
     *  with the given {@link org.eclipse.core.resources.IProject IProject}
     * @see com.ibm.etools.iseries.perspective.model.AbstractISeriesProject
     */
    public static final AbstractISeriesProject findISeriesProject(IProject iProject){
        // Only delegates to the model, so the result is whatever
        // AbstractISeriesProject.findISeriesProject returns for this project.
        return AbstractISeriesProject.findISeriesProject(iProject);
    }
    
    
    
    
  

    /**
     * Returns all the iSeries projects that are based on the given properties
     * @param projectProperties the properties that the iSeries projects 
     *  need to match against.
     * @return An array of all iSeries projects that match the given properties
     */
    public static final AbstractISeriesProject[] findISeriesProjects(Properties projectProperties) {
        // Only projects whose properties match the given ones are returned; this class adds no
        // matching of its own.
        return AbstractISeriesProject.findISeriesProjects(projectProperties);
    }
    

    /**
     * Returns the iSeries projects in the workspace.
     * @return an array of all iSeries projects in the workspace
     * @see com.ibm.etools.iseries.perspective.model.AbstractISeriesProject
     */
    public static final AbstractISeriesProject[] findISeriesProjects(){
        // Unlike the overloads above, this applies no filter, so every iSeries project in the
        // workspace is returned.
        return AbstractISeriesProject.findISeriesProjects();
    }
    
    
    /**
     * Indicates whether or not the given iProject has the iSeries project nature
     * @param iProject {@link org.eclipse.core.resources.IProject IProject} object
     * @return <i>true</i> if the given iProject has the iSeries project nature,
     *  otherwise false
     * @throws CoreException
     */
    public static final boolean isISeriesProject(IProject iProject) throws CoreException {
        // Checks the same nature id that ISeriesProjectUtil adds on creation. IProject.hasNature
        // throws CoreException if the project does not exist or is closed, so callers must handle
        // that case.
        return iProject.hasNature("com.ibm.etools.iseries.perspective.nature"); //$NON-NLS-1$
    }

    
    /**
     * Indicates whether or not the given iProject has the iSeries project nature
     * @param iProject {@link org.eclipse.core.resources.IProject IProject} object
     * @return <i>true</i> if the given iProject has the iSeries project nature,
     *  otherwise false
     */
    public static final boolean hasISeriesProjectNature(IProject iProject){
        // Answers the same question as isISeriesProject but declares no checked exception; how a
        // closed or missing project is treated is left to the model.
        return AbstractISeriesProject.hasISeriesProjectNature(iProject);
    }

    
    /**
     * Formulate and return the project properties for an iSeries project associated with the given
     * connection and library.
     *
     * @param iConn the iSeries connection of the library. 
     * @param iLib the library for which to find the iSeries project properties.
     * @return an initialized {@link java.util.Properties Properties} object.
     * @see java.util.Properties
     */
    public static final Properties getISeriesProjectProperties(IBMiConnection iConn, IQSYSLibrary iLib) {
        // Gives the properties findISeriesProjects(IBMiConnection, IQSYSLibrary) builds before
        // searching, so both always agree on the keys used.
        return AbstractISeriesProject.getISeriesProjectProperties(iConn, iLib);
    }

    

    /**
     * Return the native object for the Source PF with the given name
     * in the given iSeries project.
     * @param iProject {@link com.ibm.etools.iseries.perspective.model.AbstractISeriesProject AbstractISeriesProject}
     *  object
     * @param srcpf the name of the Source PF for which the location is sought.
     * @return Return the {@link com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject AbstractISeriesNativeObject} 
     *  for the Source PF with the given name.
     * @see com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject
     */
    public static final AbstractISeriesNativeObject findSRCPF(AbstractISeriesProject iProject, String srcpf){
        // Searches within an iSeries project; the overload below searches within a native library
        // instead.
        return AbstractISeriesNativeObject.findSourceFile(iProject, srcpf);
    }

  
    
    /**
     * Return the native object for the Source PF with the given name
     * in the given native library.
     * @return Return the {@link com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject AbstractISeriesNativeObject} 
     *  for the Source PF with the given name.
     * @param iSeriesNativeLibrary {@link com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeLibrary AbstractISeriesNativeLibrary}
     *  object
     * @param srcpf the name of the Source PF for which the location is sought.
     * @see com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject
     */
    public static final AbstractISeriesNativeObject findSRCPF(AbstractISeriesNativeLibrary iSeriesNativeLibrary, String srcpf) { 
        // Library-scoped counterpart of findSRCPF(AbstractISeriesProject, String); both hand the
        // name to findSourceFile unchanged.
        return AbstractISeriesNativeObject.findSourceFile(iSeriesNativeLibrary, srcpf);
    }
}
