package com.ibm.debug.spd.common.internal.core;

import com.ibm.datatools.project.dev.routines.util.RoutinePersistence;
import com.ibm.db.models.db2.DB2Routine;
import com.ibm.debug.spd.common.SPDBreakpoint;
import com.ibm.debug.spd.common.SPDCommonPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

public class SPDCommonUtils {
	
	/**
	 * Writes only when SPDCommonPlugin.logging is set. The exception message follows the prefix
	 * directly, with no separator.
	 */
	public static void logError(String message, Exception e) {
		if (SPDCommonPlugin.logging) {
			IStatus myStatus = new Status(IStatus.INFO, SPDCommonPlugin.getPluginID(), 0, message + e.getMessage(), e);
			SPDCommonPlugin.logFile.log(myStatus);
		}
	}

	public static void logError(Exception e) {
		logError("", e);
	}

	public static void logText(String message) {

		if (SPDCommonPlugin.logging) {
			IStatus status = new Status(IStatus.INFO, SPDCommonPlugin.getPluginID(), 0, message, null);
			SPDCommonPlugin.logFile.log(status);
		}
	}

	public static void logEvent(String message, Object object) {

		if (SPDCommonPlugin.events) {
			// Events need both the events flag and the logging flag checked by logText.
			logText("EVENT(" + getBaseName(object) + ")-> " + message);
		}
	}
	
	public static String getBaseName(Object object) {

		if (object == null)
			return null;

		String name = object.getClass().getName();
		// With no dot, lastIndexOf returns -1 and the whole name is kept. For example, a.b.Foo
		// gives Foo and a.Outer$Inner gives Outer$Inner.
		int offset = name.lastIndexOf(".");
		return name.substring(offset + 1);
	}
	
	/**
	 * Asynchronously displays an error dialog on the plugin shell's display.
	 * @param shell Parent shell  
	 * @param errorHeader Title of the dialog
	 * @param errorMessage Error message to be shown in the dialog
	 */
	public static void displayErrorDialog(final Shell shell, final String errorHeader, final String errorMessage){
	    // The method returns before the dialog opens. The dialog runs later on the workbench's
	    // display, parented to the given shell.
	    SPDCommonPlugin.getDefault().getWorkbench().getDisplay().asyncExec(
			new Runnable(){
			public void run() {
			    MessageDialog.openError(shell, errorHeader, errorMessage);
			}   
	    });
	}
	
	/**
	 * Returns the workbench display, or <code>null</code> if there is no workbench.
	 */
	public static final Display getDisplay() {
			IWorkbench workbench = PlatformUI.getWorkbench();
			if (workbench != null) {
				return workbench.getDisplay();
			}
			return null;
	}
	
	public static String getProcedureName(SPDBreakpoint sbp) {
		IResource res = sbp.getMarker().getResource();
		String pname = null;
		// Only file resources are looked up. Any other resource, or a routine that fails to load,
		// gives null.
		if (res instanceof IFile) {
			DB2Routine db2Routine = RoutinePersistence
					.loadDB2Routine((IFile) res);
			if (db2Routine != null) {
				pname = db2Routine.getName();
			}
		}
		return pname;
	}
}
