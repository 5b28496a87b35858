package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;
import com.ibm.etools.iseries.subsystems.qsys.resources.QSYSReadOnlySrcPhysicalFileMember;

import org.eclipse.core.runtime.Path;

/**
 * Read-only source physical file member downloaded into the plugin's "get" state location.
 *  
 * Construction based on IQSYSMember which is always a source physical file member.
 *  
 */
public class QSYSEditorGetFileActionSrcPhysicalFileMember	extends QSYSReadOnlySrcPhysicalFileMember
{
	public static final String Copyright =
		"(C) Copyright Sample Vendor 2002, 2003.  All Rights Reserved.";
	/**
	 * Constructor
	 * @param member
	 */
	public QSYSEditorGetFileActionSrcPhysicalFileMember (IQSYSMember member) {
		// Downloads go into a "get" folder under the subsystem plugin's state location, given as
		// an absolute OS path.
		super(member, QSYSSubSystemPlugin.getDefault().getStateLocation().append((new Path("/get/"))).makeAbsolute().toOSString()); //$NON-NLS-1$
		setStripPrefixOnDownload(true);
	}
}
