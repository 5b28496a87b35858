package com.ibm.etools.iseries.rse.ui.actions.tableview;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableViewer;

import org.eclipse.swt.widgets.Shell;

/**
 * This action is responsible for selecting all items in the object table view.
 */
public class ISeriesTableViewSelectAllAction extends QSYSSystemBaseAction
{
    public static final String copyright = "(c) Copyright IBM Corporation 2002, 2008."; //$NON-NLS-1$
    private ObjectTableView as400LibTableView;
    
    /**
     * The Actions class constructor.
     * 
     * @param parent The parent shell
     * @param target The ObjectTableView viewer
     */
    public ISeriesTableViewSelectAllAction(Shell parent, ObjectTableView target)
    {
        super(IBMiUIResources.RESID_SEARCH_COMPILE_ALL_SELECT_ALL_BUTTON_LABEL, IBMiUIResources.ACTION_NFS_SHOWALL_TIP, parent);
        as400LibTableView = target;
    }
    
    /**
     * Call the method to select all items when this action is executed
     */
    public void run()
    {
    	ObjectTableViewer viewer = as400LibTableView.getViewer();
    	// Ends any open cell edit before the whole table is selected.
    	viewer.cancelEditing();
    	viewer.getTable().selectAll();
    	// Table.selectAll sends no selection event. Passing the viewer's own selection back makes
    	// it notify its selection listeners.
    	viewer.setSelection(viewer.getSelection());
    	// Returns focus to the view so the next keyboard action applies to the new selection.
    	as400LibTableView.setFocus();
    }
 }
