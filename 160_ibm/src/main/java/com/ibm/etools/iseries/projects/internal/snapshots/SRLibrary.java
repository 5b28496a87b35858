package com.ibm.etools.iseries.projects.internal.snapshots;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.resources.IResource;

/**
 * An object of this class represents an i5/OS library in the snapshot records,
 * see {@link SnapshotRecord}. This class handles the attribute specific to a
 * library: the auxiliary storage pool.
 *
 */
public class SRLibrary extends SnapshotRecord {

	/**
	 * This constructor produces an empty object for use by the snapshot
	 * reader. The attributes become set by the call to 
	 * setAttributes(Map<String, String> attributes).
	 */
	public SRLibrary() {
		// Empty constructor 
	}

	/**
	 * 
	 * @param name library name
	 * @param attributes map of attribute name and value string
	 */
	SRLibrary(String name, Map<String, String> attributes) {	
		initializeAttributes(name, attributes);
	}
	
	/**
	 * 
	 * @param name library name
	 */
	SRLibrary(String name) {
		// Set this object's name and the map of attributes
		initializeAttributes(name, null);
	}
    
    /**
     * 
     * @param project project whose associated library is recorded
     * @param auxiliaryStoragePool recorded only when greater than 32
     * @throws IllegalArgumentException if the project has no library name
     */
	SRLibrary(IResource project, int auxiliaryStoragePool) {	
		// The IllegalArgumentException is thrown before any attribute is set when the project has
		// no library name.
		String libraryName = SnapshotUtil.getLibraryName(project);
		if (libraryName != null) {
			initializeAttributes(libraryName, null);
			setResource(project);
            // Uses the same threshold as the snapshot file name; at 32 or below the attribute is
            // left out entirely.
            if (auxiliaryStoragePool > 32) {
                setValue("auxiliary-storage-pool", auxiliaryStoragePool); //$NON-NLS-1$
            }
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Library records can hold child records.
	 */
	public boolean supportsChildren() {
		return true;
	}
	
	protected Set<String> getSupportedAttributeNames() {
		Set<String> attributeNames = new TreeSet<String>();
		attributeNames.add("auxiliary-storage-pool"); //$NON-NLS-1$
		return attributeNames;
	}
	
	public String getType() {
		return "library"; //$NON-NLS-1$
	}
}
