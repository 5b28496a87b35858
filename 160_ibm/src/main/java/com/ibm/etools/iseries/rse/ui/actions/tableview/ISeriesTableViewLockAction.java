package com.ibm.etools.iseries.rse.ui.actions.tableview;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;

/**
 * Locks the object table: while it is locked it does not follow the selection of the Remote Systems view.
 */
public class ISeriesTableViewLockAction extends Action
{
    private final ObjectTableView tableView;

    public ISeriesTableViewLockAction(Shell shell, ObjectTableView tableView)
    {
        super(IBMiUIResources.ACTION_NFS_LOCKTABLEVIEW_LABEL, AS_CHECK_BOX);
        setToolTipText(IBMiUIResources.ACTION_NFS_LOCKTABLEVIEW_TIP);
        this.tableView = tableView;
    }

    public void run()
    {
        tableView.toggleLockState();
    }
}
