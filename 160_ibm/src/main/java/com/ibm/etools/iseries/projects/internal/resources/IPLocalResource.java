package com.ibm.etools.iseries.projects.internal.resources;

import org.eclipse.core.resources.IResource;

/**
 * A project resource that stands for nothing on the system.
 */
public abstract class IPLocalResource extends IPResource {

	IPLocalResource(IResource resource) {
		super(resource);
	}

	public boolean hasRemoteObjects() {
		return false;
	}
}
