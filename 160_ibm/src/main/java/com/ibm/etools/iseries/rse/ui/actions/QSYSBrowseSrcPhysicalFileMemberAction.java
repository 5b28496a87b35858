package com.ibm.etools.iseries.rse.ui.actions;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens each selected source physical file member in an editor, for browsing only.
 */
public class QSYSBrowseSrcPhysicalFileMemberAction extends QSYSEditSrcPhysicalFileMemberAction
{
	public QSYSBrowseSrcPhysicalFileMemberAction(String text, String tooltip, ImageDescriptor image, Shell parent)
	{
		super(text, tooltip, image, parent);
	}

	protected boolean isReadOnly()
	{
		return true;
	}
}
