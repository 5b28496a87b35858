/*
 * Keeps four source physical file properties (CCSID, record length, DBCS and description) for a
 * workspace folder, as XML in a file named ".iseries_srcpf_properties" inside a
 * ".iseries_srcpf_metadata" subfolder. getMetadataFolder finds that subfolder, refreshing from
 * disk before treating it as missing, and creates it only when asked. getPropertiesFile turns the
 * subfolder into the properties file handle, or null. doGetRootMemento reads that file as UTF-8
 * XML, or builds and saves an empty "iSeriesSrcpfMetaData" root when the file is absent or reading
 * fails. The load and save overrides move the four fixed keys between the model and the XML
 * memento; local properties are not stored.
 */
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
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IMemento;

/**
 * Class to implement the properties of an AS/400 QSYS source physical file
 */

public class ISeriesSrcpfPropertiesModel extends ISeriesPropertiesModel
{
     
    public final static String copyright = "\u00A9 Copyright IBM Corporation 2002, 2007.  All Rights Reserved."; //$NON-NLS-1$
    /**
     * The folder this model describes; the metadata subfolder and the properties file are always
     * resolved beneath it.
     */
    private IFolder srcpfFolder = null;
    

    /**
     * Returns only a handle, which may point at a folder that does not exist yet, so callers must
     * check exists() before reading from it.
     */
    public static IFolder getPropertiesFolder(IContainer container){
        IPath p  = new Path(".iseries_srcpf_metadata"); //$NON-NLS-1$
        return container.getFolder(p);
    }


    public ISeriesSrcpfPropertiesModel(IFolder folder, Hashtable tempProperties)
    {
        super(folder);
        srcpfFolder = folder;
        mergeProperties(tempProperties);
        // The dirty flag is cleared after the merge, so the merged values count as the starting
        // state rather than as unsaved edits.
        isDirty = false;
    }
    
    public ISeriesSrcpfPropertiesModel(IFolder folder )
    {
       super(folder);
       srcpfFolder = folder;
    }

    /**
     * @see ISeriesPropertiesModel#saveLocalProperties()
     */
    protected void saveLocalProperties(){
        // we don't have any local properties
    }

    /**
     * @see ISeriesPropertiesModel#saveSharedProperties(IProgressMonitor, IMemento)
     */
    protected void saveSharedProperties(IProgressMonitor monitor, IMemento xmlProperties)
    {
        // The keys are written in a fixed order; an exception on one key skips the keys after it
        // and is only logged, never passed to the caller.
        try
        {
        	doSaveSharedProperty("com.ibm.etools.iseries.perspective.srcpf-ccsid", xmlProperties); //$NON-NLS-1$
        	doSaveSharedProperty("com.ibm.etools.iseries.perspective.srcpf-record-length", xmlProperties); //$NON-NLS-1$
            doSaveSharedProperty("com.ibm.etools.iseries.perspective.srcpf-dbcs", xmlProperties); //$NON-NLS-1$
            doSaveSharedProperty("com.ibm.etools.iseries.perspective.srcpf-description", xmlProperties); //$NON-NLS-1$
        }
        catch (Exception e){
    		Util.logInternalError(e, null);
        }

    }

    /**
     * @see ISeriesPropertiesModel#getMetaDataFile(IProgressMonitor, boolean)
     */
    public IFile getMetaDataFile(IProgressMonitor monitor, boolean createIfNotFound) throws Exception {
    	
        // Gives null when the metadata folder is missing and createIfNotFound is false, or when
        // finding or creating it failed.
        return getPropertiesFile(srcpfFolder, monitor, createIfNotFound);

    }
    
    /**
     * Static, so callers can locate the properties file of any folder without building a model.
     */
    public static IFile getPropertiesFile(IFolder srcpfFolder, IProgressMonitor monitor, boolean createIfNotFound)   {
        IFolder metadataFolder;
        try {
        	metadataFolder =getMetadataFolder(srcpfFolder,monitor,createIfNotFound);
        }
        catch (Exception e) {
        	// Any failure finding or creating the metadata folder is logged and reported as null,
        	// the same as a missing folder that may not be created.
        	Util.logInternalError(e, null);
        	return null;
        }
        if(metadataFolder == null) { 
        	return null;
        }
        return metadataFolder.getFile(".iseries_srcpf_properties"); //$NON-NLS-1$
    }

