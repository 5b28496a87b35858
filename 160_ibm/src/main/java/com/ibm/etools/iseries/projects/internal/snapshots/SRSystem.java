package com.ibm.etools.iseries.projects.internal.snapshots;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.resources.IResource;

/**
 * An object of this class represents an i5/OS system in the snapshot records,
 * see {@link SnapshotRecord}. This class handles no attributes for a system.
 *
 */
public class SRSystem extends SnapshotRecord {

    /**
     * This constructor produces an empty object for use by the snapshot
     * reader. The attributes become set by the call to 
     * setAttributes(Map<String, String> attributes).
     */
	SRSystem() {
		// Empty constructor 
	}


	/**
	 * 
	 * @param name system name
	 * @param attributes map of attribute name and value string
	 */
	SRSystem(String name, Map<String, String> attributes) {	
		// Unlike the other record types, the empty constructor is package-private, so only this
		// package can create one for the reader.
		initializeAttributes(name, attributes);
	}
	
	/**
	 * 
	 * @param name system name
	 */
	SRSystem(String name) {
		// Set this object's name and the map of attributes
		initializeAttributes(name, null);
	}
	
	/**
	 * 
	 * @param project project whose system name is recorded
	 * @throws IllegalArgumentException if the project has no system name
	 */
	SRSystem(IResource project) {	
        // The IllegalArgumentException is thrown before any attribute is set when the project has
        // no system name.
        String systemName = SnapshotUtil.getSystemName(project);
		if (systemName != null) { 
            initializeAttributes(systemName, null);
			setResource(project);
		} else {
			throw new IllegalArgumentException();
		}
	}

	protected Set<String> getSupportedAttributeNames() {
		// System records carry no attributes, so the set is always empty.
		return new TreeSet<String>();
	}
	
	public String getType() {
		return "system"; //$NON-NLS-1$ 
	}
    
	/**
	 * System records can hold child records.
	 */
	public  boolean supportsChildren() {
		return true;
	}

}
