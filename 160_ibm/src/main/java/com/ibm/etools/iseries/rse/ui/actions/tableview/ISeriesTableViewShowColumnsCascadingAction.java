/*
 * Creates the three radio actions once, in the constructor, and adds those same objects to the
 * submenu. A checked radio tells the table which column set to show, setActionChecked sets the
 * radios from the table's current column type, and setEnabled passes enablement to all three.
 */
package com.ibm.etools.iseries.rse.ui.actions.tableview;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.view.objtable.IObjectTableConstants;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.rse.ui.actions.SystemBaseSubMenuAction;
import org.eclipse.swt.widgets.Shell;

/**
 * The "Show Columns" menu of the object table: the default, all or the customized columns.
 */
public class ISeriesTableViewShowColumnsCascadingAction extends SystemBaseSubMenuAction implements IObjectTableConstants
{
    private final ObjectTableView tableView;
    private final Action[] columnActions;

    public ISeriesTableViewShowColumnsCascadingAction(Shell shell, ObjectTableView tableView, Vector<Object> history)
    {
        super(IBMiUIResources.ACTION_NFS_SHOWCOLUMNS_LABEL, IBMiUIResources.ACTION_NFS_SHOWCOLUMNS_LABEL, shell);
        // The menu is built once and never repopulated, so it keeps the same three Action objects,
        // and setActionChecked and setEnabled reach the entries the user sees.
        setCreateMenuEachTime(false);
        setPopulateMenuEachTime(false);
        this.tableView = tableView;
        columnActions = new Action[] {
            columnAction(IBMiUIResources.ACTION_NFS_SHOWCOLUMNS_DEFAULT_LABEL, TABLE_VIEW_SHOW_COLUMN_DEFAULT),
            columnAction(IBMiUIResources.ACTION_NFS_SHOWCOLUMNS_ALL_LABEL, TABLE_VIEW_SHOW_COLUMN_ALL),
            columnAction(IBMiUIResources.ACTION_NFS_SHOWCOLUMNS_CUSTOMIZED_LABEL, TABLE_VIEW_SHOW_COLUMN_CUSTOMIZED) };
    }

    private Action columnAction(String label, final int columnType)
    {
        return new Action(label, AS_RADIO_BUTTON) {
            public void run()
            {
                // A radio action also runs when it becomes unchecked; only the newly checked one
                // calls showColumns.
                if (isChecked())
                    tableView.showColumns(columnType);
            }
        };
    }

    public IMenuManager populateSubMenu(IMenuManager menu)
    {
        for (Action action : columnActions)
            menu.add(action);
        return menu;
    }

    /** Checks the entry of the column type the table shows. */
    public void setActionChecked(int columnType)
    {
        // The array position is compared directly with columnType, so the constants must equal
        // their entries' positions; for example, columnType 1 checks the second entry and unchecks
        // the other two, and a value outside 0 to 2 leaves all three unchecked.
        for (int i = 0; i < columnActions.length; i++)
            columnActions[i].setChecked(i == columnType);
    }

    public void setEnabled(boolean enabled)
    {
        // The radio entries are enabled and disabled with the menu, so none can be run while the
        // menu itself is disabled.
        super.setEnabled(enabled);
        for (Action action : columnActions)
            action.setEnabled(enabled);
    }
}
