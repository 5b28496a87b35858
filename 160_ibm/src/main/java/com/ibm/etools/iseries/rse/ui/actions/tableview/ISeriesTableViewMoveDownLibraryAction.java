package com.ibm.etools.iseries.rse.ui.actions.tableview;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.actions.QSYSAbstractLiblAction;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableViewer;

import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

/**
 * Moves the selected user library one place down the library list shown in the object table: it is removed
 * and added again after the user library below it.
 */
public class ISeriesTableViewMoveDownLibraryAction extends QSYSAbstractLiblAction
{
    private ObjectTableView tableView;
    private String nextLibName;

    public ISeriesTableViewMoveDownLibraryAction(Shell shell)
    {
        super(IBMiUIResources.ACTION_NFS_MOVEDOWNLIB_LABEL, null, null, shell);
        allowOnMultipleSelection(false);
    }

    public void setTableView(ObjectTableView tableView)
    {
        this.tableView = tableView;
    }

    /** Enabled for a user library whose next entry is a user library too. */
    public boolean checkObjectType(Object selectedObject)
    {
        nextLibName = null;
        if (!isUserLibrary(selectedObject))
            return false;
        Table table = ((ObjectTableViewer)getViewer()).getTable();
        int nextIndex = table.getSelectionIndex() + 1;
        if (table.getSelectionIndex() < 0 || nextIndex >= table.getItemCount())
            return false;
        Object next = table.getItem(nextIndex).getData();
        if (!isUserLibrary(next))
            return false;
        nextLibName = getRemoteAdapter(next).getName(next);
        return true;
    }

    private boolean isUserLibrary(Object element)
    {
        ISystemRemoteElementAdapter adapter = element == null ? null : getRemoteAdapter(element);
        String subType = adapter == null ? null : adapter.getRemoteSubType(element);
        return subType != null && subType.endsWith("-USR"); //$NON-NLS-1$
    }

    /** setTableView must be called before run; the table is refreshed to show the new order. */
    public void run()
    {
        String library = getSelectedLibrary();
        if (library == null || nextLibName == null)
            return;
        if (runLibraryListCommand("RMVLIBLE LIB(" + library + ")", library)) //$NON-NLS-1$ //$NON-NLS-2$
            runLibraryListCommand("ADDLIBLE LIB(" + library + ") POSITION(*AFTER " + nextLibName + ")", library); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        tableView.getViewer().refresh();
    }
}
