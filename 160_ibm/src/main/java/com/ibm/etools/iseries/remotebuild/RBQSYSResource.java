package com.ibm.etools.iseries.remotebuild;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.projects.internal.snapshots.SnapshotRecord;

/**
 * Abstract class for QSYS objects used
 * in a snapshot. 
 */
public abstract class RBQSYSResource extends RBResource {

	public final static String Copyright = 
		"(C) Copyright Sample Vendor 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * Constructor from a resource
	 * @param resource The resource represented by this instance
	 */
	public RBQSYSResource(AbstractISeriesResource resource) {
		super(resource);
	}
	/** 
	 * Constructor
	 * 
	 *  @param name The name of the resource represented by this instance
	 * @param localStamp the local stamp on this resource
	 * @param targetStamp the target stamp on this resource
	 */
	public RBQSYSResource(String name, long localStamp, long targetStamp) {
		super(name, localStamp, targetStamp);
	}
	/**
	 * @return the name space
	 * @see RBResource#getNameSpace()
	 */
	public final int getNameSpace() {
		// Final, so every QSYS subclass reports name space 2; projects use 1.
		return 2;
	}
	/**
	 * @return the simple object type associated with this resource
	 */
	public abstract String getSimpleObjectType();
	
	/**
	 * @return the qualified name associated with this resource
	 */
	public abstract CLQualifiedName getQualifiedName();

	/**
	 * @return the name of the library containing this resource,
	 * or null if it has no parent
	 */
	public String getLibraryName() 
	{
		// Walks up the parent chain, and every parent reached must be an RBQSYSResource. Returns
		// null once a resource without a parent is reached.
		if (getParent() == null) {
			return null;
		} else {		
			return ((RBQSYSResource)getParent()).getLibraryName(); 
		}
	}
	/**
	 * @return the CL object type associated with this resource
	 */
	public String getObjectType() {
		// For example, "FILE" becomes "*FILE".
		return "*" + getSimpleObjectType(); //$NON-NLS-1$
	}
	
	/**
	 * Returns a key based on this object, suitable for
	 * unique identification of this object in its
	 * immediate parent container.
	 * 
	 * @return the key
	 * @see RBResource#getShortKey()
	 */
	public String getShortKey() {
		// Quoted names keep their case and others are upper-cased, so "qgpl" and "QGPL" give the
		// same key.
		String type = getSnapshotType();
		String name = getName();
		if (!name.startsWith("\"")) //$NON-NLS-1$
			name = name.toUpperCase();
		return SnapshotRecord.getKey(type, name);
	}
}
