package com.ibm.etools.iseries.rse.ui.actions.tableview;

import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView.TableViewHistEntry;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Shell;

/**
 * One entry of the object table's "Work with" history: running it shows that list again.
 */
public class ISeriesTableViewHistoryAction extends Action
{
    private final ObjectTableView tableView;
    private final TableViewHistEntry tableViewHistEntry;

    public ISeriesTableViewHistoryAction(Shell shell, ObjectTableView tableView, ImageDescriptor image, TableViewHistEntry histEntry)
    {
        super(histEntry.getName(), AS_RADIO_BUTTON);
        if (image != null)
            setImageDescriptor(image);
        this.tableView = tableView;
        this.tableViewHistEntry = histEntry;
    }

    public TableViewHistEntry getTableViewHistEntry()
    {
        return tableViewHistEntry;
    }

    public void run()
    {
        // A radio item also runs when it is unchecked; only the newly checked one shows its list.
        if (!isChecked())
            return;
        tableView.unCheckAllWorkWithHistory();
        setChecked(true);
        tableView.displayNewView(tableViewHistEntry.getViewType(), tableViewHistEntry.getTableViewObject(), tableViewHistEntry.getConnection(), true);
    }
}
