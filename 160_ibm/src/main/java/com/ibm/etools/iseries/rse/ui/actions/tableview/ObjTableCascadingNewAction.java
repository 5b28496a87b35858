/*
 * Populates the submenu once with three wrapper actions, one for each create action. When run, a
 * wrapper takes the table's connection at that moment and hands its host to the create action as
 * the selection. It then runs the create action and, unless it was cancelled, clears the table's
 * content and refreshes it.
 */
package com.ibm.etools.iseries.rse.ui.actions.tableview;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.actions.cmds.QSYSAbstractNewCommandAction;
import com.ibm.etools.iseries.rse.ui.actions.cmds.QSYSNewLibraryAction;
import com.ibm.etools.iseries.rse.ui.actions.cmds.QSYSNewMemberAction;
import com.ibm.etools.iseries.rse.ui.actions.cmds.QSYSNewSourceFileAction;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.ui.actions.SystemBaseSubMenuAction;
import org.eclipse.swt.widgets.Shell;

/**
 * The "New" menu of the object table: a library, a source physical file or a member on the table's
 * connection; the table is refreshed after one was made.
 */
public class ObjTableCascadingNewAction extends SystemBaseSubMenuAction
{
    public static final String MENU_ID = "menu.new"; //$NON-NLS-1$
    private final ObjectTableView tableView;

    public ObjTableCascadingNewAction(Shell shell, ObjectTableView tableView)
    {
        super(IBMiUIResources.ACTION_NFS_NEW_LABEL, IBMiUIResources.ACTION_NFS_NEW_LABEL, shell);
        setId(MENU_ID);
        // The menu is populated once, so the three create actions are made on first population and
        // reused each time the menu is shown.
        setCreateMenuEachTime(false);
        setPopulateMenuEachTime(false);
        this.tableView = tableView;
    }

    public IMenuManager populateSubMenu(IMenuManager menu)
    {
        menu.add(newAction(new QSYSNewLibraryAction(getShell())));
        menu.add(newAction(new QSYSNewSourceFileAction(getShell())));
        menu.add(newAction(new QSYSNewMemberAction(getShell())));
        return menu;
    }

    private Action newAction(final QSYSAbstractNewCommandAction create)
    {
        return new Action(create.getText()) {
            public void run()
            {
                // The connection is read when the entry runs, not when the menu was built, so it
                // follows the connection the table shows now.
                IBMiConnection connection = tableView.getConnection();
                if (connection == null)
                    return;
                // The host of the table's connection becomes the selection, so the create action
                // works on that connection.
                create.setSelection(new StructuredSelection(connection.getHost()));
                create.run();
                if (!create.wasCancelled())
                {
                    // Elements are cleared before the refresh, in this order, so the refresh
                    // starts from an empty content provider.
                    tableView.getViewContentProvider().clearElements();
                    tableView.getViewer().refresh();
                }
            }
        };
    }
}
