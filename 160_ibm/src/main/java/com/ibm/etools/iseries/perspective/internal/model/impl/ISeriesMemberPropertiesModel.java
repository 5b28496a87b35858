package com.ibm.etools.iseries.perspective.internal.model.impl;

import com.ibm.etools.iseries.perspective.IPSmessages;
import com.ibm.etools.iseries.perspective.internal.util.DialogUtil;
import com.ibm.etools.iseries.perspective.internal.util.Util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IMemento;

/**
 * This is a concrete implementation of AbstractISeriesPropertiesModel, and adds
 * the ability to stash RSE's view of a member's last modification stamp.
 */
public class ISeriesMemberPropertiesModel extends ISeriesPropertiesModel
{
	public static final String copyright = "\u00A9 Copyright IBM Corporation 2002, 2007.  All Rights Reserved."; //$NON-NLS-1$

	private IFile memberFile = null;
	
    /**
     * Constructor for use when we have decoded the member's properties file into
     * the canonical properties of the member
     *
     * @param theFile The IFile for this resource (used to initialize the underlying
     *   properties model).
     * @param tempProperties canonical properties of the member
     */
    public ISeriesMemberPropertiesModel(IFile theFile, Hashtable tempProperties)
    {
    	// memberFile is assigned only after super(...) returns, so it is still null during the
    	// superclass constructor.
    	super(theFile);
      	memberFile = theFile;

    	// Merge first, then clear the flag; in the other order the model would stay marked dirty
    	// after loading.
    	mergeProperties(tempProperties);
    	isDirty = false; // set to false, since contents are what's on disk
    }

    
    /**
     * Constructor used when the properties are not yet known.
     *
     * @param theFile The IFile for this resource (used to initialize the underlying
     *   properties model).
     */
    public ISeriesMemberPropertiesModel(IFile theFile)
    {
    	super(theFile);
    	memberFile = theFile;
    }
    
    //--------------------------------
    // From superclass...
    //--------------------------------
    
    /**
     * Save the "local" version of this object's properties where applicable.
     */
    protected void saveLocalProperties()
    {
    	try
		{
    		// Only the last remote edit time is kept locally. Failures are logged and not
    		// rethrown, so saving continues.
    		doSaveLocalProperty("com.ibm.etools.iseries.perspective.last-remote-edit-time"); //$NON-NLS-1$
		}
		catch (Exception e)
		{
			Util.logInternalError(e, null);
		}	
    }

    /**
     * Save the "team shared" version of this object's properties where applicable.
     *
     * @param monitor The Progress Monitor to use (optional).
     * @param xmlVersion The in-memory representation of the XML to save.
     */
    protected void saveSharedProperties(IProgressMonitor monitor, IMemento xmlVersion)
    {
  		try
		{
  			// Only the member description goes into the team-shared XML; errors are logged, not
  			// reported to the user.
  			doSaveSharedProperty("com.ibm.etools.iseries.perspective.member-description", xmlVersion); //$NON-NLS-1$
		}
  		catch (Exception e)
		{
			Util.logInternalError(e, null);
		}
    }

    /**
     * Return the IFile for the metadata/properties file for the given IFile
     * @param monitor monitor for progress monitor
     * @param create boolean true to create the metadata folder if it
     *           does not already exist.
     * @return IFile The properties file, null if the metadata folder does not exist.
     */
    public IFile getMetaDataFile(IProgressMonitor monitor, boolean create) throws Exception
    {
        IFile metadataFile = null;

        // Get the file's parent folder
        
        IFolder fileParentFolder = getMetadataFolder(memberFile, monitor, create);
        
        // Null when the metadata folder is missing and either create is false or creation did not
        // succeed.
        if (fileParentFolder == null)
        {
        	return null;
        }
       
        String attributesFileName = getattributesFileName(memberFile);
        metadataFile = fileParentFolder.getFile(attributesFileName);
        // Refreshed so that exists() matches the file system before callers read it.
        metadataFile.refreshLocal(IResource.DEPTH_ZERO, null);
        
        return metadataFile;
    }
    
    /**
     * Return an XML memento for the contents of the metadata/properties file
     * for this IFile
     */
    protected ISeriesXMLMemento doGetRootMemento(IProgressMonitor monitor, boolean create)
    {
        ISeriesXMLMemento rootMemento = null;
        InputStreamReader propertiesStream = null;

        try
        {
            // The null monitor passed here means folder creation reports no progress.
            IFile metadataFile = getMetaDataFile(null, create);

            if (metadataFile == null)
            {
            	return null;
            }
            
            if (metadataFile.exists())
            {
                // Read through the OS path with UTF-8 decoding, independent of the workspace
                // encoding setting.
                FileInputStream is = new FileInputStream(metadataFile.getLocation().toOSString());

		        // Set stream to account for existence of non-default encodings.
		        propertiesStream = new InputStreamReader(is, "utf-8"); //$NON-NLS-1$
		        rootMemento = ISeriesXMLMemento.createReadRoot(propertiesStream);
            }
            else
            {
                // With no properties file yet, a fresh root holding the current in-memory
                // properties is used.
                rootMemento = createRootMemento(monitor);
            }
        }
        catch (Exception e)
        {
            // Any read or parse error falls back to a fresh root, so unreadable content is
            // replaced by the current properties.
            Util.logInternalError(e,null);
            rootMemento = createRootMemento(monitor);
        }
		finally
		{
			try
			{
				if (propertiesStream != null) propertiesStream.close();
			}
			catch (IOException e)
			{
				Util.logInternalError(e,null);
			}
		}
        return rootMemento;
    }
    
