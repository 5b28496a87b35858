package com.ibm.etools.iseries.remotebuild;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.IISeriesResourceVisitor;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.projects.internal.snapshots.SnapshotRecord;
import com.ibm.etools.iseries.remotebuild.internal.BuildStyleFactory;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * Contains information about the project in a snapshot,
 * this is generally the top level of the snapshot.
 */
public class RBProject extends RBResource {

    public final static String Copyright = "(C) Copyright Sample Vendor 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * SnapshotProperty key: The fully qualified name 
	 * of the project's active style as a string.
	 */
	public static final String ActiveStyle = 
		"com.ibm.etools.iseries.remotebuild.ActiveBuildStyle"; //$NON-NLS-1$

	/**
	 * Host name. The model constructor sets it from the host-name property; after the name-only
	 * constructor it stays null until setSystemName.
	 */
	private String systemName;

    /**
     * Constructor from a project resource
     * @param resource the project resource
     */   
    public RBProject(AbstractISeriesProject resource) {
        super(resource);
        String systemName = getModelProperty("com.ibm.etools.iseries.perspective.host-name"); //$NON-NLS-1$
        setSystemName(systemName);
    }
    /**
     * Constructor
     * @param name The name of the project
     * @param localStamp the local stamp on this resource
     * @param targetStamp the target stamp on this resource
     */
    public RBProject(String name, long localStamp, long targetStamp) {
        super(name, localStamp, targetStamp);
    }
    /**
     * @return the name space
     * @see RBResource#getNameSpace()
     */
    public final int getNameSpace() {
        // Projects use name space 1, while QSYS resources use 2.
        return 1;
    }
    /**
     * @return the gender
     * @see RBResource#getGender()
     */
    public int getGender() {
        // Gender 1 is not mapped by RBResourceAdapter, so a project gets no remote type category
        // or remote type.
        return 1;
    }
    /**
     * @return the snapshot type
     * @see RBResource#getSnapshotType()
     */
    public String getSnapshotType() {
        return "system"; //$NON-NLS-1$
    }
    /**
     * @see RBResource#getProjectRelativePath()
     */
    public IPath getProjectRelativePath() {
        // Empty path, so children that append their names to it end up with paths relative to the
        // project root.
        return new Path(""); //$NON-NLS-1$
    }
    /**
     * @see RBResource#getModifiedProperties(SnapshotRecord)
     */
    public Collection<String> getModifiedProperties(SnapshotRecord sr) {
        // A project keeps no properties of its own; this list is always empty.
        return new ArrayList<String>();
    }
	/**
	 * Returns a List of String which are the property names
	 * maintained by this object 
	 * 
	 * @see com.ibm.etools.iseries.remotebuild.RBResource#getAllProperties()
	 */
	public List<String> getAllProperties() {
		return new ArrayList<String>();
	}

