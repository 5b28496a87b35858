/*
 * Workbench action that debugs one routine of a selected Oracle or DB2 PL/SQL package. Selection
 * changes reach selectionChanged, which passes the first selected package node or package to
 * updateOraclePackage. That method stores the package in oraclePackage and enables the action only
 * when the package is built and marked for debug. run then reconnects the package's connection
 * profile, lists its routines from the server, lets the user pick one and hands it to the debug
 * launch that fits the server. A denied connection or an unsupported server is reported in the
 * results view.
 */
package com.ibm.debug.spd.plsql.internal.actions;

import com.ibm.datatools.common.ui.util.ConnectionProfileUIUtility;
import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.common.util.ReuseStringBuffer;
import com.ibm.datatools.common.util.SQLIdentifier;
import com.ibm.datatools.project.dev.plsql.nodes.PLSQLPackageNode;
import com.ibm.datatools.project.dev.routines.util.DatabaseResolver;
import com.ibm.datatools.routines.core.ui.RoutinesCoreUIMessages;
import com.ibm.datatools.routines.core.util.OutputViewUtil;
import com.ibm.datatools.routines.dbservices.IRoutineServices;
import com.ibm.datatools.routines.dbservices.ServicesAPI;
import com.ibm.datatools.routines.plsql.plsqlpackage.PLSQLPackagePluginActivator;
import com.ibm.datatools.routines.plsql.plsqlpackage.dialogs.PLSQLPackageElementsDialog;
import com.ibm.datatools.routines.plsql.plsqlpackage.util.PLSQLPackageUtil;
import com.ibm.db.models.db2.luw.PLSQLPackage;
import com.ibm.db.models.oracle.OraclePackage;
import com.ibm.debug.spd.internal.core.SPDMessages;
import com.ibm.debug.spd.oracle.internal.actions.OracleRoutineDebugAction;
import com.ibm.debug.spd.plsql.internal.core.StoredProcedureDebugger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.sqm.core.definition.DatabaseDefinition;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.datatools.sqltools.result.OperationCommand;
import org.eclipse.datatools.sqltools.result.ResultsViewAPI;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

public class PLSQLPackageDebugAction extends Action implements ISelectionChangedListener
{
    /**
     * Set only by the two-argument constructor; when it is non-null, dispose removes this action
     * from its listeners.
     */
    protected ISelectionProvider provider;
    protected IStructuredSelection selection;
    /**
     * The last package chosen by selection, and run does nothing while it is null. Selecting
     * anything else leaves the previous value in place.
     */
    protected OraclePackage oraclePackage=null;
 
    
    public PLSQLPackageDebugAction()
	{
	    super();
	}

    public PLSQLPackageDebugAction(String text, ISelectionProvider selProvider)
	{
	    super(text);
	    provider = selProvider;
	}

    /*
     * @see ISelectionChangedListener#selectionChanged(SelectionChangedEvent)
     */
    public void selectionChanged(SelectionChangedEvent event)
    {
	// Get the selection, but pull out only the first element since these actions
	// only work on single objects.
	ISelection select = event.getSelection();

	// A non-structured selection becomes EMPTY, whose first element is null, so updateSelection
	// changes nothing and the earlier package stays.
	if (select instanceof IStructuredSelection)
	{
	    selection = (IStructuredSelection) select;
	}
	else
	{
	    selection = StructuredSelection.EMPTY;
	}
	updateSelection(selection);
    }
    public void updateOraclePackage(OraclePackage pkg)
    {
        oraclePackage = pkg;
        // Enablement is recomputed each time a package is selected, from the two PLSQLPackageUtil
        // checks.
        setEnabled(PLSQLPackageUtil.isPackageBuilt(oraclePackage) && PLSQLPackageUtil.isPackageForDebug(oraclePackage));
    }
    /**
     * A PL/SQL package of a DB2 database: its routines are debugged by the PL/SQL routine debug
     * launch.
     */
    public void updatePLSQLPackage(PLSQLPackage pkg)
    {
        // A PLSQLPackage is stored as an OraclePackage here, and run later tells the two apart
        // with instanceof.
        updateOraclePackage(pkg);
    }

    /*
     * If an appropriate selection is made, this updates the enablement of the
     * debug action.
     * 
     * @param selection
     *            the items being selected
     */
    protected void updateSelection(IStructuredSelection selection)
    {
	// Only the first element counts, and a package node is unwrapped to its package model.
	if (selection.getFirstElement() instanceof PLSQLPackageNode)
	{ // Make sure this routine is of the correct type
	    PLSQLPackageNode pkgNode = (PLSQLPackageNode) selection.getFirstElement();
	    
	    updateOraclePackage(pkgNode.getPackage());
	}
	else if(selection.getFirstElement() instanceof OraclePackage)
	{
	    OraclePackage orcPkg = (OraclePackage)selection.getFirstElement();
	    updateOraclePackage(orcPkg);
	    
	}
    }

    /*
     * @see Action#dispose()
     */
    public void dispose()
    {		
	if (provider!=null)
	{	
	    provider.removeSelectionChangedListener(this);
	}
    }

    /**
     * Delegates to Action.runWithEvent, which ends in run().
     */
    public void runWithEvent(Event event)
    {
        super.runWithEvent(event);
    }
    
