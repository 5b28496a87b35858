/*
 * Opens a native directory chooser as soon as it is constructed, starting at the folder remembered
 * under a dialog setting. The chosen path is kept for getResult. On cancel, result stays null and
 * the remembered folder is not changed.
 */
package com.ibm.debug.common.sourcelocation.dialogs;

import com.ibm.debug.internal.common.CommonDebugPlugin;
import com.ibm.debug.internal.common.CommonUtils;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;

public class ExternalFolderSourceLocationDialog {
	String result;
	private static final String LAST_PATH_SETTING = "EXT_FOLDER_LAST_PATH_SETTING"; //$NON-NLS-1$
	public static final String IBMCopyRight = "(C) Copyright Example Vendor 2003, 2004. All rights reserved."; //$NON-NLS-1$

	/**
	 * Opens the directory dialog and remembers the selected folder.
	 */
	public ExternalFolderSourceLocationDialog (Shell shell) {
		String path = CommonDebugPlugin.getInstance().getDialogSetting(LAST_PATH_SETTING);
		// No folder has been saved yet, so the chooser starts with an empty filter path.
		if (path == null) 
			path = ""; //$NON-NLS-1$
		DirectoryDialog dialog = new DirectoryDialog(shell, 2);
	    dialog.setText(CommonUtils.getResourceString("folderSelection.title")); //$NON-NLS-1$
		dialog.setFilterPath(path);
	    dialog.setMessage(CommonUtils.getResourceString("folderSelection.label")); //$NON-NLS-1$
	    result = dialog.open();
	    if (result == null) return;
	    // Remembers the dialog's filter path, stored as an OS-specific string, to use as the next
	    // starting folder.
	    IPath filterPath = new Path(dialog.getFilterPath());
	    CommonDebugPlugin.getInstance().setDialogSetting(LAST_PATH_SETTING, filterPath.toOSString());	
	}
	
	/**
	 * Null when the user cancelled the directory chooser.
	 */
	public String getResult() {
		return result;
	}
}
