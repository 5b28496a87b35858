/*
 * Decides which workspace files are save files and names the object each one stands for: captures
 * accepts a visible file whose extension is SAVF in any case and whose parent is an open IBM i
 * project, and getObjectName derives the name from the file name.
 */
package com.ibm.etools.iseries.projects.internal.resources;

import com.ibm.etools.iseries.projects.core.IBMiProjectResourceNameUtil;

import org.eclipse.core.resources.IResource;

/**
 * A save file: a file NAME.SAVF directly in an IBM i project.
 */
public class IPSaveFile extends IPQSYSResource {

	public static boolean captures(IResource resource) {
		if (resource == null || resource.getType() != IResource.FILE)
			return false;
		if (!IPResource.isVisible(resource))
			return false;
		if (!"SAVF".equalsIgnoreCase(resource.getFileExtension())) //$NON-NLS-1$
			return false;
		return IPResource.isIBMiProject(resource.getParent());
	}

	IPSaveFile(IResource resource) {
		super(resource);
	}

	public IPType getIPType() {
		return IPType.SAVE_FILE;
	}

	public String getObjectName() {
		String name = IBMiProjectResourceNameUtil.unEscapeFileName(getResourceName());
		// The five characters of ".SAVF" are cut off before folding, so a file mysave.savf with
		// nothing escaped gives MYSAVE.
		return IPPath.foldName(name.substring(0, name.length() - ".SAVF".length())); //$NON-NLS-1$
	}
}