    protected ISeriesXMLMemento createRootMemento(IProgressMonitor monitor)
    {
        ISeriesXMLMemento rootMemento = null;
        // Root element name of every member properties file; readers depend on it.
        rootMemento = ISeriesXMLMemento.createWriteRoot("iSeriesMemberMetaData"); //$NON-NLS-1$
        // Fills the new root with the current properties before it is returned.
        save(monitor,rootMemento);
        return rootMemento;
    }
    
    protected void loadLocalProperties()
    {
	    try
		{
    		doLoadLocalProperty("com.ibm.etools.iseries.perspective.last-remote-edit-time", false); //$NON-NLS-1$
		}
		catch (Exception e)
		{
			Util.logInternalError(e, null);
		}	
    }
     
    protected void loadSharedProperties(IMemento xmlVersion)
    {
    	// The Member Description is always team shareable and stored in the member's properties file
    	try
		{
    		// Have the Properties File Manager deserialize the XML to do the real work
    		doLoadSharedProperty("com.ibm.etools.iseries.perspective.member-description", xmlVersion, false); //$NON-NLS-1$
		}
		catch (Exception e)
		{
			// Load failures show a dialog, whereas save failures are only logged.
			DialogUtil.showInternalError
            (
            	null,
                "IPSP3018", //$NON-NLS-1$
                IPSmessages.E_FAILED_LOAD_SHARED_MBR_PROPERTY,
                IPSmessages.E_FAILED_LOAD_SHARED_MBR_PROPERTY_DETAILS,
                4,
                e
            );

		}
    }

    /**
     * File name of attributes file based on member file
     */
    public static String getattributesFileName(IFile memberFile)
    {
        return getattributesFileName(memberFile.getName());
    }

    /**
     * File name of attributes file based on member name
     */
    public static String getattributesFileName(String memberName)
    {
        // Example: member file "MBR1.RPGLE" gives ".MBR1.RPGLE_properties".
        return "." + memberName + "_properties"; //$NON-NLS-1$  //$NON-NLS-2$
    }

	/**
	 * Returns the IFile for the properties file for the given member file
	 *
	 * @param memberFile The member's IFile object.
	 * @return The IFile for the properties file.
	 */
	public static IFile getPropertiesFile(IFile memberFile)
	{
        String memberName = memberFile.getName();
        // Builds the same name as getattributesFileName; the two must stay in step.
        String propertiesFileName = "." + memberName + "_properties"; //$NON-NLS-1$ //$NON-NLS-2$
		IContainer fileParentFolder = memberFile.getParent();
        // Unlike getMetadataFolder, this neither checks for the folder nor creates it.
        IFolder metaDataFolder = ISeriesSrcpfPropertiesModel.getPropertiesFolder(fileParentFolder);
		return metaDataFolder.getFile(propertiesFileName);
	}

    //--------------------------------
    // Utility methods
    //--------------------------------

    /**
     * Return the metadata folder of this file's parent folder
     *
     * @param memberFile The member's IFile object.
     * @return The IFolder object, or null if it does not exist.
     */
    public IFolder getMetadataFolder(IFile memberFile, IProgressMonitor monitor, boolean create) throws Exception
    {
    	IFolder metadataFolder = null;
    	
        // The member's parent must be a folder; a file directly under a project throws
        // ClassCastException.
        IFolder fileParentFolder = (IFolder)memberFile.getParent();
        metadataFolder = ISeriesSrcpfPropertiesModel.getPropertiesFolder(fileParentFolder);        	
    	// A refresh is done only when the folder looks missing, to pick up folders created outside
    	// the workspace.
    	if (!metadataFolder.exists())
        {
    		// The folder can get out of sync with the file system
    		metadataFolder.refreshLocal(IResource.DEPTH_ZERO, null);
        }
        
        if (!metadataFolder.exists() && create)
        {	
        	// If we're supposed to create the Properties folder, but its not there, 
        	// check one more time before attempting the create.
        	if (!metadataFolder.exists())
            {
        		// force=false, so creation fails with an exception if the resource is out of sync;
        		// the exception reaches the caller.
        		metadataFolder.create(false, true, monitor);
            }
        }

        // Null here lets callers treat "no folder" uniformly, whether creation was skipped or
        // failed.
        if (!metadataFolder.exists())
        {
        	metadataFolder = null;
        }
        
        // The folder itself is not refreshed here.
        
        return metadataFolder;
    }
    

    //--------------------------------------------------
    // Methods to help decide which properties go where
    //--------------------------------------------------  
    
    /**
     * Return true if the given property name is one that is known at this level,
     * i.e. the member description or the last remote edit time.
     */
    public boolean isPredefinedProperty(String property)
    {
        boolean it = false;
        
        // property must be non-null, since equals is called on it.
        if ((property.equals("com.ibm.etools.iseries.perspective.member-description")) || //$NON-NLS-1$
 			(property.equals("com.ibm.etools.iseries.perspective.last-remote-edit-time"))) //$NON-NLS-1$
	    { 
            it = true;
	    }		                
        return it;
    }
    
    /**
     * Return true if the given property name is shared with the team of programmers.
     * For a property that is not predefined at this level, the decision is
     * delegated to the <code>isvPropertiesManager</code>.
     */
    public boolean isTeamShared(String property)
    {
        boolean isShared = false;
        
        if (isPredefinedProperty(property))
        {
            if (property.equals("com.ibm.etools.iseries.perspective.member-description")) //$NON-NLS-1$
        	{          
        		isShared = true;
        	}
            // the last remote edit time is not shared
        	else if (property.equals("com.ibm.etools.iseries.perspective.last-remote-edit-time")) //$NON-NLS-1$
        	{          
        		isShared = false;
        	}
        }
        else
        {
            // Any property not predefined at this level is decided by the ISV properties manager.
            isShared = isvPropertiesManager.getIsTeamShared(property);
        }
        return isShared;
    }
}
