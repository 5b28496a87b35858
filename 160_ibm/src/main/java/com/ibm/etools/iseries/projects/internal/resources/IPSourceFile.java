/*
 * Takes each visible folder directly in an open IBM i project as a source physical file, and names
 * its object after the unescaped folder name, folded to upper case.
 */
package com.ibm.etools.iseries.projects.internal.resources;

import com.ibm.etools.iseries.projects.core.IBMiProjectResourceNameUtil;

import org.eclipse.core.resources.IResource;

/**
 * A source physical file: a folder directly in an IBM i project.
 */
public class IPSourceFile extends IPQSYSResource {

	public static boolean captures(IResource resource) {
		if (resource == null || resource.getType() != IResource.FOLDER)
			return false;
		if (!IPResource.isVisible(resource))
			return false;
		return IPResource.isIBMiProject(resource.getParent());
	}

	IPSourceFile(IResource resource) {
		super(resource);
	}

	public IPType getIPType() {
		return IPType.SOURCE_FILE;
	}

	public String getObjectName() {
		// A folder qrpglesrc gives QRPGLESRC, while a quoted name such as "src" keeps its case.
		return IPPath.foldName(IBMiProjectResourceNameUtil.unEscapeFileName(getResourceName()));
	}
}
