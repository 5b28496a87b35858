package com.ibm.etools.iseries.perspective.model;

import com.ibm.etools.iseries.perspective.internal.util.Util;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * An iSeries resource that represents an iSeries project. An iSeries project
 * associates a local iSeries project resource (as accessible to Workbench API
 * using an IProject) with an iSeries connection and an iSeries library.
 */

public abstract class AbstractISeriesProject extends AbstractISeriesParent {
    public static final String Copyright = "(C) Copyright Example Vendor 2002, 2013.  All Rights Reserved.";
    
    /**
     * Associated library name property value constant for an iSeries project
     * without an associated library name specification.
     */
    
    public static final String ASSOCIATED_LIBRARY_NOT_SPECIFIED
            = Messages.AbstractISeriesProject_ASSOCIATED_LIBRARY_NOT_SPECIFIED;
    
    /**
     * Connection name property value constant for an iSeries project without
     * a connection name specification.
     */
    
    public static final String CONNECTION_NOT_SPECIFIED
            = Messages.AbstractISeriesProject_CONNECTION_NOT_SPECIFIED;
    
    // The parent project root, the native and IFS roots, and the underlying
    // IProject of this iSeries project.
    
    private AbstractISeriesProjectRoot root;
    private AbstractISeriesNativeRoot nativeRoot;
    private AbstractISeriesIFSRoot IFSRoot;
    protected IProject baseIProject;
    
    /**
     * Answer a Java properties object that represents the current state of
     * an iSeries-specific project's properties that can be claimed at creation
     * time. A property whose argument is null is included with an empty
     * value. The properties to include from the connection argument are the
     * host name, profile name, connection name, and user name. The property
     * to include from the library argument is the library name.
     *
     * @param aConnection the connection object from which connection name,
     * profile name, host name, and user name are extracted.
     * @param anIQSYSLibrary the library object from which the library name
     * is extracted
     * @return the properties object to claim when creating an iSeries project.
     */
    
    public static final Properties getISeriesProjectProperties(
          IBMiConnection aConnection, IQSYSLibrary anIQSYSLibrary) {

        // Every key is always set, so the answer always holds the same five entries. A null
        // argument gives empty strings, never missing keys.
        Properties result = new Properties();

        // Service plug-in portion.
        
        if (anIQSYSLibrary == null) {
            result.setProperty("com.ibm.etools.iseries.perspective.associated-library-name", ""); //$NON-NLS-1$
        } else {
            result.setProperty("com.ibm.etools.iseries.perspective.associated-library-name", //$NON-NLS-1$
            anIQSYSLibrary.getName());
        }

        // Subsystem plug-in portion.
        
        if (aConnection == null) {
            result.setProperty("com.ibm.etools.iseries.perspective.host-name", ""); //$NON-NLS-1$ //$NON-NLS-2$
            result.setProperty("com.ibm.etools.iseries.perspective.profile-name", ""); //$NON-NLS-1$ //$NON-NLS-2$
            result.setProperty("com.ibm.etools.iseries.perspective.connection-name", ""); //$NON-NLS-1$ //$NON-NLS-2$
            result.setProperty("com.ibm.etools.iseries.perspective.user-name", ""); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            // Properties extends Hashtable, which rejects null values, so each value goes through
            // Util.getNonNullString before it is stored.
            result.setProperty("com.ibm.etools.iseries.perspective.host-name", //$NON-NLS-1$
            Util.getNonNullString(aConnection.getHostName()));
            result.setProperty("com.ibm.etools.iseries.perspective.profile-name", //$NON-NLS-1$
            Util.getNonNullString(aConnection.getProfileName()));
            result.setProperty("com.ibm.etools.iseries.perspective.connection-name", //$NON-NLS-1$
            Util.getNonNullString(aConnection.getConnectionName()));
            // The user name is read from the QSYS object subsystem's connector service, not from
            // the connection itself. This chain expects the connection to have that subsystem.
            result.setProperty("com.ibm.etools.iseries.perspective.user-name", //$NON-NLS-1$
                    Util.getNonNullString(
                            aConnection.getQSYSObjectSubSystem()
                                .getConnectorService().getUserId()));
        }
               
        return result;
        
    }
    
