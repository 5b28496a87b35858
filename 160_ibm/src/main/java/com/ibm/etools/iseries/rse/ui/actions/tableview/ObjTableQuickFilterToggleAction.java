package com.ibm.etools.iseries.rse.ui.actions.tableview;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;
import com.ibm.etools.iseries.rse.ui.preferences.IBMiUIPreferenceConstants;
import com.ibm.etools.iseries.rse.ui.preferences.ISeriesTableViewPreferencePage;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;

import org.eclipse.swt.widgets.Shell;

/**
 * Shows or hides the quick filter panel of the object table. The choice is kept as the table view preference,
 * which the view reads again.
 */
public class ObjTableQuickFilterToggleAction extends QSYSSystemBaseAction
{
    private final ObjectTableView tableView;

    public ObjTableQuickFilterToggleAction(Shell shell, ObjectTableView tableView)
    {
        super(IBMiUIResources.RESID_NFS_QUICKFILTER_ENABLE_LABEL, IBMiUIResources.RESID_NFS_QUICKFILTER_ENABLE_TOOLTIP, shell);
        this.tableView = tableView;
    }

    public void run()
    {
        boolean use = ISeriesTableViewPreferencePage.getUseQuickFilterPreference();
        IBMiRSEPlugin.getDefault().getPreferenceStore().setValue(IBMiUIPreferenceConstants.TABLEVIEW_USE_QUICKFILTER, !use);
        tableView.setColumnOrderChanged();
    }
}
