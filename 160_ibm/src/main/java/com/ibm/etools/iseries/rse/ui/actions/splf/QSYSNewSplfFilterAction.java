/*
 * Action that opens the new-filter wizard for spooled file filters. The constructor gives the
 * superclass the spooled-file label, the tooltip and the RSE new-filter icon.
 * configureNewFilterWizard then sets the wizard's window title, page title, banner image and page
 * description, and installs the spooled-file filter string edit pane.
 */
package com.ibm.etools.iseries.rse.ui.actions.splf;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.QSYSFilterStringEditPaneSplf;
import com.ibm.etools.iseries.rse.ui.actions.QSYSNewFilterAction;

import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizard;
import org.eclipse.swt.widgets.Shell;

/**
 * Action that creates a new spooled file filter.
 */
public class QSYSNewSplfFilterAction extends QSYSNewFilterAction {

	public static final String copyright = "(c) Copyright IBM Corporation 2009."; //$NON-NLS-1$

	public QSYSNewSplfFilterAction(Shell shell, ISystemFilterPool parentPool) {
		super(
				shell, 				
				parentPool,
				IBMiUIResources.ACTION_NEW_FILTER_SPLF_LABEL,
				IBMiUIResources.ACTION_NEW_FILTER_SPLF_TOOLTIP,
				RSEUIPlugin.getDefault().getImageDescriptor("org.eclipse.rse.ui.newfilter_wizIcon")); //$NON-NLS-1$
				
	}
	
	@Override
	public void setParentFilterPool(ISystemFilterPool parentPool)
	{
		// Only assigns the inherited field, which replaces whatever pool was passed to the
		// constructor.
		this.parentPool = parentPool;		
	}

	protected void configureNewFilterWizard(SystemNewFilterWizard wizard) 
		{
			wizard.setWindowTitle(IBMiUIResources.RESID_NEW_SPLF_FILTER_PAGE1_VERBAGE);
			wizard.setWizardPageTitle(IBMiUIResources.RESID_NEW_SPLF_FILTER_PAGE1_TITLE);

			wizard.setWizardImage(RSEUIPlugin.getDefault().getImageDescriptor("org.eclipse.rse.ui.newfilter_wizBannerIcon")); //$NON-NLS-1$
			
			wizard.setPage1Description(IBMiUIResources.RESID_NEW_SPLF_FILTER_PAGE1_DESCRIPTION);
			// The pane gets both the wizard's shell and the wizard itself, while the change
			// dialog's pane is given only a shell.
			wizard.setFilterStringEditPane(new QSYSFilterStringEditPaneSplf(wizard.getShell(), wizard));
		}
}