    /**
     * Answer the iSeries project whose associated IProject equals the argument.
     * Null is answered if no such iSeries project can be found.
     * @param anIProject the iSeries project to retrieve
     * @return the associated iSeries project
     */
    
    public static final AbstractISeriesProject findISeriesProject(
          IProject anIProject) {
          
        // Passing true lets the lookup create and register a model project for an IProject that
        // has the iSeries nature but no model project yet. A missing, closed or non-iSeries
        // project answers null.
        AbstractISeriesProject result = (AbstractISeriesProject)
              AbstractISeriesResource.findISeriesResource(anIProject, true);
        return result;
              
    }
    
    /**
     * Answer true if and only if the given IProject has the iSeries project
     * nature, false otherwise.
     * @param anIProject the project to answer about
     * @return true if and only if the given IProject has the iSeries project
     * nature, false otherwise
     */
    
    public static final boolean hasISeriesProjectNature(IProject anIProject) {
        boolean result = false;
        
        try {
            // hasNature throws CoreException for a project that does not exist or is closed. The
            // catch turns that into false.
            result = anIProject.hasNature(
                  "com.ibm.etools.iseries.perspective.nature"); //$NON-NLS-1$
        } catch (CoreException e) {
            // Treat as false and continue.
        }
        return result;
        
    }
    
    /**
     * Answer a possibly empty array of existing iSeries projects that are
     * known to this plug-in.
     * @return the zero or more iSeries projects known to this plug-in
     */
    
    public static final AbstractISeriesProject[] findISeriesProjects() {
        
        // First ask the iSeries project root for the project collection
        // known to it.
        
        AbstractISeriesProjectRoot isProjectRoot
            = ISeriesModelUtil.getISeriesProjectRoot();
        
        // This is the root's own vector, not a copy. Copying it into a new array means callers
        // cannot change the root's collection through the answer.
        Vector<AbstractISeriesProject> iSeriesProjects = isProjectRoot.getProjects();
        
        // ... then answer the iSeries projects.
        
        AbstractISeriesProject[] matchingProjectsArray = new AbstractISeriesProject[iSeriesProjects.size()];
        iSeriesProjects.toArray(matchingProjectsArray);
        return matchingProjectsArray;
        
    }
    
    /**
     * Answer a possibly empty array of iSeries projects whose persisted
     * properties match the ones in the given properties object.
     * @param projectProperties the iSeries configuration specification
     * @return a possibly empty array of matching iSeries projects
     */
    
    public static final AbstractISeriesProject[] findISeriesProjects(
          Properties projectProperties) {
        
        // First ask the iSeries project root for the project collection
        // known to it.
        
        AbstractISeriesProjectRoot isProjectRoot
              = ISeriesModelUtil.getISeriesProjectRoot();
        
        Vector<AbstractISeriesProject> iSeriesProjects = isProjectRoot.getProjects();
        
        // ... then ask each iSeries project in turn whether it matches - i.e.
        // whether ISeriesModelUtil.findFirstDifferentProperty finds no
        // differing property.
        
        Vector<AbstractISeriesProject> matchingProjects = new Vector<AbstractISeriesProject>();
        AbstractISeriesProject iSeriesProject;
        String mismatchKey;
        IISeriesPropertiesModel propertiesModel;
        
        // Only projects for which findFirstDifferentProperty answers null are kept. The answer
        // keeps the order of the root's collection.
        for (int i = 0; i < iSeriesProjects.size(); i++) {
            iSeriesProject = iSeriesProjects.elementAt(i);
            propertiesModel = iSeriesProject.getPropertiesModel();
            
            mismatchKey = ISeriesModelUtil.
                  findFirstDifferentProperty(propertiesModel, projectProperties);
            
            if (mismatchKey == null) {
                matchingProjects.add(iSeriesProject);
            }
        }
        
        AbstractISeriesProject[] matchingProjectsArray = new AbstractISeriesProject[matchingProjects.size()];
        matchingProjects.toArray(matchingProjectsArray);
        return matchingProjectsArray;
        
    }
    
