/*
 * Models the properties of a save file in a project: a description shared through an XML metadata
 * file beside it, and a last remote edit time kept as a local persistent property. The metadata
 * file is a dot-named sibling of the save file. Reading it falls back to a freshly written root
 * whenever the file is missing or cannot be read. Saves stamp version "7.0" into the root.
 */
package com.ibm.etools.iseries.perspective.internal.model.impl;

import com.ibm.etools.iseries.perspective.IPSmessages;
import com.ibm.etools.iseries.perspective.internal.util.DialogUtil;
import com.ibm.etools.iseries.perspective.internal.util.Util;
import com.ibm.etools.iseries.util.NlsUtil;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IMemento;

/**
 * A collection of meta data about a local file,
 * and how it relates to file(s) on the backend system.
 */
public class ISeriesSaveFilePropertiesModel extends ISeriesPropertiesModel

{

	 public static final String copyright =   " \u00a9 Copyright Example Vendor 2007"; //$NON-NLS-1$
	private static final String CURRENT_RELEASE = "7.0";
	private IFile saveFile = null;
	

	/**
	 * Constructor for ISeriesSaveFilePropertiesModel.
	 * 
	 * @param file
	 */
	public ISeriesSaveFilePropertiesModel(IFile file) {
		super(file);
		saveFile = file;
	}
	
	/**
	 * Merges the given table over what is already stored, then clears the dirty flag so the merge
	 * alone does not mark the model as needing a save.
	 */
	public ISeriesSaveFilePropertiesModel(IFile file, Hashtable properties) {
			super(file);
			saveFile = file;
			mergeProperties(properties);
			isDirty = false;
	}

	/**
	 * Reads an existing file as UTF-8 from its local file-system location. If the file is absent,
	 * or reading or parsing throws, createRootMemento builds a new root and writes it out. So even
	 * a load that passed createIfNotFound false can create the metadata file.
	 */
	protected ISeriesXMLMemento doGetRootMemento(IProgressMonitor monitor, boolean createIfNotFound)
	{
		ISeriesXMLMemento root = null;
		InputStreamReader reader = null;
		try {
			IFile metadata = getMetaDataFile(monitor, createIfNotFound);
			if (metadata == null) {
				return null;
			}
			if (metadata.exists()) {
				FileInputStream stream = new FileInputStream(metadata.getLocation().toOSString());
				reader = new InputStreamReader(stream, "utf-8");
				root = ISeriesXMLMemento.createReadRoot(reader);
			} else {
				root = createRootMemento(monitor);
			}
		} catch (Exception e) {
			Util.logInternalError(e, null);
			root = createRootMemento(monitor);
		}

		finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
				Util.logInternalError(e, null);
			}
		}
		return root;
	}

	/**
	 * Refreshes the handle from disk at depth zero when the workspace does not see the file. Then,
	 * if asked, it creates the file with no content, so callers may get a file that exists but
	 * holds no XML.
	 */
	public IFile getMetaDataFile(IProgressMonitor monitor, boolean createIfNotFound) throws Exception {
        // Note: saveFile may not exist.
		IFile result = getPropertiesFile(saveFile);
		if (!result.exists())
		{
		    result.refreshLocal(0, null);
		}
		if (!result.exists() && createIfNotFound) {
			ByteArrayInputStream source = new ByteArrayInputStream(new byte[0]);
			result.create(source, true, monitor);
		}
	   return result;
	}

	/**
	 * The name is "." plus the upper-cased file name plus "_properties", e.g. "backup.savf" maps
	 * to ".BACKUP.SAVF_properties". The parent is cast to IProject, so the save file must sit
	 * directly in a project.
	 */
	public static IFile getPropertiesFile(IFile file) {
		String savfName = NlsUtil.toUpperCase(file.getName());		
		String propFileName = "." + savfName + "_properties";
		IProject project = (IProject)file.getParent();
		return project.getFile(propFileName);
	}


	/**
	 * Saves at once, so a new root is backed by a written file that carries the current property
	 * values.
	 */
	protected ISeriesXMLMemento createRootMemento(IProgressMonitor monitor) {
		ISeriesXMLMemento root = ISeriesXMLMemento.createWriteRoot("iseriesSavfMetaData"); //$NON-NLS-1$
		save(monitor, root);
		return root;
	}

	protected void saveLocalProperties() {
		try {
			doSaveLocalProperty("com.ibm.etools.iseries.perspective.last-remote-edit-time");
		} catch (Exception e) {
			Util.logInternalError(e, null);
		}

	}

	protected void saveSharedProperties(IProgressMonitor monitor, IMemento xmlProperties) {
		try {
			doSaveSharedProperty("com.ibm.etools.iseries.perspective.savf-description", xmlProperties);
		} catch (Exception e) {
			// A failure here shows an error dialog as well as being logged.
			DialogUtil.showInternalError(null, "IPSP3036", IPSmessages.E_FAILED_SAVE_SHARED_SAVF_PROPERTY, IPSmessages.E_FAILED_SAVE_SHARED_SAVF_PROPERTY_DETAILS, 4, e);
			Util.logInternalError(e, null);
		}
	}

	protected void loadLocalProperties() {
		try {
			doLoadLocalProperty("com.ibm.etools.iseries.perspective.last-remote-edit-time", false);
		} catch (Exception e) {
			Util.logInternalError(e, null);
		}
	}

	protected void loadSharedProperties(IMemento xmlProperties) {
		try {
			doLoadSharedProperty("com.ibm.etools.iseries.perspective.savf-description", xmlProperties, false);
		} catch (Exception e) {
			DialogUtil.showInternalError(null, "IPSP3035", IPSmessages.E_FAILED_LOAD_SHARED_SAVF_PROPERTY, IPSmessages.E_FAILED_LOAD_SHARED_SAVF_PROPERTY_DETAILS, 4, e);
			Util.logInternalError(e, null);
		}
	}

	
	/**
	 * Only the description is shared; the last remote edit time stays local.
	 */
	public boolean isTeamShared(String key) {
		return key.equals("com.ibm.etools.iseries.perspective.savf-description");
	}
	
	public boolean isPredefinedProperty(String key)
	{
		 if (key.equals("com.ibm.etools.iseries.perspective.savf-description")
		    ||
		    key.equals("com.ibm.etools.iseries.perspective.last-remote-edit-time")
		  )
		   return true;
		 else return false;
	}
	
	
	protected void addVersionNumber(IMemento root){
        root.putString(VERSION, CURRENT_RELEASE);
    }


}
