/*
 * Shows the spooled file table view for a selected filter. run first brings up the view by its id.
 * If the first selected item is a filter reference, run finds the subsystem that provides the
 * filter's pool reference manager. It then resolves the IBMi connection from that subsystem's host
 * profile and alias names, and hands the filter reference and the connection to the view's
 * displayNewView.
 */
package com.ibm.etools.iseries.rse.ui.actions.splf;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;
import com.ibm.etools.iseries.rse.ui.view.splftable.ISplfTableConstants;
import com.ibm.etools.iseries.rse.ui.view.splftable.SplfTableView;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * 
 * Actions on filter to open the files in a tableview.
 * 
 */
public class SplfTableViewShowAction extends QSYSSystemBaseAction implements ISplfTableConstants {
	public static final String Copyright = "(C) Copyright IBM Corp. 2009.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * Constructor for SplfTableViewShowAction
	 * @param parent the shell to use
	 */
	public SplfTableViewShowAction(Shell parent) {
		super(IBMiUIResources.RESID_SPLF_TABLE_SHOW_ACTION_LABEL,
			  IBMiUIResources.RESID_SPLF_TABLE_SHOW_ACTION_TOOLTIP,
			  RSEUIPlugin.getDefault().getImageDescriptor("org.eclipse.rse.ui.systemshowintableIcon"), //$NON-NLS-1$
			  parent);
		allowOnMultipleSelection(false);
        setContextMenuGroup("group.adapters");	
	}

	/**
	 * Overriding base run method
	 */
	public void run() {

		 SplfTableView view = null;
		 IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		 try 
		 {
			 // The view is shown before the selection is checked, so it opens even when the
			 // selection is empty or is not a filter reference.
			 view = (SplfTableView) page.showView("com.ibm.etools.iseries.rse.ui.SplfTableView"); //$NON-NLS-1$
		 } 
		 catch (PartInitException exc) 
		 {
			 IBMiRSEPlugin.logError("SplfTable view - PartInitException", exc); //$NON-NLS-1$
			 return;
		 }
		 catch (Exception exc) 
		 {
			 // Any other failure is logged and ends the action. This includes a ClassCastException
			 // when the view with this id is not a SplfTableView.
			 IBMiRSEPlugin.logError("SplfTable view - GeneralException", exc); //$NON-NLS-1$
			 return;
		 }

		 // Get the selected item
		 Object selectedObj = getFirstSelection();
		 if (selectedObj == null)
			 return;
		 
		 if (selectedObj instanceof ISystemFilterReference) 
		 {
			 ISystemFilterReference filterRef = (ISystemFilterReference)selectedObj;

			 // The cast assumes the pool reference manager's provider is an RSE SubSystem; any
			 // other provider throws here.
			 SubSystem subsystem = (SubSystem)(filterRef.getFilterPoolReferenceManager().getProvider());
			 filterRef.getReferencedFilter();


			 IHost sysCon = subsystem.getHost();
			 // The connection is looked up by the host's system profile name and alias name, not
			 // by the host object itself.
			 IBMiConnection connection = IBMiConnection.getConnection(sysCon.getSystemProfileName(), 
					 														sysCon.getAliasName());
			 view.displayNewView(selectedObj, connection, true);
		 }  // end if
	}

}