    protected ISeriesXMLMemento doGetRootMemento(IProgressMonitor monitor, boolean createIfNotFound)
    {
         ISeriesXMLMemento root = null;

         InputStreamReader reader = null;
         try {
        	 
 
             IFile attributesFile = getMetaDataFile(null, createIfNotFound);
           	 if (attributesFile == null) { // metadata folder does not exists and we are not authorized to create
        		 return null;
        	 }
             
             
             // A depth-0 refresh makes the workspace notice a file that was written to disk
             // outside Eclipse, so the exists() check below can see it.
             if (!attributesFile.exists() ) {
            	 attributesFile.refreshLocal(0, null);
             }
             

             
             if (attributesFile.exists()) {

             	// Reads through the file-system location; if the location is null or the file
             	// can't be opened, the exception goes to the catch below.
             	FileInputStream stream = new FileInputStream(attributesFile.getLocation().toOSString()); //todo: check whether attributesFile describes the srcPF folder
                reader = new InputStreamReader(stream,"utf-8"); //$NON-NLS-1$
                root = ISeriesXMLMemento.createReadRoot(reader);
             }
             else {
            	 // A missing file yields a fresh root that createRootMemento has already passed to
            	 // save.
            	 root =createRootMemento(monitor); 
             }    
        
         }
         catch (Exception e) {
        	 // A read or parse failure still returns a usable empty root rather than null.
        	 Util.logInternalError(e, null); // TODO: Creating the root memento failed 
             // we will allow this just to not to crash
             //we will just create an empty root, until successfully written
             root = createRootMemento(monitor);
         }
         finally {
        	 try {
        		 // Closing the reader also closes the FileInputStream under it.
        		 if(reader != null) {
        			 reader.close();
        		 }
             }
        	 catch (IOException e) {
        		 Util.logInternalError(e, null);
        	 }
         }
         return root;
    }

    /**
     * Create the default properties for new sdf files
     */
    
    protected ISeriesXMLMemento createRootMemento( IProgressMonitor monitor) {
 
         ISeriesXMLMemento root = null;
         root = ISeriesXMLMemento.createWriteRoot("iSeriesSrcpfMetaData"); //$NON-NLS-1$
		 // The new root is passed to the inherited save before it is returned.
		 save(monitor,root);

         return root;
    }

    /**
     * @see ISeriesPropertiesModel#loadLocalProperties()
     */
    protected void loadLocalProperties()
    {
        // not used now.
    }

    /**
     * @see ISeriesPropertiesModel#loadSharedProperties(IMemento)
     */
    protected void loadSharedProperties(IMemento xmlProperties)
    {
        try
        {
        	doLoadSharedProperty("com.ibm.etools.iseries.perspective.srcpf-ccsid", xmlProperties, false); //$NON-NLS-1$
            doLoadSharedProperty("com.ibm.etools.iseries.perspective.srcpf-record-length", xmlProperties, false); //$NON-NLS-1$
            doLoadSharedProperty("com.ibm.etools.iseries.perspective.srcpf-dbcs", xmlProperties, false); //$NON-NLS-1$
            doLoadSharedProperty("com.ibm.etools.iseries.perspective.srcpf-description", xmlProperties, false); //$NON-NLS-1$
            
        }
        catch (Exception e)
        {
            // Unlike the save path, a load failure is reported to the user in an internal error
            // dialog with id IPSP3014, not only logged.
            DialogUtil.showInternalError(null, "IPSP3014", IPSmessages.E_FAILED_LOAD_SHARED_SRCPF_PROPERTY,  //$NON-NLS-1$
            IPSmessages.E_FAILED_LOAD_SHARED_SRCPF_PROPERTY_DETAILS, 4, e);
        }
    }


    public static IFolder getMetadataFolder(IFolder srcpfFolder, IProgressMonitor monitor, boolean createIfNotFound)throws Exception
    {
    	
        IFolder metadataFolder =  getPropertiesFolder(srcpfFolder);

        // Refreshing first keeps a folder that already exists on disk but is unknown to the
        // workspace from being created a second time.
        if (!metadataFolder.exists()) {
            metadataFolder.refreshLocal(0, null);	

		}
		
		if (!metadataFolder.exists() && createIfNotFound) {
			// force is false and local is true, with the caller's monitor reporting progress.
			metadataFolder.create(false, true, monitor);
		}

    	if (metadataFolder.exists()) {
			
			return metadataFolder;
    	}

		// Reached only when the folder is still absent, that is, when createIfNotFound was false.
		return null;
    }
    
    public boolean isPredefinedProperty(String key) {
    	// These are the same four keys that loadSharedProperties and saveSharedProperties handle;
    	// the match is case-sensitive, and a null key throws NullPointerException.
    	if (key.equals("com.ibm.etools.iseries.perspective.srcpf-ccsid")  ||  //$NON-NLS-1$
			key.equals("com.ibm.etools.iseries.perspective.srcpf-record-length") || //$NON-NLS-1$
			key.equals("com.ibm.etools.iseries.perspective.srcpf-dbcs")   || //$NON-NLS-1$
			key.equals("com.ibm.etools.iseries.perspective.srcpf-description")   ){ //$NON-NLS-1$
    		return true;
    	}
        return false;
   }
    /**
     * Predefined keys always count as team-shared; any other key is decided by
     * isvPropertiesManager.
     */
    public boolean isTeamShared(String key){
    	if (isPredefinedProperty(key)){
    		return true;
    	} else {
    		return isvPropertiesManager.getIsTeamShared(key);
    	}
    }

}
