package com.ibm.etools.iseries.projects.internal.snapshots;

import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.resources.IResource;

/**
 * An object of this class represents a binary file in a physical file member 
 * on the i5/OS, see {@link SnapshotRecord}. This class handles the
 * attributes specific to a binary file: the local and target time stamps.
 *
 */
public class SRBinaryObject extends SnapshotRecord {

    /**
     * This constructor produces an empty object for use by the snapshot
     * reader. The attributes become set by the call to 
     * setAttributes(Map<String, String> attributes).
     */
	public SRBinaryObject() {
		// Empty constructor
	}
    
    /**
     * Constructor that saves the path and attributes of a snapshot record for 
     * a binary file.
     *   
     * @param path The path of the file.
     * @param attributes The map of attributes (as a map of attribute name and
     *                   a value string).
     */
    SRBinaryObject (String path, Map<String, String> attributes) {
        initializeAttributes(path, attributes);
    }

	/**
	 * 
	 * @param path The path of the file.
	 */
	SRBinaryObject(String path) {
		
		// set this object's name and the map of attributes
		initializeAttributes(path, null);
	}
	
	/**
	 * 
	 * @param file the local resource the record is built from
	 */
	SRBinaryObject(IResource file) {
		// The local stamp is the resource modification stamp. The remote stamp is stored as the
		// raw property string and may be null.
		IISeriesPropertiesModel properties = SnapshotUtil.getProperties(file);
		long localstamp = file.getModificationStamp();
		String remotestamp = properties.getProperty("com.ibm.etools.iseries.perspective.last-remote-edit-time"); //$NON-NLS-1$
		SnapshotKey key = SnapshotKey.makeKey(file);
			
		// The record name is the full snapshot key name, type suffix included.
		initializeAttributes(key.name(), null);
		setValue("targetstamp", remotestamp);		 //$NON-NLS-1$ 
		setValue("localstamp", localstamp);		 //$NON-NLS-1$ 
		setResource(file);
	}
	
	/**
	 * Binary objects are leaf records.
	 */
	public boolean supportsChildren() {
		return false;
	}
	
	/**
	 * A new set is built on each call, and its names must match the keys passed to setValue.
	 */
	protected Set<String> getSupportedAttributeNames() {
		Set<String> attributeNames = new TreeSet<String>();
		attributeNames.add("localstamp"); //$NON-NLS-1$ 
		attributeNames.add("targetstamp"); //$NON-NLS-1$ 
		return attributeNames;
	}
	
	public String getType() {
		return "binary-object"; //$NON-NLS-1$
	}
}
