package com.ibm.etools.iseries.perspective.model;

import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesProjectRoot;
import com.ibm.etools.iseries.perspective.internal.util.DialogUtil;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.projects.core.IBMiProjectUtil;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IActionFilter;

/**
 * A representation in the workbench of some resource on the iSeries or on the
 * workstation on which the workbench is hosted.
 * 
 * Resources may be contained in one of two places:
 * 		- in an iSeries project
 * 			- containers
 * 			- members
 * 			- IFS folders
 * 			- IFS streamfiles
 * 		- in the iSeries project root
 * 			- iSeries projects
 * 			- iSeries libraries
 *
 */

public abstract class AbstractISeriesResource
      implements IAdaptable, IISeriesResourceActionFilter {
      
    public static final String Copyright = "(C) Copyright Example Vendor 2002, 2010.  All Rights Reserved.";
          
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
//
//  TYPE CONSTANTS
//
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////    
    
    // The following are type constants that may be used to directly short
    // circuit an instanceof of a concrete type.
     
    public static final int PROJECT_ROOT = 1;
    /**
     * Each type constant is a distinct bit: PROJECT_ROOT 1, PROJECT 2, NATIVE_ROOT 4, IFS_ROOT 8,
     * CONTAINER 16, and so on up to IFS_MEMBER 1024. They can therefore be or-ed into a mask.
     * Inserting a constant in the middle shifts every later value.
     */
    public static final int PROJECT = PROJECT_ROOT << 1;
    public static final int NATIVE_ROOT = PROJECT << 1;
    public static final int IFS_ROOT = NATIVE_ROOT << 1;
    public static final int CONTAINER = IFS_ROOT << 1;
    public static final int MEMBER = CONTAINER << 1;
    public static final int NATIVE_LIBRARY = MEMBER << 1;
    public static final int NATIVE_OBJECT = NATIVE_LIBRARY << 1;
    public static final int NATIVE_MEMBER = NATIVE_OBJECT << 1;
    public static final int IFS_CONTAINER = NATIVE_MEMBER << 1;
    public static final int IFS_MEMBER = IFS_CONTAINER << 1;
    
    // Location mask constants.
    
    public static final int LOCAL = 1;
    public static final int REMOTE = 2;
    /**
     * LOCAL_AND_REMOTE is LOCAL | REMOTE, that is 1 | 2 = 3.
     */
    public static final int LOCAL_AND_REMOTE = 3;
    
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
//
//  CLASS METHODS
//
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////  

    /**
     * Log an informational message to the plug-in log.
     * 
     * @param aMsg the message to log
     */
    
    private static void logMessage(String aMsg) {
        // The message is logged at INFO level under a fixed plug-in id, whatever the caller.
        ILog logger = 
            ProjectsPlugin.getDefault().getLog();
        IStatus status = 
            new Status(IStatus.INFO, "com.ibm.etools.iseries.projects", aMsg); //$NON-NLS-1$
        logger.log(status);
    }

    /**
     * Find any existing iSeries resource that represents the argument.  The
     * argument is an iSystem resource but the answer may represent an inmate
     * of the Workbench project hierarchy.
     *
     * If there is no existing iSeries resource that represents the argument,
     * answer null.  This will be the case if the iSeries project resource is
     * not defined to be an iSeries project at all, or is defined but does not
     * contain an iSeries resource by the given resource.
     * 
     * @param resource the iSystem resource that may or may not be one of the
     * inmates of an iSeries resource instance.
     * @param createNewiSeriesProject answers whether a new iSeries projects 
     * are to be created if / as needed.
     * @return the uniquely associated iSeries resource if there is one, null 
     * otherwise
     */
    
    public static AbstractISeriesResource findISeriesResource(
    		IResource resource, 
    		boolean createNewiSeriesProject) {
        
    	AbstractISeriesResource result = null;
        IProject parentIProject = null;

        // Ensure that the resource exists before attempting further
        // processing.
        
        if (resource != null && resource.exists()) {
        	
            // getProject answers null only for the workspace root, which is mapped to the iSeries
            // project root. A null or non-existent resource leaves the answer null.
            parentIProject = resource.getProject();

            if (parentIProject == null) {
            	result = ISeriesModelUtil.getISeriesProjectRoot();        	
            } else if (!parentIProject.exists() || !parentIProject.isOpen()) {
            	// Just give up.
            } else {   
                
                // The parent iProject exists and is open; look for the
                // iSeries project nature.
                
                try {
                	
                	// A CoreException here is shown to the user as an internal error dialog, and
                	// null is answered.
                	if (parentIProject.hasNature(
                			"com.ibm.etools.iseries.perspective.nature")) { //$NON-NLS-1$
                		
                    	// Retrieve the iSeries Project associated with the parent.
                    	
                    	ISeriesProjectRoot iSeriesProjectRoot =
                    		ISeriesModelUtil.getISeriesProjectRoot();
                    	
                    	AbstractISeriesProject iSeriesProject = iSeriesProjectRoot
                    	.getISeriesProject(parentIProject);
                    	
                    	// A model project is created only when the caller allows it. With false,
                    	// an iSeries-nature project that is not yet in the model answers null.
                    	if (iSeriesProject == null && createNewiSeriesProject) {
                    		
                    		// Bring an iSeries project for the parent into existence.
                    		
                    		iSeriesProject = iSeriesProjectRoot.addProject(parentIProject);
                    		                    		
                    	} 
                    	
                    	if (iSeriesProject != null) {
                    		
                    		// Just let the iSeries project answer.
                    		
                    		result = iSeriesProject.findiSeriesResource(resource);
                        	
                    	}

                	}

                } catch (CoreException e) {
                    // Determining the iSeries project nature failed; report
                    // it to the user.
                    
                    DialogUtil.showInternalError(null, e);
                }
            }
        
        }
        
        return result;
        
    }
    
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
//
//  INSTANCE METHODS
//
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////   

    /**
     * Synchronize this iSeries resource with the state of the resource that it
     * represents in the underlying service provider.  If this iSeries resource
     * has children, either this iSeries resource must fail to synchronize or it
     * must synchronize each of its children recursively.
     */
    
    public abstract void synchronize();
    
    /**
     * Answer the iSeries resource parent, if any.  This generally returns 
     * something other than null except in the case of an iSeries Project Root.
     * 
     * @return the iSeries resource parent, if any.
     */
    
    public abstract AbstractISeriesResource getParent();
    
    /**
     * Answer the iSeries project parent, if any.  A null answer means that
     * this resource is the iSeries Project Root, which is an instance that
     * is used to keep track of, and find, the collection of all iSeries
     * projects.
     * 
     * NB: This method is here to support asking every iSystem resource a single
     * version of the question, "What is your iSeries project?"
     * 
     * @return the iSeries project parent, if any.
     */
        
    public abstract AbstractISeriesProject getISeriesProject();
    
    /**
     * Answer a String representation of the resource that this iSeries 
     * resource represents.
     * 
     * @return the String representation of the resource that this iSeries 
     * resource represents.
     */
    
    @Override
    public abstract String toString();
    
    /**
     * Answer a handle to the iSeries-view Workbench resource that this 
     * iSeries resource is a part of.
     * 
     * @return the iSeries-view Workbench resource that this iSeries resource 
     * is a part of
     */
    
    public abstract IResource getBaseIResource();

    /**
     * Answer an adapter for this object that is an instance of the class
     * indicated by the parameter.
     *
     * @param adapter the class of interest
     * @return the adapter
     */

    @Override
    public Object getAdapter(Class adapter) {
        // This delegates to the platform adapter manager, which answers null when no adapter
        // factory supplies the requested type.
        return Platform.getAdapterManager().getAdapter(this, adapter);
    }

    /*
     * For reporting in the log in case there is an NPE within
     * testAttribute(Object, String, String).
     */
    
    private String locationTag = "unknown"; //$NON-NLS-1$
        
    /**
     * Test the given attribute against this iSeries resource.
     *
     * The iSeries-specific attributes isLocal, isNative, isSynchronized and
     * metadataLevel are answered by this resource itself.  Other attributes
     * are delegated to the IActionFilter adapter of the underlying Workbench
     * resource: the local resource if this resource is local, otherwise the
     * base IProject of its iSeries project.  For a resource that is not local,
     * only the attributes projectNature, projectPersistentProperty,
     * projectSessionProperty, nature and open are delegated; all others
     * answer false.
     *
     * A NullPointerException during the test is logged and answered as false.
     *
     * @param target the object to test
     * @param name   the name of the attribute to test
     * @param value  the expected value of the specified attribute
     * @return true if the determined state matches the expected state
     */

    public boolean testAttribute(Object target, String name, String value) {

    	boolean result = false;
        
        try {
            
            // The tag is reset so that a tag left over from an earlier call is never logged. The
            // tag is an instance field, so concurrent calls on one instance share it.
            locationTag = "unknown"; //$NON-NLS-1$
            // Only NullPointerException is caught and turned into false. Any other runtime
            // exception propagates to the caller.
            result = basicTestAttribute(target, name, value);
        
        } catch (NullPointerException e) {
         
            StringBuilder b = new StringBuilder();
            b.append("NullPointerException testing attributes. "); //$NON-NLS-1$
            b.append(String.format("Location tag = %s, ", locationTag)); //$NON-NLS-1$
            // getResourceName tolerates a null base resource, so building this message does not
            // throw again.
            b.append(String.format("local resource name = %s, ", getResourceName())); //$NON-NLS-1$
            
            b.append(String.format("test attribute name = %s, ", name)); //$NON-NLS-1$
            b.append(String.format("test attribute value = %s", value)); //$NON-NLS-1$
            
            logMessage(b.toString());
        }
        
        return result;
        
    }
    
    /*
     * Actual implementation of testAttribute(Object, String, String), delegated
     * to for diagnostic tracing.
     */
    
    private boolean basicTestAttribute(Object target, String name, String value) {
        
        locationTag = "testing model resource attributes"; //$NON-NLS-1$
     
        // Test against attributes handled here and answer immediately.
    	
    	if (name.equals("isLocal")) { //$NON-NLS-1$
    		// new Boolean(value) is true only for "true", ignoring case. A null value or any other
    		// text counts as false, so value "yes" matches when isLocal is false.
    		if (isLocal == new Boolean(value).booleanValue()) return true;
    		else return false;
    	} else if (name.equals("isNative")) { //$NON-NLS-1$
    		if (isNative == new Boolean(value).booleanValue()) return true;
    		else return false;
    	} else if (name.equals("isSynchronized")) { //$NON-NLS-1$
    		if (isSynchronized == new Boolean(value).booleanValue()) return true;
    		else return false;
        } else if (name.equals("metadataLevel")) { //$NON-NLS-1$
            // The tag is updated before each dereference, so a NullPointerException, for example
            // from a resource with no iSeries project, is logged with the step that failed.
            locationTag = "testing metadata level - extracting model project"; //$NON-NLS-1$
            AbstractISeriesProject iSeriesProject = getISeriesProject();

            locationTag = "testing metadata level - extracting base project"; //$NON-NLS-1$
            IProject iProject = iSeriesProject.getBaseIProject();
            
            boolean newMetadata = IBMiProjectUtil
                    .isUsingNewPropertiesModel(iProject);
            boolean result = false;
            
            // "2" asks for the new properties model. Any other value, including null, asks for the
            // old one.
            if ("2".equals(value)) { //$NON-NLS-1$
              result = newMetadata;
            } else {
              result = !newMetadata;
            }
            
            return result;           
        }
        
        // If this resource cannot handle the attribute,
        //     * then answer false if the resource is not local
        //     * otherwise delegate.
    	
        locationTag = "testing eclipse resource attributes - filtering"; //$NON-NLS-1$
     
        // A non-local resource is tested against its project's IProject, not against itself. Only
        // project-level attributes make sense there, and all others answer false.
        if (!isLocal) {
        	
        	if (   !name.equals("projectNature")  //$NON-NLS-1$
        		&& !name.equals("projectPersistentProperty") //$NON-NLS-1$
        		&& !name.equals("projectSessionProperty") //$NON-NLS-1$
        		&& !name.equals("nature") //$NON-NLS-1$
        		&& !name.equals("open") //$NON-NLS-1$
        		) {
        		return false;
        	}
        	
        }
        
        boolean result = false;
        
        // Find the Workbench resource to delegate to.

        IResource iresource = null;
        
        locationTag = "testing eclipse resource attributes - extracting resource"; //$NON-NLS-1$
        
        if (isLocal) {		    	
            iresource = getBaseIResource();
	    } else {
            // A non-local resource has no base resource of its own, so its iSeries project's
            // IProject stands in for it.
            iresource = getISeriesProject().getBaseIProject();
	    }
        
        locationTag = "testing eclipse resource attributes - delegating"; //$NON-NLS-1$
        
        if (iresource != null) {
        	
        	// Get the Eclipse Platform's global Adapter Manager.
        	
        	IAdapterManager mgr = Platform.getAdapterManager();
        	
        	if (mgr != null) {
        		
        		// Ask the registered adapter factory for an IActionFilter for
        		// the resource.
        		
        		IActionFilter filter = mgr.
        		getAdapter(iresource, IActionFilter.class);
               	
        		// With no IActionFilter adapter registered for the resource, the answer stays
        		// false.
        		if (filter != null) {
               		
               		// Delegate the result to the filter.
               		
        			result = filter.testAttribute(iresource, name, value);
        			       			
               	}
        	}    
        }
                
        return result; 

      }
    
    /*
     * For support purposes, answer the name of the local resource represented
     * by this model element.
     */
    
    private String getResourceName() {
        // "*null*" marks a missing base resource in log messages without throwing.
        String result = "*null*"; //$NON-NLS-1$
        IResource r = getBaseIResource();
        if (r != null) result = r.getName();
        return result;
    }
    
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
//
//  MEMBER VARIABLES (FROM UML)
//
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////  
       
    /**
     * A flag indicating whether or not there is a local version of this 
     * resource in the local iProject.
     */

	private boolean isLocal;
	
	/**
     * A flag indicating whether or not there is a native version of this 
     * resource.
     */

	private boolean isNative;
	
	/**
     * A flag indicating whether or not the remote iSeries resource is in sync with 
     * the local resource.
     */

	private boolean isSynchronized;
    
////////////////////////////////////////////////////////////////////////////////
//
//                         Gather local information about me/result.
//
////////////////////////////////////////////////////////////////////////////////
    
    /**
     * Information from the local resource corresponding to this iSystem 
     * resource.
     *
     * @return its type, expressed as an identifying tag for the concrete 
     * iResource it represents
     */

    abstract public int getType();
    
    /**
     * Answer an integer mask that represents the local view of the resource 
     * that this iSystem resource represents.
     * 
     * @return an integer mask that represents the local view of the resource 
     * that this iSystem resource represents
     */
    
    abstract public int getLocationMask();

////////////////////////////////////////////////////////////////////////////////
//
//                         Get and set my/result's attributes.
//
////////////////////////////////////////////////////////////////////////////////

	public synchronized boolean getIsLocal() {
		return isLocal;
	}
	
	public synchronized void setIsLocal(boolean aIsLocal) {
		isLocal = aIsLocal;
	}
	
	public synchronized boolean getIsNative() {
		return isNative;
	}
	
	public synchronized void setIsNative(boolean aIsNative) {
		isNative = aIsNative;
	}

	public synchronized boolean getIsSynchronized() {
		return isSynchronized;
	}
	
	public synchronized void setIsSynchronized(boolean aIsSynchronized) {
		isSynchronized = aIsSynchronized;
	}

////////////////////////////////////////////////////////////////////////////////
//
//      Services allowing client code to traverse any of its descendant resources.
//
////////////////////////////////////////////////////////////////////////////////

	/**
	 * Eclipse-like method that visits this resource with the visitor supplied
	 * by the caller (a concrete instance of the IISeriesResourceVisitor
	 * interface) and, unless the visitor declines, each child of this
	 * resource recursively.
	 * 
	 * @param visitor the visitor representing the client code to be invoked at
	 * each activity step.
	 */
	
    public void accept(IISeriesResourceVisitor visitor) {
        // A false answer from the visitor prunes only this node's children. Siblings are still
        // visited by the caller's loop.
        boolean visitChildren = visitor.visit(this);
        
        if (visitChildren) {
            AbstractISeriesResource[] children = null;
            
            // Only containers, projects and the project root have their children visited. Every
            // other type is treated as a leaf.
            if (this instanceof AbstractISeriesContainer) {
                AbstractISeriesContainer container = (AbstractISeriesContainer) this;
                children = container.getChildren();
            } else if (this instanceof AbstractISeriesProject) {
                AbstractISeriesProject project = (AbstractISeriesProject) this;
                children = project.getChildren();
            } else if (this instanceof AbstractISeriesProjectRoot) {
                AbstractISeriesProjectRoot root = (AbstractISeriesProjectRoot) this;
                children = root.getChildren();
            }
            
            if (children == null) return;  // Nothing to do!
            
            for (int i = 0; i < children.length; i++) {
                AbstractISeriesResource child = children[i];
                child.accept(visitor);
            }
        }
        
    }

////////////////////////////////////////////////////////////////////////////////
//
//              Services dealing with the best opportunity to get a 
//              properties model as a source of configuration material.
//
////////////////////////////////////////////////////////////////////////////////
	    
    /**
     * Answer the properties model for this iSeries resource.  This
     * implementation answers null.
     * @return the properties model for this iSeries resource, or null.
     */
	
	public IISeriesPropertiesModel getPropertiesModel() {
		// Subclasses override this. AbstractISeriesProject's name getters dereference the answer
		// directly, so a project subclass must answer a non-null model.
		return null;
	}
	
	/**
	 * Refresh the cached copy of the properties model for this iSeries
	 * resource, if any.
	 */
	
	public void refreshPropertiesModel() {
		/* ... do nothing here ... */
	}
		
	/**
	 * Answer the most severe problem associated with the local resource or its 
	 * descendants, as described by the constants found in interface 
	 * class IMarker.  Answer -1 if there is none (i.e. no resource or no problem
	 * with the resource).
	 *
	 * @return -1 if there is no problem on this resource
	 */
	
	public int getMarkerSeverity() {
				
		// findMaxProblemSeverity answers -1 when there are no problem markers. The true argument
		// includes marker subtypes, and DEPTH_INFINITE covers all descendants.
		int result = -1;
		IResource baseIResource = getBaseIResource();
		if (baseIResource != null) {
			try {
				result = baseIResource.findMaxProblemSeverity(IMarker.PROBLEM,
						true, IResource.DEPTH_INFINITE);
			} catch (CoreException e) {
				// In this case we answer -1 again by default.
			}
		}
		return result;
		
}
	
}
