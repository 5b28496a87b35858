package com.ibm.etools.iseries.projects.internal.resources;

import org.eclipse.core.resources.IResource;

/**
 * A resource that has no more specific IP type. It adds nothing to IPLocalResource except
 * reporting UNKNOWN.
 */
public class IPUnknown extends IPLocalResource {
	
	IPUnknown(IResource resource) { 
		super(resource);
	}
	/**
	 * In the case that an IResource is a type of IPResource, return
	 * a constant specifying the type.
	 * @return The IPType of this resource.
	 */
	public IPType getIPType() {
		return IPType.UNKNOWN;
	}

}
