package com.ibm.etools.iseries.rse.ui.actions.tableview;

import com.ibm.etools.iseries.rse.ui.actions.QSYSMoveLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;

import org.eclipse.swt.widgets.Shell;

/**
 * The library list action QSYSMoveLiblEntryAction, run on the library list shown in the object table.
 */
public class ISeriesTableViewMoveLiblEntryAction extends QSYSMoveLiblEntryAction
{
    private ObjectTableView tableView;

    public ISeriesTableViewMoveLiblEntryAction(Shell shell)
    {
        super(shell);
    }

    public void setTableView(ObjectTableView tableView)
    {
        this.tableView = tableView;
    }

    /**
     * The table shows the changed library list after the action ran, when setTableView was called.
     */
    public void run()
    {
        super.run();
        if (tableView != null)
            tableView.getViewer().refresh();
    }
}
