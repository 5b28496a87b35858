package com.ibm.etools.iseries.perspective.internal.model.impl;

import com.ibm.etools.iseries.perspective.model.IBMiPropertiesModelAdapter;
import com.ibm.etools.iseries.perspective.model.IISeriesProjectPropertiesFactory;
import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;
import com.ibm.etools.iseries.perspective.model.util.ISeriesNativeObjectUtil;
import com.ibm.etools.iseries.projects.core.IBMiProperties;
import com.ibm.etools.iseries.projects.core.IBMiPropertiesType;

import java.util.Hashtable;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Stateless shared factory. Every method wraps the resource's IBMiProperties adapter in a new
 * IBMiPropertiesModelAdapter, so two calls for the same resource return two distinct model
 * objects.
 */
public class IBMiPropertiesFactory implements IISeriesProjectPropertiesFactory
{
	//===============================================================|
	// Fields and Constants                                          |
	//===============================================================|

	 public static final String Copyright = "(C) Copyright IBM Corp. 2008.  All Rights Reserved."; //$NON-NLS-1$

	 // One class only to deal with all property files
    private static final IBMiPropertiesFactory s_instance = new IBMiPropertiesFactory();

    //===============================================================|
	// Public Static Methods                                         |
	//===============================================================|

    public static IBMiPropertiesFactory getFactory()
    {
    	// Always the same instance, created when the class loads.
    	return s_instance;
    }

    //===============================================================|
	// Public Instance Methods                                       |
	//===============================================================|

    /**
     * Returns a properties model for a file.
     * @param propsFile the file to create the model for.
     * @return the properties model for the file.
     */
    public IISeriesPropertiesModel createPropertiesModel(IFile propsFile)
    {
        // getAdapter's result is passed to the adapter as is; the cast fails only if the adapter
        // is some other type.
        return new IBMiPropertiesModelAdapter(propsFile.getAdapter(IBMiProperties.class));
    }

    /**
     * Returns a properties model for the specified folder.
     * @param ifolder the folder to create the model for.
     * @return the properties model for the specified folder.
     */
    public IISeriesPropertiesModel createPropertiesModel(IFolder ifolder)
    {
        return new IBMiPropertiesModelAdapter(ifolder.getAdapter(IBMiProperties.class));
    }


    /**
     * Generate a new project-level properties model from tempPropertiesTable
     * @param theProject project to associate model with
     * @param monitor monitor for progress
     * @param tempPropertiesTable hash table of properties
     */
    public IISeriesPropertiesModel generatePropertyModel(IProject theProject, IProgressMonitor monitor, Hashtable tempPropertiesTable)
    {
        // The model is wrapped first and then filled from the table, so the properties it already
        // holds are combined with tempPropertiesTable by the adapter.
        IBMiPropertiesModelAdapter model = new IBMiPropertiesModelAdapter(theProject.getAdapter(IBMiProperties.class));
        model.generatePropertyModel(tempPropertiesTable, monitor);
        return model;
    }

    /**
     * Generate a new folder-level properties model from tempPropertiesTable
     * @param theFolder folder to associate model with
     * @param monitor monitor for progress
     * @param tempPropertiesTable hash table of properties
     */
    public IISeriesPropertiesModel generatePropertyModel(IFolder theFolder, IProgressMonitor monitor, Hashtable tempPropertiesTable)
    {
        IBMiPropertiesModelAdapter model = new IBMiPropertiesModelAdapter(theFolder.getAdapter(IBMiProperties.class));
        model.generatePropertyModel(tempPropertiesTable, monitor);
        return model;
    }

    /**
     * Generate a new properties model from tempPropertiesTable
     * @param theFile corresponding file for name and location
     * @param monitor monitor for progress
     * @param tempPropertiesTable hash table of properties
     */
    public IISeriesPropertiesModel generatePropertyModel(IFile theFile, IProgressMonitor monitor, Hashtable tempPropertiesTable)
    {
        IBMiPropertiesModelAdapter model = new IBMiPropertiesModelAdapter(theFile.getAdapter(IBMiProperties.class));
        model.generatePropertyModel(tempPropertiesTable, monitor);
        return model;
    }

