/*
 * Opens a spooled file selected under the spooled file subsystem in the spooled file viewer. run
 * passes each selected QSYSRemoteSplf to process, which calls the static openEditor. openEditor
 * resolves the IBMi connection from the host of the file's subsystem, builds a SplfViewerInput
 * with a page count of 0, and opens it in the active workbench page. It returns the opened editor,
 * or null when there is no active window or the editor fails to start.
 */
package com.ibm.etools.iseries.rse.ui.actions.splf;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;
import com.ibm.etools.iseries.rse.ui.view.splf.SplfViewerInput;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.splf.QSYSRemoteSplf;
import com.ibm.etools.iseries.subsystems.qsys.splf.QSYSSplfSubSystem;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

/**
 * 
 * Opens a QSYSRemoteSplf in the spooled file viewer.
 *
 */
public class SplfShowActionFromSubsystem extends QSYSSystemBaseAction {
	
	public static String copyright = "\u00a9 Copyright IBM Corp 2009."; //$NON-NLS-1$
	
	/**
	 * Constructor for the SplfShowActionFromSubsystem
	 */
	public SplfShowActionFromSubsystem(Shell parent) {
		super(IBMiUIResources.RESID_SPLF_SHOW_ACTION_LABEL, IBMiUIResources.RESID_SPLF_SHOW_ACTION_TOOLTIP, parent);
		// Only single selection is allowed, though run still skips any selected item that is not a
		// QSYSRemoteSplf.
		allowOnMultipleSelection(false);
        setContextMenuGroup("group.open");
	}
	  
	/**
	 * Show the contents of the spooled file.
	 */
	public void run() {
		Object element = getFirstSelection();
		while (element != null) {
			if (!(element instanceof QSYSRemoteSplf)) {
				element = getNextSelection();
				continue;
			}
			process((QSYSRemoteSplf) element);
	    	element = getNextSelection();
		}
	}

	/**
	 * @param element a representation of the spooled file.
	 */
	protected void process(QSYSRemoteSplf element) {
		// The returned editor is dropped here; static callers of openEditor can use it.
		openEditor(element);
	}

	
	
	public static IEditorPart openEditor(QSYSRemoteSplf splf) {

       IWorkbenchWindow window =  IBMiRSEPlugin.getActiveWorkbenchWindow();
        if (window != null)
        {
        	IWorkbenchPage target = window.getActivePage();
        	try{
    			// The connection lookup is inside the try, but only PartInitException is caught,
    			// so any other exception from the lookup reaches the caller.
    			QSYSSplfSubSystem splfSubSystem = splf.getRemoteSplfContext().getSplfSubsystem();
        		IHost sysCon = splfSubSystem.getHost();
        		IBMiConnection isc = IBMiConnection.getConnection(sysCon);
        		IEditorInput splfInput = new SplfViewerInput(isc, splf.getFileName(), 
        				splf.getSplfNumber(), splf.getJobName(), 
        				splf.getJobUser(), splf.getJobNumber(), 0);
        		return target.openEditor(splfInput, "com.ibm.etools.iseries.rse.ui.view.splfviewer"); //$NON-NLS-1$
        	}
        	catch (PartInitException ie){
        		IBMiRSEPlugin.logError("Error opening editor com.ibm.etools.iseries.rse.ui.view.splfviewer", ie); //$NON-NLS-1$
        	}
        }
        // Reached when there is no active window, or after a PartInitException has been logged.
        return null;
	}

}