	/**
     * @return All of the libraries associated with this project
     */
    public RBLibrary [] getLibraries() {
        // Keeps only direct children that are RBLibrary, in child order. The array is empty when
        // there are none.
        RBResource[] children;
        RBResource child;
        List<RBLibrary> list = new ArrayList<RBLibrary>(5);
        children = getChildren();
        for (int i = 0; i < children.length; i++) {
            child = children[i];
            if (child instanceof RBLibrary)
                list.add((RBLibrary)child);
        }
        RBLibrary [] result = new RBLibrary[list.size()];
        list.toArray(result);
        return result;
    }
    /**
     * @return all of the source files associated with this project
     */
    public RBSourceFile [] getSourceFiles() {
        // Source files of all libraries, concatenated in library order.
        List<RBSourceFile> list = new ArrayList<RBSourceFile>(30);
        RBLibrary [] libraries = getLibraries();
        for (int i = 0; i < libraries.length; i++) {
            RBLibrary lib = libraries[i];
            RBSourceFile[] sourceFiles = lib.getSourceFiles();
            list.addAll(Arrays.asList(sourceFiles));
        }
        RBSourceFile [] result = new RBSourceFile[list.size()];
        list.toArray(result);
        return result;
    }
    /**
     * @return the library of this project on the target (a project keeps one), or null
     */
    public RBLibrary getHome() {
        RBLibrary[] libraries = getLibraries();
        return libraries.length > 0 ? libraries[0] : null;
    }
    /**
     * Synchronizes the model project with its resources and makes this project's
     * libraries, files and members again from the model, in a new context.
     */
    public void synchronize() {
        final AbstractISeriesProject modelProject = (AbstractISeriesProject)getModelResource();
        if (modelProject == null) return;
        modelProject.synchronize();
        clearChildren();
        final RBResourceContext context = new RBResourceContext();
        setContext(context);
        context.add(this);
        modelProject.accept(new IISeriesResourceVisitor() {
            public boolean visit(AbstractISeriesResource resource) {
                if (resource.getBaseIResource() == null) return false; // only on the system (Show Remote Objects): not the project's
                if (resource != modelProject) RBResource.makeFrom(resource, context);
                return true;
            }
        });
    }
    /**
     * @return the connection associated with this project
     */
    public IBMiConnection getConnection() {
    	AbstractISeriesProject modelProject = (AbstractISeriesProject)getModelResource();
    	return modelProject.getConnection();
    }
    /**
     *  @return the connection profile associated
     * by name with this project, or possibly null
     * if not present
     */
    public ISystemProfile getProfile() {
    	AbstractISeriesProject modelProject = (AbstractISeriesProject)getModelResource();
    	String profileName = modelProject.getConnectionProfileName();

		// Looked up by name in the RSE registry; the result may be null when no such profile
		// exists.
		return RSECorePlugin.getTheSystemRegistry().getSystemProfile(profileName);
    }
    /**
     * @return the associated library for this project
     */
    public IQSYSLibrary getAssociatedLibrary(IProgressMonitor monitor) {
    	AbstractISeriesProject modelProject = (AbstractISeriesProject)getModelResource();
    	return modelProject.getAssociatedLibrary(monitor);
    }
    /**
     * @return the object representing the CONNECTED target system
     * associated with this project
     */
     public RBSystem getSystem() {
    	 
    	 // Connects on demand. Returns null when there is no model resource, when connect throws
    	 // (the error is logged), or when the connection is still down afterwards.
    	 AbstractISeriesProject p = (AbstractISeriesProject)getModelResource();
    	 if (p == null) {
    		 ProjectsPlugin.logInfo("Model Resource for project is null."); //$NON-NLS-1$
    		 return null;
    	 }

    	 IBMiConnection c = getConnection();

    	 if (!c.isConnected()) {
    		 try {
    			 c.connect();
    		 } catch (SystemMessageException e) {
    			 ProjectsPlugin.logError("Error occurred on connect", e); //$NON-NLS-1$
    			 return null;
    		 }
    	 }
    	 // if we're not connected, abort!
    	 if (c.isConnected()) {
    		 return RBSystem.getSystemFor(c);
    	 } else return null;
     }
    /**
     * @see RBResource#getIFSName()
     */
  	public String getIFSName() {
        // Empty name; RBResourceAdapter.getAbsoluteParentName treats an empty QSYS name as having
        // no parent.
        return ""; //$NON-NLS-1$
    }
    /**
     * @see RBResource#getQSYSName()
     */
  	public String getQSYSName() {
        return ""; //$NON-NLS-1$
    }
    public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	public String getSystemName() {
		return systemName;
	}
	/**
	 * @see com.ibm.etools.iseries.remotebuild.RBResource#copy()
	 */
	public RBResource copy() {
		RBProject result = (RBProject)super.copy();
		// The system name is set explicitly on the copy so that it matches this instance.
		result.setSystemName(systemName);
		return result;
	}
	/**
	 * The project itself is never reported as present on the target, and creating it is a no-op
	 * that succeeds.
	 */
	public boolean existsOn(RBSystem system) {
		return false;
	}
	/**
	 * @see com.ibm.etools.iseries.remotebuild.RBResource#createOn(com.ibm.etools.iseries.remotebuild.RBSystem)
	 */
	public RBStatus createOn(RBSystem system) {
		return RBStatus.OK;
	}
	
	/**
	 * Returns the working location for this project.
	 * 
	 * @return the working location for this project
	 */
	public IPath getWorkingLocation() {
		// An instance without a base resource falls back to the workspace project of the same
		// name. Returns null when no such project exists.
		IProject base = (IProject)getBaseResource();
		if (base == null) {
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			base = (IProject)root.findMember(getName());
		}
		if (base == null) return null;
		return base.getWorkingLocation("com.ibm.etools.iseries.remotebuild"); //$NON-NLS-1$
	}
	
	/**
	 * Returns the ticket directory associated with this project.
	 * The directory is created if it does not exist.
	 * 
	 * @return the ticket directory
	 */
	public IPath getTicketLocation() {
		// The "tickets" subdirectory of the working location, created on any call that finds it
		// absent.
		IPath location = getWorkingLocation();
		if (location == null) return null;
		location = location.append("tickets"); //$NON-NLS-1$
		File directory = location.toFile();
		if (!directory.exists()) directory.mkdirs();
		return location;
	}
	
	/**
	 * Sets this project's active build style to the given style
	 * @param style the style to become the active build style
	 */
	public void setActiveStyle(IBuildStyle style) {
		String styleId = style.getId();
		// Stored as the style id and saved right away.
		setModelProperty(ActiveStyle, styleId);
		saveModelProperties();
	}
	
	/**
	 * Returns this project's active build style
	 * @return the build style.
	 */
	public IBuildStyle getActiveStyle() {
		IBuildStyle style = null;
		// A missing or blank id means no active style, and null is returned.
		String styleId = getModelProperty(ActiveStyle);
		if (styleId != null) {
			styleId = styleId.trim();
			if (styleId.length() > 0) {
				BuildStyleFactory factory = ProjectsPlugin.getDefault().getBuildStyleFactory();	
				style = factory.getStyle(styleId);
			}
		}
		return style;
	}
		
	/**
	 * Returns a configuration of the identified style
	 *  
	 */
	public IBuildStyleConfiguration getConfiguration(String styleId) {
		
		if (styleId == null) return null;
		
		BuildStyleFactory factory = ProjectsPlugin.getDefault().getBuildStyleFactory();
		IBuildStyle style = factory.getStyle(styleId);
		// Starts from the style's defaults, then overlays the settings stored in this project.
		IBuildStyleConfiguration configuration = style.getDefaultConfiguration();
		configuration.loadFrom(this);
		return configuration;	
	}
	
	/**
	 * Saves this build style configuration to the project.
	 */
	public void saveConfiguration(IBuildStyleConfiguration configuration) {
		configuration.saveTo(this);
	}
	
}
