package com.ibm.etools.iseries.rse.ui.actions.tableview;

import com.ibm.etools.iseries.rse.ui.actions.QSYSRemoveLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;

import org.eclipse.swt.widgets.Shell;

/**
 * This action is responsible for removing a library entry in the object table view.
 */
public class ISeriesTableViewRemoveLiblEntryAction extends QSYSRemoveLiblEntryAction
{
    public static final String copyright = "(c) Copyright IBM Corporation 2002, 2003."; //$NON-NLS-1$
    private ObjectTableView tableView;

    /**
     * The Actions class constructor.
     *
     * @param shell   the parent shell
     */
    public ISeriesTableViewRemoveLiblEntryAction(Shell shell)
    {
        super(shell);
    }

    public void setTableView(ObjectTableView tableView)
    {
        this.tableView = tableView;
    }

    /**
     * setTableView must be called before run. The refresh after super.run makes the view show the
     * removed entry.
     */
    public void run()
    {
        super.run();
        tableView.getViewer().refresh();
    }
}