    public void run()
    {
	// This shell parents the reconnect prompt, the error dialog and the routine picker.
	Shell shell = PLSQLPackagePluginActivator.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
	IConnectionProfile profile = null;
	if(oraclePackage!=null)
	{
	    Collection<Routine> routines = new ArrayList<Routine>();
	    ConnectionInfo dbCon=DatabaseResolver.determineConnectionInfo(oraclePackage);
	    profile=dbCon.getConnectionProfile();
	    // Prompts to reconnect if needed. On refusal or failure the denial is reported with no
	    // routine, so the name shown is only schema.package.
	    if (!ConnectionProfileUIUtility.reestablishConnection(profile, true, false, shell))
	    {
	        issueDeniedConnectionMessage(profile, null);
		return;
	    }

	    // Resolves the connection again through getConnectionInfo, the same DatabaseResolver
	    // lookup as above, with the package passed as a Routine.
	    IRoutineServices services = ServicesAPI.getServices(getConnectionInfo(oraclePackage), oraclePackage);
	    // If listing fails, the package's cached elements are cleared, the error is shown to the
	    // user and the action stops without opening the picker.
	    try {
                routines = services.getRoutineListFromServer();
            } catch (SQLException e) {
                oraclePackage.getPackageElements().clear();
                e.printStackTrace();
                MessageDialog.openError(shell, getText(), e.getMessage());
                return;
            } catch (Exception e) {
                oraclePackage.getPackageElements().clear();
                e.printStackTrace();
                MessageDialog.openError(shell, getText(), e.getMessage());
                return;
            }
	    
	    
	    // The picker is built over the routines fetched for this package.
	    PLSQLPackageElementsDialog picker = new PLSQLPackageElementsDialog(shell, 3, oraclePackage, routines, true);
	    int action = picker.open();
		
	    // An index above -1 marks a pick. A stored procedure pick wins over a UDF pick, and any
	    // open result other than 0 cancels. For example, s = 2 and udfs = -1 debug getSP(2).
	    int s = picker.getSelectedIndex();
	    int udfs = picker.getUDFSelectionIndex();
	    if (action == 0 && (s > -1 || udfs > -1))
	    {
		Routine routine = null;
		if (s > -1)
		{
		    routine = picker.getSP(s);
		}
		else
		{
		    routine = picker.getUDF(udfs);
		}
		
		if (routine != null)
                {
                    // The server kind picks the launcher. An Oracle server goes to
                    // OracleRoutineDebugAction with the package name. A UNO server holding a
                    // PLSQLPackage goes to RoutineDebugAction. Anything else is reported as a
                    // denied connection that names the routine.
                    DB2Version dbVersion = DB2Version.getSharedInstance(profile);
                    if (dbVersion.isOracle())
                    {
                        OracleRoutineDebugAction.debugOracle(routine, oraclePackage.getName(), profile);
                    }
                    else if (oraclePackage instanceof PLSQLPackage && dbVersion.isUNO())
                    {
                        new RoutineDebugAction(getText()).run(routine);
                    }
                    else
                    {
                        issueDeniedConnectionMessage(profile, routine);
                    }
		}
	    }
	}
    }
    
    /**
     * Writes a failed operation to the results view and a line to the debugger log. The name is
     * schema.package, followed by .routine when one is given, with each part put through
     * SQLIdentifier.toSQLFormat for the profile's database definition. For example, schema S,
     * package P and routine R give S.P.R, and S.P when routine is null.
     */
    private void issueDeniedConnectionMessage(IConnectionProfile profile, Routine routine)
    {
        DatabaseDefinition dbDef = ConnectionProfileUtility.getDatabaseDefinition(profile);
        ReuseStringBuffer fb = ReuseStringBuffer.getBuffer();
        // With no schema, the name starts at the package.
        if (oraclePackage.getSchema()!=null)
        {
            String schema = SQLIdentifier.toSQLFormat(oraclePackage.getSchema().getName(), dbDef);
            fb.append(schema).append('.');
        }
        String pkgName = SQLIdentifier.toSQLFormat(oraclePackage.getName(), dbDef);
        fb.append(pkgName);
        if (routine != null)
        {
            fb.append('.');
            String rName =SQLIdentifier.toSQLFormat(routine.getName(), dbDef);
            fb.append(rName);
        }
        String fullName = ReuseStringBuffer.toString(fb);
        String dbName = ConnectionProfileUtility.getDatabaseName(profile);
        String driverName = ConnectionProfileUtility.getDriverClass(profile);
        // The denial message is bound with the driver class name only.
        Object[] subs = {driverName};
        
        ResultsViewAPI outputView = ResultsViewAPI.getInstance();
        // The operation's unique id is built from the routine when one is given, otherwise from
        // the package.
        OperationCommand outItem = new OperationCommand(13,
                NLS.bind(RoutinesCoreUIMessages.RUN_OPERATION, new Object[]{OutputViewUtil.getUniqueId(routine!=null?routine:oraclePackage, profile)}), 
                fullName, profile.getName(), dbName);
        outputView.createNewInstance(outItem, null);
        outputView.updateStatus(outItem, 6);
        outputView.appendStatusMessage(outItem, NLS.bind(SPDMessages.DENIED_CONNECTION, subs));       
        // Every denial is also logged with the full name built above.
        StoredProcedureDebugger.getDefault().writeLog(4, 0, 
                "Denied Connection in RunRoutineServerAction.run() for routine " + fullName, null); //$NON-NLS-1$
    }
    
    /**
     * Returns the connection info of the given routine
     * 
     * @return Returns the connection info of the given routine
     */
    protected ConnectionInfo getConnectionInfo(Routine routine)
    {    
        // run passes the package itself here, so an OraclePackage is accepted as a Routine.
        return DatabaseResolver.determineConnectionInfo(routine);
    }
}
