package com.ibm.etools.iseries.projects.internal.snapshots;

import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.resources.IResource;

/**
 * An object of this class represents a physical file member in the snapshot
 * records, see {@link SnapshotRecord}. This class handles the
 * attributes specific to a member such as description, source type, etc.
 *
 */
public class SRMember extends SnapshotRecord {

    /**
     * This constructor produces an empty object for use by the snapshot
     * reader. The attributes become set by the call to 
     * setAttributes(Map<String, String> attributes).
     */
	public SRMember() {
		// Empty constructor
	}
    
    /**
     * Constructor that saves the member name and attributes of a snapshot 
     * record for a physical file member.
     *   
     * @param memberName The name of the i5/OS physical file member
     * @param attributes The map of attributes (as a map of attribute name and
     *                   a value string).
     */
    SRMember (String memberName, Map<String, String> attributes) {
        initializeAttributes(memberName, attributes);
    }

	/**
	 * 
	 * @param memberName The name of the i5/OS physical file member
	 */
	SRMember(String memberName) {
		
		// Set this object's name and the map of attributes
		initializeAttributes(memberName, null);
	}
	
	/**
	 * 
	 * @param file the local member file the record is built from
	 */
	SRMember(IResource file) {
		IISeriesPropertiesModel properties = SnapshotUtil.getProperties(file);
		String description = properties.getProperty("com.ibm.etools.iseries.perspective.member-description"); //$NON-NLS-1$
		long localstamp = file.getModificationStamp();

		// Defaults to -1 when no remote edit time is recorded, so targetstamp is always written as
		// a number.
		long remotestamp = -1;
		Long tempLong = properties.getLongProperty("com.ibm.etools.iseries.perspective.last-remote-edit-time"); //$NON-NLS-1$
		if (tempLong != null) {
		    remotestamp = tempLong;
		}

		SnapshotKey key = SnapshotKey.makeKey(file);
            
        String resourceName = key.name();
		// For example, "MYMBR.rpgle" gives member "MYMBR" and type "RPGLE".
		String[] splitName = splitResourceName(resourceName);
        String memberName = splitName[0];
		String sourceType = splitName[1];
            
		// Unlike the other file records, the name excludes the source type.
		initializeAttributes(memberName, null);
		setValue("targetstamp", remotestamp);		 //$NON-NLS-1$ 
		setValue("localstamp", localstamp);		 //$NON-NLS-1$ 
		setValue("description", description);		 //$NON-NLS-1$ 
		// A name without a dot leaves source-type unset.
		if(sourceType != null) {
			setValue("source-type", sourceType);		 //$NON-NLS-1$
		}
		setResource(file);
	}
	
	public boolean supportsChildren() {
		return false;
	}
	
	protected Set<String> getSupportedAttributeNames() {
		Set<String> attributeNames = new TreeSet<String>();
		attributeNames.add("description"); //$NON-NLS-1$ 
		attributeNames.add("localstamp"); //$NON-NLS-1$ 
		attributeNames.add("targetstamp"); //$NON-NLS-1$ 
		// These names must match the keys passed to setValue.
		attributeNames.add("source-type"); //$NON-NLS-1$           
		return attributeNames;
	}

	
	public String getType() {
		return "member"; //$NON-NLS-1$
	}
	
	// Splits "name.type" at the last dot; the type is upper-cased and null when there is no dot.
	private String[] splitResourceName(String resourceName) {
			String name = null; 
			String sourceType = null;;
			// Splits at the last dot: "A.B.rpgle" gives "A.B" and "RPGLE". A trailing dot gives an
			// empty type, and a leading dot gives an empty name.
			int dotIndex = resourceName.lastIndexOf("."); //$NON-NLS-1$
			if(dotIndex > -1) {
				name = resourceName.substring(0, dotIndex);
				sourceType = resourceName.substring(dotIndex +1).toUpperCase();
			} else {
				name = resourceName;
				sourceType = null;
			}
			return new String [] {name, sourceType};
	  }
}
