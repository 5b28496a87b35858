package com.ibm.debug.common.sourcelocation.dialogs;

import com.ibm.debug.internal.common.CommonDebugPlugin;
import com.ibm.debug.internal.common.CommonUtils;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user choose archive files from the file system
 * with a FileDialog, not a dialog based on the workspace.
 */
public class ExternalArchiveSourceLocationDialog {
	String result;
	String[] fileNames;
	IPath filterPath;
	private static final String LAST_PATH_SETTING = "EXT_ARCHIVE_LAST_PATH_SETTING"; //$NON-NLS-1$
	public static final String IBMCopyRight = "(C) Copyright Example Vendor 2003, 2004. All rights reserved."; //$NON-NLS-1$

	/**
	 * Opens the file dialog and remembers the folder of the selection.
	 */
	public ExternalArchiveSourceLocationDialog (Shell shell) {
		// The file dialog opens inside the constructor, so results are ready once it returns. It
		// starts in the last folder used. On cancel every getter returns null and the setting is
		// not changed.
		String path = CommonDebugPlugin.getInstance().getDialogSetting(LAST_PATH_SETTING);
		if (path == null) 
			path = ""; //$NON-NLS-1$
		FileDialog dialog = new FileDialog(shell, SWT.OPEN | SWT.MULTI);
		dialog.setText(CommonUtils.getResourceString("archiveSelection.title")); // $NON-NLS-1$
		// One filter entry that matches both extensions, separated by a semicolon.
		dialog.setFilterExtensions(new String[] {"*.jar;*.zip"}); //$NON-NLS-1$
		dialog.setFilterPath(path);
		result = dialog.open();
		if (result == null) return;
		// These are bare names that are relative to getFilterPath.
		fileNames = dialog.getFileNames();
		filterPath = new Path(dialog.getFilterPath());
		CommonDebugPlugin.getInstance().setDialogSetting(LAST_PATH_SETTING, filterPath.toOSString());		
	}
	
	public String[] getSelections() {
		return this.fileNames;
	}
	
	public String getResult() {
		return result;
	}
	
	public IPath getFilterPath () {
		return filterPath;
	}
}
