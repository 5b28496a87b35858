package com.ibm.etools.iseries.projects.internal.resources;

import org.eclipse.core.resources.IResource;

/**
 * A project resource that stands for an object or member of the project's
 * library on the system.
 */
public abstract class IPQSYSResource extends IPResource {

	IPQSYSResource(IResource resource) {
		super(resource);
	}

	public boolean hasRemoteObjects() {
		return true;
	}

	/**
	 * @return the name of the object (for a member, of its file)
	 */
	public abstract String getObjectName();

	/**
	 * @return the path below the library: OBJECT, or FILE(MEMBER)
	 */
	public String getLibraryRelativePath() {
		return getObjectName();
	}

	/**
	 * @return whether the names are valid system names
	 */
	public boolean isNameValid() {
		return IPPath.isObjectName(getObjectName());
	}

	/**
	 * @return the text shown for the resource
	 */
	public String getLabel() {
		return getObjectName();
	}
}
