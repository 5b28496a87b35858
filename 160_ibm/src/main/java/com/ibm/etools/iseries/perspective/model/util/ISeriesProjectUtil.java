package com.ibm.etools.iseries.perspective.model.util;

import com.ibm.etools.iseries.perspective.IPSmessages;
import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.model.util.ISeriesUtil;
import com.ibm.etools.iseries.perspective.internal.util.IWorkspaceModifyOperationInstance;
import com.ibm.etools.iseries.perspective.internal.util.Util;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.PropertiesFactoryFactory;

import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.messages.SystemMessageStatus;
import org.eclipse.swt.widgets.Shell;

/**
 * Utility class to provide static methods for locating and creating 
 * iSeries projects and associated resources
 */
public class ISeriesProjectUtil {
    
    public static final String COPYRIGHT = "© Copyright Acme Systems 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$
   
        
    /**
     * Static method to create a new iSeries project on the Desktop having the given properties.
     * An operation to create a new iSeries project having the given properties is
     * run as a workspace operation. If no progress monitor is provided,
     * one will be found and used.
     * <p>
     * Call {@link #createISeriesProject(String, Properties, IRunnableContext, Shell) createISeriesProject(...)}
     * instead of this method if you need to execute this operation within
     * a user interface popup.
     *
     * @param projectName the name of the iSeries project on the Desktop.
     *  This name may not already exist in the Workbench.
     * @param projectProperties the properties to be associated with an iSeries project.
     * @param progressMonitor a non-null progress monitor or <i>null</i>
     *  if one is to be found.
     * @return the {@link com.ibm.etools.iseries.perspective.model.AbstractISeriesProject AbstractISeriesProject}
     *  for the newly created Desktop iSeries project.
     *
     * @exception SystemMessageException if the operation failed.
     * @see #createISeriesProject(String, Properties, IRunnableContext, Shell)
     * @see #createISeriesProject(IProjectDescription, IProject, Properties, IProgressMonitor)
     * @see com.ibm.etools.iseries.perspective.model.AbstractISeriesProject
     */
    public static final AbstractISeriesProject createISeriesProject(String projectName, Properties projectProperties, IProgressMonitor progressMonitor) throws SystemMessageException {
        
        // A null monitor is replaced here, so the steps below never need a null check.
        progressMonitor = Util.checkNullMonitorFor(progressMonitor);

        // Only a handle; the project itself is created inside the workspace operation below.
        IProject newProject = ISeriesUtil.getProjectHandle(projectName);
        IWorkspaceRunnable operation = getCreateProjectWorkspaceRunnable(newProject, projectProperties);
        Util.performWorkspaceRunOperation(operation, progressMonitor);
        // The model object is looked up again by handle, since the workspace runnable cannot
        // return the project it created.
        return AbstractISeriesProject.findISeriesProject(newProject);
      
    }
    
    /**
     * Static method to create a new iSeries project on the Desktop having the given properties.
     * An operation to create a new iSeries project having the given properties is
     * executed in the given runnable context with a user interface.
     * <p>
     * Call {@link #createISeriesProject(String, Properties , IProgressMonitor) createISeriesProject(...)}
     * instead of this method if this operation is being executed with an existing progress monitor.
     *
     * @param projectName the name of the iSeries project on the Desktop.
     *  This name may not already exist in the Workbench.
     * @param projectProperties the properties to be associated with an iSeries project.
     * @param runnableContext the context in which the operation is run,
     *   generally the workbench main window.
     * @param shell the workbench shell for the active workbench window.
     *
     * @return the AbstractISeriesProject for the newly created Desktop project. 
     *
     * @see #createISeriesProject(String, Properties, IProgressMonitor)
     * @see #createISeriesProject(IProjectDescription, IProject, Properties, IProgressMonitor)
     * @see com.ibm.etools.iseries.perspective.model.AbstractISeriesProject
     */
    public static final AbstractISeriesProject createISeriesProject(String projectName, Properties projectProperties, IRunnableContext runnableContext, Shell shell) {
        IWorkspaceModifyOperationInstance operation = null;
        
        IProject newProject = null;
        newProject = ISeriesUtil.getProjectHandle(projectName);
        // The description is built now, when the operation is created, not when it runs.
        operation = getCreateProjectOperationInstance(newProject, projectProperties);        
        Util.performWorkspaceModifyOperationWithUI(runnableContext, operation, "IPSP1001", IPSmessages.I_OPERATION_CANCELLED, IPSmessages.I_OPERATION_CANCELLED_DETAILS, 1, shell); //$NON-NLS-1$
    	// Looked up by handle after the UI operation has finished, so success is seen only through
    	// the model.
    	return AbstractISeriesProject.findISeriesProject(newProject);
    }    
 
    
    