    /**
     * Answer the library name associated with this iSeries project. Answer the
     * empty string if no associated library name is found.
     * @return the associated library name (maybe empty)
     */
    
    public String getAssociatedLibraryName() {
        
        // Retrieve the project's properties object.
        
        IISeriesPropertiesModel props = getPropertiesModel();

        // Retrieve the associated library name property.

        String result = props.getProperty(
              "com.ibm.etools.iseries.perspective.associated-library-name"); //$NON-NLS-1$
        // A missing property becomes "", so callers test the length rather than null.
        // getAssociatedLibrary relies on this.
        if (result == null) result = ""; //$NON-NLS-1$

        return result;
        
    }
        
    /**
     * Answer the connection name associated with this iSeries project. Answer
     * the empty string if no associated connection name is found.
     * @return the associated connection name (maybe empty)
     */
    
    public String getConnectionName() {
        
        // Retrieve the project's properties object.
        
        IISeriesPropertiesModel props = getPropertiesModel();

        // Retrieve the connection name property.

        String result = props.getProperty(
              "com.ibm.etools.iseries.perspective.connection-name"); //$NON-NLS-1$
        // A missing property becomes "", matching what getISeriesProjectProperties stores for a
        // null connection.
        if (result == null) result = ""; //$NON-NLS-1$

        return result;
        
    }
    
    /**
     * Answer the connection's profile name associated with this iSeries
     * project. Answer the empty string if no associated profile name is found.
     * @return the associated connection's profile name (maybe empty)
     */
    
    public String getConnectionProfileName() {
        
        // Retrieve the project's properties object.
        
        IISeriesPropertiesModel props = getPropertiesModel();
       
        // Retrieve the profile name property.

        String result = props.getProperty(
              "com.ibm.etools.iseries.perspective.profile-name"); //$NON-NLS-1$
        if (result == null) result = ""; //$NON-NLS-1$

        return result;

    }
    
    /**
     * Answer this iSeries project's associated library. Answer null if none
     * is specified or, if one is specified, if it cannot be found or
     * retrieved.
     * @param aMonitor the progress monitor
     * @return the associated library
     */

    public IQSYSLibrary getAssociatedLibrary(IProgressMonitor aMonitor) {
        IQSYSLibrary result = null;
        
        // Retrieve the project's connection.
        
        IBMiConnection conn = getConnection();
        
        // From the library name, retrieve an IQSYSLibrary object.
        
        String name = getAssociatedLibraryName();
        // An empty name means no library is associated, and no remote lookup is made. Any
        // exception from the lookup is logged at ERROR level and null is answered.
        if (name != null && name.length() > 0) {
          try {
            result = conn.getLibrary(name, aMonitor);
          } catch (Exception e) {
            Plugin activator = ProjectsPlugin.getDefault();
            ILog logger = activator.getLog();
            
            String pluginID = activator.getBundle().getSymbolicName();
            String pattern = "Exception occurred during retrieval of associated library {0}."; //$NON-NLS-1$
            String msg = NLS.bind(pattern, new String[]{name});
            
            IStatus status = new Status(IStatus.ERROR, pluginID, msg);
            logger.log(status);
          }
        }
    
        return result;
        
    }    

    /**
     * Answer the connection associated with this project.  The connection name
     * and profile name are extracted from this project's properties. 
     * @return the connection associated with this project
     */
    