    /**
     * Loads the in-memory properties model for a project.
     * @param theProject Project to load properties for.
     * @param monitor monitor for progress
     */
    public IISeriesPropertiesModel loadPropertyModel(IProject theProject, IProgressMonitor monitor)
    {
        // The monitor is not used; nothing is read here beyond obtaining the adapter.
        return new IBMiPropertiesModelAdapter(theProject.getAdapter(IBMiProperties.class));
    }

    /**
     * Loads the in-memory properties model for a folder.
     * @param theFolder Folder to load properties for.
     * @param monitor monitor for progress
     */
    public IISeriesPropertiesModel loadPropertyModel(IFolder theFolder, IProgressMonitor monitor)
    {
        return new IBMiPropertiesModelAdapter(theFolder.getAdapter(IBMiProperties.class));

    }

    /**
     * Loads the in-memory properties model for a file.
     *
     * @param theFile Base file to load properties for.
     * @param monitor monitor for progress
     */
    public IISeriesPropertiesModel loadPropertyModel(IFile theFile, IProgressMonitor monitor)
    {
        IBMiProperties xmlProperties = theFile.getAdapter(IBMiProperties.class);
        return new IBMiPropertiesModelAdapter(xmlProperties);
    }

    /**
     * Determine whether or not the source physical file has a folder for its shared properties.
     *
     * @param theSrcPFFldr Source physical file folder to investigate.
     */
    public boolean hasSrcpfProperties(IFolder theSrcPFFldr)
    {
    	boolean hasSrcpfProps = false;
    	// The result depends entirely on the folder's IBMiProperties adapter, which must be
    	// non-null.
    	IBMiProperties xmlProperties = theSrcPFFldr.getAdapter(IBMiProperties.class);
    	hasSrcpfProps = xmlProperties.hasFolderForSharedProperties();
    	return hasSrcpfProps;
    }


    /**
	 * Return the appropriate IFile for a remote object's properties file
	 * @param resource resource to fetch absolute file for
	 * @param resourceType type of the resource: 2 (project), 128 (save file, binary object
	 *        file or source physical file) or 256 (member)
	 * @return corresponding IFile for properties, or null for any other type
	 */
    public IFile getPropertiesFilePath(IResource resource, int resourceType)
    {
        IFile result = null;
        IPath path = null;
        // Only 2 (project), 128 (native object file or folder) and 256 (member) are recognised;
        // any other type leaves path null and returns null.
        switch (resourceType) {
            case 2:
                path =   IBMiPropertiesType.PROJECT.getTeamPropertiesLocationFor(resource);
                break;
            // Save file is tested before binary object file. A folder maps to a source physical
            // file, and an IFile matching neither leaves path null.
            case 128:
                // Savf, .binary_obj file or source physical file?
                if (resource instanceof IFile && ISeriesNativeObjectUtil.isParentedSaveFile((IFile)resource))
                {
                    path =   IBMiPropertiesType.SAVF.getTeamPropertiesLocationFor(resource);
                }
                else if (resource instanceof IFile && ISeriesNativeObjectUtil.isParentedBinaryObjectFile((IFile)resource))
                {
                    path =   IBMiPropertiesType.BINARY_OBJ.getTeamPropertiesLocationFor(resource);
                }
                else if (resource instanceof IFolder)
                {
                	path = IBMiPropertiesType.SRC_PF.getTeamPropertiesLocationFor(resource);
                }
                break;
            case 256:
                // member file object
                path =   IBMiPropertiesType.MEMBER.getTeamPropertiesLocationFor(resource);
                break;
        }
        if (path != null)
        {
            // IProject.getParent() is the workspace root, so the path from
            // getTeamPropertiesLocationFor must start with the project segment. The file handle
            // may not exist yet.
            result = resource.getProject().getParent().getFile(path);
        }
        return result;
    }

}
