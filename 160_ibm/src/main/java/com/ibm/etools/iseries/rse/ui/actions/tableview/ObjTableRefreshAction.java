package com.ibm.etools.iseries.rse.ui.actions.tableview;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.IIBMiConstants;
import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;

import org.eclipse.swt.widgets.Shell;

/**
 * Retrieves the rows of the object table again from the remote system.
 */
public class ObjTableRefreshAction extends QSYSSystemBaseAction
{
    private final ObjectTableView tableView;

    public ObjTableRefreshAction(Shell shell, ObjectTableView tableView)
    {
        super(IBMiUIResources.ACTION_NFS_REFRESHTABLEVIEW_LABEL, IBMiUIResources.ACTION_NFS_REFRESHTABLEVIEW_TIP,
              IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_NFS_ACTION_REFRESH_ID), shell);
        this.tableView = tableView;
    }

    public void run()
    {
        // Dropping the rows held makes the next refresh ask the view input, which retrieves them again.
        tableView.getViewContentProvider().clearElements();
        tableView.getViewer().refresh();
        tableView.updateTitle();
    }
}