    public IBMiConnection getConnection() {
        
        // Retrieve the name of this project's associated connection, then
        // the connection itself.
        
        String connName = getConnectionName();
        String profName = getConnectionProfileName();

        // The profile name and connection name together identify the connection. Either may be an
        // empty string when its property is unset.
        return IBMiConnection.getConnection(profName, connName);
                  
    }    
    
    /**
     * Answer an array of children.
     *
     * @return the array of children
     */   

    @Override
    public abstract AbstractISeriesResource[] getChildren();
    
    /**
     * Answer true if this iSeries project has children - generally it will.
     * @return true if and only if this iSeries project has children
     */
    
    public abstract boolean hasChildren();
    
    /**
     * Answer this iSeries project's parent iSeriesProjectRoot
     * @return this iSeries project's parent iSeriesProjectRoot
     */
    
    public synchronized AbstractISeriesProjectRoot getRoot() {
    	return root;
    }
    
    /**
     * Set this iSeries project's parent iSeriesProjectRoot to the given value.
     * @param aRoot the iSeries project's new parent iSeriesProjectRoot 
     */
    
    public synchronized void setRoot(AbstractISeriesProjectRoot aRoot) {
    	root = aRoot;
    }
    
    /**
     * Answer this iSeries project's native root
     * @return this iSeries project's native root
     */
    
    public synchronized AbstractISeriesNativeRoot getNativeRoot() {
    	return nativeRoot;
    }
    
    /**
     * Set this iSeries project's native root to the given value.
     * @param aNativeRoot the iSeries project's new native root 
     */
    
    public synchronized void setNativeRoot(AbstractISeriesNativeRoot aNativeRoot) {
    	nativeRoot = aNativeRoot;
    }
    
    /**
     * Answer this iSeries project's IFS root
     * @return this iSeries project's IFS root
     */
    
    public synchronized AbstractISeriesIFSRoot getIFSRoot() {
    	return IFSRoot;
    }
    
    /**
     * Set this iSeries project's IFS root to the given value.
     * @param aIFSRoot the iSeries project's new IFS root 
     */
    
    public synchronized void setIFSRoot(AbstractISeriesIFSRoot aIFSRoot) {
    	IFSRoot = aIFSRoot;
    }
    
    /**
     * Answer this iSeries project's IProject representation.
     * @return this iSeries project's IProject representation
     */
    
    public synchronized IProject getBaseIProject() {
    	return baseIProject;
    }
    
    /**
     * Set this iSeries project's IProject representation.
     * @param aBaseIProject the new iSeries project representation
     */
    
    public synchronized void setBaseIProject(IProject aBaseIProject) {
    	baseIProject = aBaseIProject;
    }
        
    
    /**
     * Do the work of finding an iSeries resource.  Answer this iSeries
     * project if the given local resource is its base IProject; otherwise
     * ask each child for a matching iSeries resource within this project.
     * If no such iSeries resource can be found, answer null.
     * 
     * @param aResource the local resource to look up
     * @return the iSeries instance that represents this local resource
     */
    
    @Override
    AbstractISeriesResource doFindiSeriesResource(IResource aResource) {
        
        AbstractISeriesResource result = null;
        
        // The base IProject itself answers this project. Any other project resource answers null
        // without searching. A non-project resource is searched only if it lies inside this
        // project.
        if (getBaseIProject().equals(aResource)) {
            result = this;
        } else if (aResource.getType() == IResource.PROJECT) {
            return null;
        } else {
            IProject iProject = aResource.getProject();
            if (!getBaseIProject().equals(iProject)) {
                return null;
            } else {
                
                AbstractISeriesResource[] children = getChildren();
                for (int i = 0; i < children.length; i++) {
                    // Every child is expected to be an AbstractISeriesParent. The first child that
                    // answers non-null wins, so the order of children matters.
                    AbstractISeriesParent iSeriesParent = (AbstractISeriesParent)
                            children[i];
                    result = iSeriesParent.findiSeriesResource(aResource);
                    if (result != null) {
                        break;
                    }             
                }   
            
            }
        }
        
        return result;        
        
    }
    
////////////////////////////////////////////////////////////////////////////////
//
// The following is the content to support source explorer project
// refreshing.
//
////////////////////////////////////////////////////////////////////////////////

