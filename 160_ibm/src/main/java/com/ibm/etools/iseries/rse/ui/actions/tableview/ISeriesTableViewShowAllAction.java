package com.ibm.etools.iseries.rse.ui.actions.tableview;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;

import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.widgets.Shell;

/**
 * This action is responsible for displaying all the items in the object table view.
 */
public class ISeriesTableViewShowAllAction extends QSYSSystemBaseAction
{
    public static final String copyright = "(c) Copyright IBM Corporation 2002, 2003."; //$NON-NLS-1$
    private ObjectTableView as400LibTableView;
    
    /**
     * The Actions class constructor.
     * 
     * @param shell   the parent shell
     * @param target the table viewer
     */
    public ISeriesTableViewShowAllAction(Shell shell, ObjectTableView target)
    {
        super(IBMiUIResources.ACTION_NFS_SHOWALL_LABEL, IBMiUIResources.ACTION_NFS_SHOWALL_TIP, shell);
        as400LibTableView = target;
       // Links the action to its context help entry.
       SystemWidgetHelpers.setHelp(this, "com.ibm.etools.iseries.rse.ui.tblv0011"); //$NON-NLS-1$
    }
    
    public void run()
    {
        // All the work, including what "all" covers, is done by the view's showAll.
        as400LibTableView.showAll();
    }
}
