package com.ibm.etools.iseries.rse.ui.actions.tableview;

import com.ibm.etools.iseries.rse.ui.actions.QSYSMoveUpLibraryAction;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableViewer;

import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * This action is responsible for moving up a library in the object table view.
 */
public class ISeriesTableViewMoveUpLibraryAction extends QSYSMoveUpLibraryAction
{
    /**
     * Only library entries whose remote subtype ends in "-USR" can move up, and only when the
     * entry above them is also a "-USR" library.
     */
    public static final String copyright = "(c) Copyright IBM Corporation 2002, 2003."; //$NON-NLS-1$
    private ObjectTableView tableView;

    /**
     * The Actions class constructor.
     *
     * @param shell   the parent shell
     */
    public ISeriesTableViewMoveUpLibraryAction(Shell shell)
    {
        super(shell);
    }

    /**
     * Checks whether the object selected is a user library and whether the previous library object is a user library as well.
     *
     * @param selectedObject the object selected in the table.
     */
    public boolean checkObjectType(Object selectedObject)
    {
        ISystemRemoteElementAdapter remoteAdapter = getRemoteAdapter(selectedObject);
        String objectSubType = (remoteAdapter == null) ? null : remoteAdapter.getRemoteSubType(selectedObject);

        // A missing adapter or a null subtype leaves the action disabled rather than failing.
        boolean enable = (objectSubType != null) && objectSubType.endsWith("-USR"); //$NON-NLS-1$

        if (enable)
        {
            // If the selected object is a user library, check if the previous entry is a user library also
            Object prevLib = getPreviousLibraryObject();
            // The first row has nothing above it to swap with, so the action stays disabled.
            if (prevLib == null)
            {
                enable = false;
            }
            else
            {
                remoteAdapter = getRemoteAdapter(prevLib);
                if (remoteAdapter == null)
                {
                    enable = false;
                }
                else
                {
                    // prevLibName is set as soon as an adapter is found, before the subtype test,
                    // so it holds the name of the row above even when enabling then fails.
                    prevLibName = remoteAdapter.getName(prevLib);
                    String subType = remoteAdapter.getRemoteSubType(prevLib);
                    if ((subType == null) || !subType.endsWith("-USR")) //$NON-NLS-1$
                    {
                        enable = false;
                    }
                }
            }
        }

        return enable;
    }


    /**
     * Returns the previous Library object in the table viewer, or null if it cannot be found
     */
    private Object getPreviousLibraryObject()
    {
        Object prev = null;

        // Obtain table
        Table table = ((ObjectTableViewer) getViewer()).getTable();

        // Get remote object for item preceding current item
        int previousIndex = table.getSelectionIndex() - 1;
        // getSelectionIndex gives -1 with no selection, so previousIndex is -2; selecting row 0
        // gives -1. Neither passes, so the table is never read out of range.
        if (previousIndex > -1)
        {
            TableItem tableItem = table.getItem(previousIndex);
            if (tableItem != null)
            {
                prev = tableItem.getData();
            }
        }

        return prev;
    }

    public void setTableView(ObjectTableView tableView)
    {
        this.tableView = tableView;
    }

    /**
     * setTableView must be called before run. The refresh after super.run makes the table show the
     * new library order.
     */
    public void run()
    {
        super.run();
        tableView.getViewer().refresh();
    }
}