    // Development time assistance: this facility can be turned on or off.
    
    private static final boolean TRACING = false;
    
    /**
     * Print the message when tracing is turned on.
     * @param aMsg the message to trace or print
     */
    
    private void trace(String aMsg) {
        // TRACING is a compile-time false constant, so nothing is printed. The String.format
        // arguments at the call sites are still evaluated.
        if (!TRACING) return;
        
        System.out.println(aMsg);
    }
    
    /**
     * Increment the refresh stamp for this project's underlying IProject.  If
     * this project's base IProject is null, answer -1 instead.
     *
     * @return the refresh stamp after incrementing.
     */
    
    public synchronized long incrementRefreshStamp() {
        // -1 means there is no IProject. A stored stamp never goes below 0, because the first
        // increment turns the "none" value -1 into 0.
        long result = -1;
        
        trace("Setting refresh stamp. "); //$NON-NLS-1$
        if (baseIProject != null) {
            trace(String.format("Project: %s ", baseIProject.getName())); //$NON-NLS-1$
            // The read and the write happen while this object's lock is held, so two callers on
            // this instance cannot both read the same stamp. For example, stored 4 becomes 5 for
            // one caller and 6 for the next.
            result = basicSetStamp(baseIProject);
            trace(String.format("Stamp: %d\n", result)); //$NON-NLS-1$
        } else trace(String.format("Project is null.\n")); //$NON-NLS-1$
        
        return result;
        
    }
    
    /**
     * Get the refresh stamp for this project's underlying IProject.  If this
     * project's base IProject is null, answer -1 instead.
     *
     * @return the refresh stamp associated with this project's IProject.
     */
    
    public synchronized long getRefreshStamp() {
        trace(String.format("Getting refresh stamp. ")); //$NON-NLS-1$
        long result = -1;
        
        if (baseIProject != null) {
            trace(String.format("Project: %s ", baseIProject.getName())); //$NON-NLS-1$
            result = basicGetStamp(baseIProject);
            trace(String.format("Stamp: %d\n", result)); //$NON-NLS-1$
        } else trace(String.format("Project is null\n")); //$NON-NLS-1$
        
        return result;
        
    }
    
    // Property name used for getting / setting the refresh stamp session 
    // property.
    
    private static final QualifiedName RefreshStamp = new QualifiedName(
            "com.ibm.etools.iseries.projects", //$NON-NLS-1$
            "RefreshStamp"); //$NON-NLS-1$
    
    /**
     * Increment the refresh stamp and re-save it on the given IProject.  It is 
     * assumed that this operation is guarded by the caller.
     *
     * @param anIProject this project's IProject representation
     * @return the new refresh stamp
     */
    
    private long basicSetStamp(IProject anIProject) {
        // The caller must hold this object's lock. Both public callers are synchronized.
        long result = basicGetStamp(anIProject);
        result ++;
        
        try {
            // If the write fails, the error is only printed, and the incremented value is still
            // answered even though it was not stored.
            baseIProject.setSessionProperty(RefreshStamp, new Long(result));
        } catch (CoreException e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Retrieve and answer the refresh stamp stored on the supplied IProject.  
     * If the IProject does not have a refresh stamp stored on it, answer -1.
     *
     * @param anIProject this project's IProject representation
     * @return the current refresh stamp from the supplied IProject
     */
    
    private long basicGetStamp(IProject anIProject) {
        long result = -1;
        Object obj = null;
        
        try {
            obj = baseIProject.getSessionProperty(RefreshStamp);
        } catch (CoreException e) {
            e.printStackTrace();
        }
        // Anything other than a Long, including no property at all (null), yields -1.
        if (obj instanceof Long) result = ((Long) obj).longValue();
        
        return result;
        
    }
    
}