    /**
     * Static method to create a new iSeries project on the Desktop having the given project description.
     * This method will create the Desktop iSeries project 
     * and add it to the iSeries project model including all iSeries project properties.
     *
     * @return the AbstractISeriesProject for the newly created Desktop project.
     * @exception SystemMessageException if the project could not be created.
     * @see #createISeriesProject(String, Properties, IProgressMonitor)
     * @see #createISeriesProject(String, Properties, IRunnableContext, Shell)
     * @see com.ibm.etools.iseries.perspective.model.AbstractISeriesProject
     */
    public static final AbstractISeriesProject createISeriesProject(IProjectDescription projectDescription, IProject newProject, Properties projectProperties, IProgressMonitor progressMonitor) throws SystemMessageException
    {
        progressMonitor = Util.checkNullMonitorFor(progressMonitor);
        // Four units of work: create, open and set the description, generate the property model,
        // add to the project root. Each reports worked(1).
        progressMonitor.beginTask(IPStrings.ProjectWizard_progress_title, 4);
    	
        try {
            newProject.create(projectDescription, progressMonitor);
        }
        catch (CoreException e)
        {
            IStatus coreStatus = e.getStatus();
            coreStatus.getCode();
            // The monitor is closed on this failure path before the error is passed on.
            progressMonitor.done();
            Util.throwCoreException(e);
        }
        progressMonitor.worked(1);
        
        // The project is created without the nature. The nature is added only to the in-memory
        // description here and written by setDescription below.
        addISeriesNature(projectDescription); 


    	try {
    		// Open must come first, because setDescription fails on a project that is closed.
    		newProject.open(null);
    		// Update description to include nature. 
    		newProject.setDescription(projectDescription, null);
    	}
        catch (CoreException e) {
        	try {
        		// A partly set up project is removed along with its contents (deleteContent true,
        		// force false). If the delete itself fails, that error is reported instead.
        		newProject.delete(true, false, null);
            	progressMonitor.done();
            	Util.throwInternalError(e);
        	} catch (CoreException e1) {
        		 progressMonitor.done();
        		 Util.throwInternalError(e1);
        	}	
        }
        progressMonitor.worked(1);
    
        
        // Generate the properties model for this new project.
        PropertiesFactoryFactory.getPropertiesFactory(newProject).generatePropertyModel(newProject, progressMonitor, projectProperties);
        progressMonitor.worked(1);

        // Registered with the project root last, after the nature and the property model are in
        // place.
        AbstractISeriesProject project = ISeriesModelUtil.getISeriesProjectRoot().addProject(newProject);
        progressMonitor.worked(1);
        

        progressMonitor.done();

        
        return project;


    }
    
       
    //--------------------------------------------------------------------------------------------------------
    
    /**
     * Return the name of the iSeries Library that is associated with this iSeries Project, 
     * or a blank string if there is no associated library.
     * 
     * @return the associated library name, or a blank string
     */
    public static String getAssociatedLibrary(IProject iseriesProject) {
    	AbstractISeriesProject iseriesPrj = AbstractISeriesProject.findISeriesProject(iseriesProject);
    	// A missing property is returned as "", so callers get a string and never null.
    	String associatedLib = iseriesPrj.getPropertiesModel().getProperty("com.ibm.etools.iseries.perspective.associated-library-name"); //$NON-NLS-1$
    	if (associatedLib == null)
    		associatedLib = ""; //$NON-NLS-1$
        return associatedLib;
    }      

    /**
     * Return the iSeries host name that is associated with this iSeries Project, 
     * or a blank string if there is no associated host.
     * 
     * @return the associated host name, or a blank string
     */
    public static String getAssociatedSystem(IProject iseriesProject) {
    	AbstractISeriesProject iseriesPrj = AbstractISeriesProject.findISeriesProject(iseriesProject);
    	// As in getAssociatedLibrary, an unset host name becomes "" rather than null.
    	String associatedHost = iseriesPrj.getPropertiesModel().getProperty("com.ibm.etools.iseries.perspective.host-name"); //$NON-NLS-1$
    	if (associatedHost == null)
    		associatedHost = ""; //$NON-NLS-1$
        return associatedHost;
    }      

    
    /**
     * Create the IWorkspaceRunnable operation instance for creating a new iSeries project in the workspace
     * for the given project handle and initial property values.
     * @param newProject the handle of the project to create
     * @param projectProperties the initial properties of the project
     * 
     * @return an initialized IWorkspaceRunnable operation instance
     * @see #getCreateProjectOperationInstance(IProject, Properties)
     * @see #createISeriesProject(String, Properties, IProgressMonitor)
     * @see IWorkspaceRunnable
     */
    private static IWorkspaceRunnable getCreateProjectWorkspaceRunnable(
    		final IProject newProject, final Properties projectProperties) throws SystemMessageException {
    	
        // Built once, when the runnable is created, and captured for when the workspace runs it.
        final IProjectDescription description = getProjectDescription(newProject);
        // get the project description from the given project handle
        
        IWorkspaceRunnable operation = new IWorkspaceRunnable() {
            public void run(IProgressMonitor progressMonitor) throws CoreException
            {
            	try {
            		createISeriesProject(description, newProject, projectProperties, progressMonitor); 
            	} catch (SystemMessageException e) {
            		// IWorkspaceRunnable.run may only throw CoreException, so the
            		// SystemMessageException is wrapped in a SystemMessageStatus to keep its
            		// message.
            		IStatus status = new SystemMessageStatus( e );
            		throw new CoreException( status );
            	}
            }
        };
       
        return operation;
    }

