package com.ibm.etools.iseries.projects.internal.snapshots;

import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.resources.IResource;

/**
 * An object of this class represents a source physical file in the snapshot
 * records, see {@link SnapshotRecord}. This class handles the
 * attributes specific to a source physical file such as ccsid, description, etc.
 *
 */
public class SRSourceFile extends SnapshotRecord {

	public SRSourceFile() {
		// Empty constructor
	}
	
	/**
	 * 
	 * @param name source file name
	 * @param attributes map of attribute name and value string
	 */
	SRSourceFile(String name, Map<String, String> attributes) {
		initializeAttributes(name, attributes);
	}
	

	SRSourceFile(String name) {
		initializeAttributes(name, null);
	}
	
    /**
     * 
     * @param folder the local source file folder the record is built from
     */
    SRSourceFile(IResource folder) {
    	IISeriesPropertiesModel properties = SnapshotUtil.getProperties(folder);
		// All four properties are stored as raw strings.
		String ccsid = properties.getProperty("com.ibm.etools.iseries.perspective.srcpf-ccsid"); //$NON-NLS-1$
		String description = properties.getProperty("com.ibm.etools.iseries.perspective.srcpf-description"); //$NON-NLS-1$
		String dbcs = properties.getProperty("com.ibm.etools.iseries.perspective.srcpf-dbcs"); //$NON-NLS-1$
        String recordLength = properties.getProperty("com.ibm.etools.iseries.perspective.srcpf-record-length"); //$NON-NLS-1$
        SnapshotKey key = SnapshotKey.makeKey(folder);
			
        initializeAttributes(key.name(), null);
		setValue("ccsid", ccsid);		 //$NON-NLS-1$
		setValue("description", description);		 //$NON-NLS-1$
		// The DBCS property is stored under the attribute name "igcdata", not under its property
		// name.
		setValue("igcdata", dbcs);		 //$NON-NLS-1$
        setValue("record-length", recordLength); //$NON-NLS-1$
		setResource(folder);
    }

    /**
     * Source-file records can hold child records.
     */
    public boolean supportsChildren() {
        return true;
    }
    

    protected Set<String> getSupportedAttributeNames() {
		Set<String> attributeNames = new TreeSet<String>();
		attributeNames.add("description"); //$NON-NLS-1$
		attributeNames.add("ccsid"); //$NON-NLS-1$
		// Must stay in step with the "igcdata" key used when the record is built from a folder.
		attributeNames.add("igcdata"); //$NON-NLS-1$ 
		attributeNames.add("record-length"); //$NON-NLS-1$ 
		return attributeNames;
	}
	
	public String getType() {
		return "source-file"; //$NON-NLS-1$
	}
    
    
}
