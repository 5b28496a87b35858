package com.ibm.etools.iseries.projects.internal.resources;

import com.ibm.etools.iseries.projects.core.IBMiProjectResourceNameUtil;

import org.eclipse.core.resources.IResource;

/**
 * A binary object: a file NAME.TYPE[.SUBTYPE].oar directly in an IBM i
 * project, holding the saved object.
 */
public class IPBinaryObject extends IPQSYSResource {

	public static final String EXTENSION = "oar"; //$NON-NLS-1$

	public static boolean captures(IResource resource) {
		if (resource == null || resource.getType() != IResource.FILE)
			return false;
		if (!IPResource.isVisible(resource))
			return false;
		if (!EXTENSION.equalsIgnoreCase(resource.getFileExtension()))
			return false;
		return IPResource.isIBMiProject(resource.getParent());
	}

	private String objectName = null;
	private String objectType = null;

	IPBinaryObject(IResource resource) {
		super(resource);
		String name = IBMiProjectResourceNameUtil.unEscapeFileName(getResourceName());
		// NAME.TYPE[.SUBTYPE] without the .oar extension
		String[] parts = IPPath.parseName(name.substring(0, name.length() - EXTENSION.length() - 1), 3);
		objectName = IPPath.foldName(parts[0]);
		if (parts.length > 1) {
			objectType = IPPath.foldName(parts[1]);
		}
	}

	public IPType getIPType() {
		return IPType.BINARY_OBJECT;
	}

	public String getObjectName() {
		return objectName;
	}

	/**
	 * @return the object type, e.g. PGM, or null if the name has none
	 */
	public String getObjectType() {
		return objectType;
	}

	public boolean isNameValid() {
		return IPPath.isObjectName(objectName) && objectType != null && IPPath.isSimpleName(objectType);
	}

	public String getLabel() {
		return objectType == null ? objectName : objectName + "." + objectType; //$NON-NLS-1$
	}
}
