package com.ibm.etools.iseries.projects.internal.snapshots;

import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.resources.IResource;

/**
 * An object of this class represents a save-file in the snapshot
 * records, see {@link SnapshotRecord}. This class handles the
 * attributes specific to a save-file such as remote-edit-time,
 * local-edit-time, etc.
 *
 */
public class SRSaveFile extends SnapshotRecord {

    /**
     * This constructor produces an empty object for use by the snapshot
     * reader. The attributes become set by the call to 
     * setAttributes(Map<String, String> attributes).
     */
	public SRSaveFile() {
		// Empty constructor
	}
    
    /**
     * Constructor that saves the name and attributes of a snapshot 
     * record for a save-file.
     *   
     *@param  saveFileName The name of the i5/OS Save-File
     * @param attributes The map of attributes (as a map of attribute name and
     *                   a value string).
     */
    SRSaveFile (String saveFileName, Map<String, String> attributes) {
        initializeAttributes(saveFileName, attributes);
    }
    
	SRSaveFile(String saveFileName) {
		
		// Set this object's name and the map of attributes
		initializeAttributes(saveFileName, null);
	}
	
	SRSaveFile(IResource file) {
		IISeriesPropertiesModel properties = SnapshotUtil.getProperties(file);
		String description = properties.getProperty("com.ibm.etools.iseries.perspective.savf-description"); //$NON-NLS-1$
		long localstamp = file.getModificationStamp();
		// Stored as the raw property string, which may be null.
		String remotestamp = properties.getProperty("com.ibm.etools.iseries.perspective.last-remote-edit-time"); //$NON-NLS-1$
			SnapshotKey key = SnapshotKey.makeKey(file);
            
		// The record name is the full snapshot key name.
		initializeAttributes(key.name(), null);
		setValue("targetstamp", remotestamp);		 //$NON-NLS-1$ 
		setValue("localstamp", localstamp);		 //$NON-NLS-1$ 
		setValue("description", description);		 //$NON-NLS-1$ 
		setResource(file);
	}
	
	/**
	 * Save files are leaf records.
	 */
	public boolean supportsChildren() {
		return false;
	}

	/**
	 * These names must match the keys passed to setValue.
	 */
	protected Set<String> getSupportedAttributeNames() {
		Set<String> attributeNames = new TreeSet<String>();
		attributeNames.add("description"); //$NON-NLS-1$ 
		attributeNames.add("localstamp"); //$NON-NLS-1$ 
		attributeNames.add("targetstamp"); //$NON-NLS-1$ 
		return attributeNames;
	}
	
	public String getType() {
		return "save-file"; //$NON-NLS-1$
	}
    
}
