package com.ibm.etools.iseries.projects.internal.resources;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * A resource of an IBM i project seen as what it stands for on the system: a
 * folder of the project is a source physical file, a file of such a folder a
 * member, a file NAME.SAVF of the project a save file and a file
 * NAME.TYPE.oar of the project a binary object.  Anything else is unknown.
 */
public abstract class IPResource {

	public static final String Copyright = "(C) Copyright IBM Corp. 2008, 2010.  All Rights Reserved."; //$NON-NLS-1$

	private static final String NATURE_ID = "com.ibm.etools.iseries.perspective.nature"; //$NON-NLS-1$

	/**
	 * @return the view of the resource as a project resource
	 */
	public static IPResource makeFrom(IResource resource) {
		if (IPMember.captures(resource)) return new IPMember(resource);
		if (IPSourceFile.captures(resource)) return new IPSourceFile(resource);
		if (IPSaveFile.captures(resource)) return new IPSaveFile(resource);
		if (IPBinaryObject.captures(resource)) return new IPBinaryObject(resource);
		return new IPUnknown(resource);
	}

	/**
	 * @return whether the resource is an open project with the iSeries nature
	 */
	public static boolean isIBMiProject(IResource resource) {
		if (resource == null || resource.getType() != IResource.PROJECT) return false;
		IProject project = (IProject) resource;
		try {
			return project.isOpen() && project.hasNature(NATURE_ID);
		} catch (CoreException e) {
			return false;
		}
	}

	/**
	 * @return whether the resource is one the user works with (not a hidden
	 * resource whose name starts with a period, such as the metadata)
	 */
	public static boolean isVisible(IResource resource) {
		return resource != null && !resource.getName().startsWith("."); //$NON-NLS-1$
	}

	private final IResource resource;

	IPResource(IResource resource) {
		this.resource = resource;
	}

	public IResource getResource() {
		return resource;
	}

	public String getResourceName() {
		return resource.getName();
	}

	public abstract IPType getIPType();

	/**
	 * @return whether the resource stands for objects of the system
	 */
	public abstract boolean hasRemoteObjects();
}
