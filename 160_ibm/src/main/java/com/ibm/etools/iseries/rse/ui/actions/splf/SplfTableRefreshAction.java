package com.ibm.etools.iseries.rse.ui.actions.splf;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.IIBMiConstants;
import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;
import com.ibm.etools.iseries.rse.ui.view.splftable.SplfTableView;
import com.ibm.etools.iseries.rse.ui.view.splftable.SplfTableViewer;

import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.widgets.Shell;

/**
 * Refreshes the contents of the spooled file table view.
 */
public class SplfTableRefreshAction
    extends QSYSSystemBaseAction
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$

	private SplfTableView view;

	private SplfTableViewer viewer;

	/**
	 * Constructor for SplfTableRefreshAction.
	 * 
	 * @param shell The shell to be used as the owning shell
	 * @param view The table view to refresh
	 */
	public SplfTableRefreshAction(Shell shell, SplfTableView view)
	{
		super(IBMiUIResources.ACTION_NFS_REFRESHTABLEVIEW_LABEL, IBMiUIResources.ACTION_NFS_REFRESHTABLEVIEW_TIP,
				IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_NFS_ACTION_REFRESH_ID), shell);
		
		
		this.view = view;
		// The viewer is read once here, so later runs always refresh this same viewer instance.
		this.viewer = view.getViewer();
		SystemWidgetHelpers.setHelp(this, "com.ibm.etools.iseries.rse.ui.nfaq0000"); //$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run()
	{
		Object parentObject = viewer.getInput();
		// With no input yet, neither a refresh nor a title update happens.
		if (parentObject == null)
			return;
		
		// Drops any active sorter before refreshing, so rows come back in the content provider's
		// order.
		viewer.setSorter(null);
		viewer.refresh();
		// The title is updated after the refresh so it reflects the reloaded contents.
		view.updateTitle();
	}

}
