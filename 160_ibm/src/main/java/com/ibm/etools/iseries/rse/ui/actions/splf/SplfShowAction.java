/*
 * Opens spooled files in the spooled file viewer editor. Each openSplfView overload builds a
 * SplfViewerInput from the file name, the file number, and the job name, user and number. It then
 * passes that input to the static overload that opens the editor in the active workbench page. The
 * instance overload takes the connection from the spooled file table viewer and uses the file's
 * total pages. The host overload looks the connection up from the host and passes 0 pages.
 */
package com.ibm.etools.iseries.rse.ui.actions.splf;

import com.ibm.etools.iseries.comm.interfaces.IISeriesHostSpoolFileBasic;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;
import com.ibm.etools.iseries.rse.ui.view.splf.SplfViewerInput;
import com.ibm.etools.iseries.rse.ui.view.splftable.SplfTableViewer;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSplf;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

/**
 * 
 * Opens a spooled file in the spooled file viewer.
 *
 */
public class SplfShowAction extends QSYSSystemBaseAction {
	
	/**
	 * Constructor for the SplfShowAction
	 */
	public SplfShowAction(Shell parent) {
		super(IBMiUIResources.RESID_SPLF_SHOW_ACTION_LABEL, IBMiUIResources.RESID_SPLF_SHOW_ACTION_TOOLTIP, parent);
		// Only single selection is allowed, yet run still loops and skips any item that is not a
		// spooled file.
		allowOnMultipleSelection(false);
        setContextMenuGroup("group.open");
	}
	  
	/**
	 * Show the contents of the selected spooled file.
	 */
	public void run() {
		Object element = getFirstSelection();
		while (element != null) {
			if (!(element instanceof IISeriesHostSpoolFileBasic)) {
				element = getNextSelection();
				continue;
			}
			process((IISeriesHostSpoolFileBasic) element);
	    	element = getNextSelection();
		}
	}

	/**
	 * @param element a spooled file.
	 */
	protected void process(IISeriesHostSpoolFileBasic element) {
		openSplfView(element);
	}

	public static void openSplfView(IHost iseriesHost, IQSYSSplf splf) {
		
		IBMiConnection isc = IBMiConnection.getConnection(iseriesHost);
		SplfViewerInput splfInput = new SplfViewerInput(isc, splf.getFileName(), 
				splf.getSplfNumber(), splf.getJobName(), 
				splf.getJobUser(), splf.getJobNumber(), 0);
		openSplfView(splfInput);
	}

	public void openSplfView(IISeriesHostSpoolFileBasic splf) {
		
		// The cast requires this action to be bound to the spooled file table viewer; the
		// connection comes from that viewer, not from the file.
		SplfViewerInput splfInput = new SplfViewerInput(((SplfTableViewer)  getViewer()).getIBMiConnection(), splf.getFileName(), 
				splf.getSplfNumber(), splf.getJobName(), 
				splf.getJobUser(), splf.getJobNumber(), splf.getTotalPages());
		openSplfView(splfInput);
	}

	public static void openSplfView(SplfViewerInput splfInput) {

       IWorkbenchWindow window =  IBMiRSEPlugin.getActiveWorkbenchWindow();
        // With no active window nothing opens and nothing is logged. If the editor fails to start,
        // the PartInitException is logged rather than shown to the user.
        if (window != null)
        {
        	IWorkbenchPage target = window.getActivePage();
        	try{
        		target.openEditor(splfInput, "com.ibm.etools.iseries.rse.ui.view.splfviewer"); //$NON-NLS-1$
        	}
        	catch (PartInitException ie){
        		IBMiRSEPlugin.logError("Error opening editor com.ibm.etools.iseries.rse.ui.view.splfviewer", ie); //$NON-NLS-1$
        	}
        }
	}


}