    /**
     * Create the IWorkspaceModifyOperationInstance for creating a new iSeries project in the workspace
     * for the given project handle and initial property values. 
     * @param newProject the handle of the project to create
     * @param projectProperties the initial properties of the project
     * @return an initialized IWorkspaceModifyOperationInstance
     * @see #createISeriesProject(String, Properties, IRunnableContext, Shell)
     * @see IWorkspaceModifyOperationInstance
     */
    private static IWorkspaceModifyOperationInstance getCreateProjectOperationInstance(final IProject newProject, final Properties projectProperties)    {

        final IProjectDescription description = getProjectDescription(newProject);
        IWorkspaceModifyOperationInstance operation = new IWorkspaceModifyOperationInstance()   {
            public void executeOperation(IProgressMonitor progressMonitor) throws SystemMessageException
            {
                // This operation type lets SystemMessageException through directly, so no wrapping
                // is needed here.
                createISeriesProject(description, newProject, projectProperties, progressMonitor);
            }
        };
        
        return operation;
    }    

    
    /**
     * Returns a new IProjectDescription for the given project, using the
     * default location.
     *
     * @param newProject the IProject whose name is used for the description.
     * @return an initialized project description object
     * @see #createISeriesProject(String, Properties, IRunnableContext, Shell)
     * @see #createISeriesProject(String, Properties, IProgressMonitor)
     * @see org.eclipse.core.resources.IProjectDescription
     */
    private static final IProjectDescription getProjectDescription(IProject newProject)
    {
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IProjectDescription description = workspace.newProjectDescription(newProject.getName());
        description.setLocation(null); // leaving this null uses the default location
        return description;
    }
    
    
    /**
     * Adds the iSeries nature to the given project description. 
     *  
     *  @param description the IProjectDescription for the iSeries project that 
     *    is missing the iSeries nature.
     *  @return true if the nature was added to the description, false if it was already present
     */
    private static final boolean addISeriesNature(IProjectDescription description) {
    	String desiredId = "com.ibm.etools.iseries.perspective.nature"; //$NON-NLS-1$

    	// Returns early so the nature id is never listed twice.
    	if (description.hasNature(desiredId))
    		return false;
    	
    	String[] ids = description.getNatureIds();
    	String[] newIds = new String[ids.length +1];
    	System.arraycopy(ids, 0, newIds, 0, ids.length);
    	// Appended last, so the natures already present keep their order.
    	newIds[newIds.length-1] = desiredId;
    	description.setNatureIds(newIds);
    	return true;    	
    }
    
    
    protected static int nextLocationCounter = 0; // counter to ensure each temp path is unique
    private static final long MASK = 0x00000000FFFFFFFFL;
    /**
     * Returns a unique temporary path based on the given path name.
     * 
     * @param pathName the base path name
     * @return the base path name followed by a unique number
     */
    public static String getTempPath( String pathName) {    
    	// Ensure each temp path is unique.
    	long secsSince1970 = System.currentTimeMillis();
    	// The counter fills the upper 32 bits and the time the lower 32, so two calls in the same
    	// millisecond still differ. Example: counter 1 and time low bits 0x12345678 give
    	// 0x112345678, so the result is pathName + "4600387192". After 2^31 calls the counter goes
    	// negative and the number is printed with a minus sign.
    	long next = (long)++nextLocationCounter << 32;
    	// The mask keeps only the low 32 bits of the current time in milliseconds, so they never
    	// overlap the counter bits.
    	long dirName = next | (secsSince1970 & MASK);
    	return pathName + Long.toString(dirName);
    }
    
}
