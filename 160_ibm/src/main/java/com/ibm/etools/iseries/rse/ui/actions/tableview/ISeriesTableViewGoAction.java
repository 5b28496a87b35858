/*
 * Runs the table's navigation with the direction code given when the action was created.
 */
package com.ibm.etools.iseries.rse.ui.actions.tableview;

import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Shell;

/**
 * Navigates the object table back (1), forward (2) or up (3) through the lists it has shown.
 */
public class ISeriesTableViewGoAction extends QSYSSystemBaseAction
{
    private final ObjectTableView tableView;
    /**
     * Passed unchanged to ObjectTableView.navigate, which decides what each value does.
     */
    private final int direction;

    public ISeriesTableViewGoAction(Shell shell, ObjectTableView tableView, String label, String tooltip, ImageDescriptor image, int direction)
    {
        super(label, tooltip, image, shell);
        this.tableView = tableView;
        this.direction = direction;
    }

    public void run()
    {
        tableView.navigate(direction);
    }
}
