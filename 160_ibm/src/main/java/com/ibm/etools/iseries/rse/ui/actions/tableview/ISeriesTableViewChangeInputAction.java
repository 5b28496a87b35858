/*
 * Builds the submenu from the history vector shared with the table view, adding its IAction
 * entries in the vector's order, and rebuilds it each time it is shown.
 */
package com.ibm.etools.iseries.rse.ui.actions.tableview;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;

import java.util.Vector;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.rse.ui.actions.SystemBaseSubMenuAction;
import org.eclipse.swt.widgets.Shell;

/**
 * The "Work With" menu of the object table: the lists it showed recently, most recent first.
 */
public class ISeriesTableViewChangeInputAction extends SystemBaseSubMenuAction
{
    private final Vector<Object> history;

    public ISeriesTableViewChangeInputAction(Shell shell, ObjectTableView tableView, Vector<Object> history)
    {
        super(IBMiUIResources.ACTION_NFS_WORKWITH_LABEL, IBMiUIResources.ACTION_NFS_WORKWITH_TIP, shell);
        // The menu is created anew each time, so entries added to the shared history since the
        // last showing appear.
        setCreateMenuEachTime(true);
        this.history = history;
    }

    public IMenuManager populateSubMenu(IMenuManager menu)
    {
        // Entries of the history that are not IAction objects are skipped.
        for (Object action : history)
            if (action instanceof IAction)
                menu.add((IAction)action);
        return menu;
    }
}
