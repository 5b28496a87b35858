/*
 * Moves the quick filter panel of the object table to the other side, when the view supports it.
 */
package com.ibm.etools.iseries.rse.ui.actions.tableview;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;

import org.eclipse.swt.widgets.Shell;

/**
 * Moves the quick filter panel of the object table to the other side of the table.
 */
public class ObjTableQuickPanelSideSwapAction extends QSYSSystemBaseAction
{
    public static final String ID = "com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableQuickPanelSideSwapAction"; //$NON-NLS-1$
    private final ObjectTableView tableView;

    public ObjTableQuickPanelSideSwapAction(Shell shell, ObjectTableView tableView)
    {
        super(IBMiUIResources.ACTION_NFS_QUICKPANEL_SWAP_LABEL, IBMiUIResources.ACTION_NFS_QUICKPANEL_SWAP_TIP, shell);
        // The id lets the action be found by its ID constant.
        setId(ID);
        this.tableView = tableView;
    }

    public void run()
    {
        // For any other kind of view the action does nothing.
        if (tableView instanceof PQFTableView)
            ((PQFTableView)tableView).swapQuickPanelSide();
    }
}
