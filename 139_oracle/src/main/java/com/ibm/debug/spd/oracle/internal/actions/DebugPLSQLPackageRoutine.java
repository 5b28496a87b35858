/*
 * Runs a PL/SQL package routine as the debuggee of a stored-procedure debug session. showRunView
 * collects input values through a dialog when the routine has inputs, builds debug run options
 * from the row and LOB preferences, and attaches both this object and a ServiceListener tied to
 * the debug thread to the routine services. It then runs the routine on the debug target's
 * debuggee runner connection. Backing out of the dialog calls the thread's cleanup instead of
 * running, and setConnectionInfo must be called before showRunView because the connection info is
 * used there without a null check.
 */
package com.ibm.debug.spd.oracle.internal.actions;

import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.datatools.routines.core.ui.RoutinesCoreUIMessages;
import com.ibm.datatools.routines.core.ui.RoutinesCoreUIPlugin;
import com.ibm.datatools.routines.core.ui.dialogs.run.RunDialog;
import com.ibm.datatools.routines.core.ui.dialogs.run.RunRoutine;
import com.ibm.datatools.routines.core.util.OutputViewUtil;
import com.ibm.datatools.routines.dbservices.RunOptions;
import com.ibm.datatools.routines.dbservices.ServiceFactory;
import com.ibm.datatools.routines.dbservices.ServicesAPI;
import com.ibm.datatools.routines.dbservices.db.util.DatabaseService;
import com.ibm.datatools.routines.plsql.plsqlpackage.dialogs.RunPLSQLPackageRoutine;
import com.ibm.datatools.routines.plsql.plsqlpackage.dialogs.RunPLSQLPackageRoutineDialog;
import com.ibm.datatools.routines.preferences.RoutinePreferences;
import com.ibm.debug.spd.internal.core.SPDMessages;
import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.core.SPDUtils;

import java.sql.Connection;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.sqm.internal.core.RDBCorePlugin;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Parameter;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.datatools.sqltools.result.OperationCommand;
import org.eclipse.datatools.sqltools.result.ResultsViewAPI;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

public class DebugPLSQLPackageRoutine extends RunPLSQLPackageRoutine
{
	
	    /**
	     * Debug thread that owns this run; it supplies the debuggee runner connection and is
	     * cleaned up when the user backs out.
	     */
	    private SPDThread fThread;
	    private ConnectionInfo fConInfo;
	    	
		public DebugPLSQLPackageRoutine(SPDThread thread)
		{
			super();
			fThread = thread;
		}

		
		public void setConnectionInfo(ConnectionInfo ci)
		{
			fConInfo = ci;
		}
		
		@Override
		public  void showRunView(Shell shell, Routine r)
		{
			
			routine = r;

			List<Parameter> inputs = r.getInputParameters();
			rOptions = new RunOptions();
			rOptions.setDebug(true);

			// With no input parameters no dialog opens and no run profile is saved; the routine
			// runs with the fresh debug options.
			if (inputs.size() > 0)
			{
		    RunDialog runDialog = new RunPLSQLPackageRoutineDialog(shell,"DEBUG",routine);

			
			runDialog.setRunOptions(rOptions);
			
			runDialog.open();
			// Both exit paths tear down the debug thread before returning, so no run is started
			// for it.
			if (! runDialog.isOK())
			{
				fThread.doCleanup();
				return;
			}
				
			if (! runDialog.setReturnValues())
			{
				fThread.doCleanup();
				return;
			}

			RunRoutine.saveRunProfile(routine, runDialog);			
			}
			
			// Both limits start at -1; rows stay -1 when the row limit preference is off, while
			// the LOB length becomes Integer.MAX_VALUE when its limit is off.
			int maximumRows = -1;
			int valLength = -1;
			boolean limit = RDBCorePlugin.getDefault().getPluginPreferences().getBoolean(
					"OUTPUT_PREFERENCE_LIMIT_ROWS_RETRIEVED");
			if (limit)
				maximumRows = RDBCorePlugin.getDefault().getPluginPreferences().getInt(
							"OUTPUT_PREFERENCE_MAX_ROW_RETRIEVED");

			boolean isLimitLOB = RoutinePreferences.getPreferenceStore().getBoolean("OUTPUT_LIMIT_LOB_LENGTH");
			if (isLimitLOB)
				valLength = RDBCorePlugin.getDefault().getPluginPreferences().getInt("OUTPUT_PREFERENCE_MAX_LOB_LENGTH");
			else
				valLength = Integer.MAX_VALUE;
			
			services = ServicesAPI.getServices(fConInfo,routine);
			services.addListener(this);
			
		    // Listener bound to the debug thread
		    ServiceListener sl = new ServiceListener(fThread,services);
	        services.addListener(sl);

			
			ResultsViewAPI outputView = ResultsViewAPI.getInstance();
			
			String myid = OutputViewUtil.getUniqueId(routine,fConInfo);
			IConnectionProfile profile = fConInfo.getConnectionProfile();
			String dbName = ConnectionProfileUtility.getDatabaseName(profile);
			
			// Only the debug item is opened in the results view here; the before- and after-run
			// items are built and stored in inherited fields but not created in this method.
			beforeRunOutItem = new OperationCommand(11, NLS.bind(RoutinesCoreUIMessages.BEFORE_RUN_OPERATION, new Object[] { myid }), routine.getName(),profile.getName(),dbName);
			outItem = new OperationCommand(3, NLS.bind(SPDMessages.DEBUG_OPERATION, new Object[] { myid }), routine.getName(),profile.getName(),dbName);
			outputView.createNewInstance(outItem,null);

			afterRunOutItem = new OperationCommand(12, NLS.bind(RoutinesCoreUIMessages.AFTER_RUN_OPERATION, new Object[] { myid }), routine.getName(),profile.getName(),dbName);
			
			try {
			    rOptions.setMaxRowsRetrieval(maximumRows);
			    rOptions.setMaxColumnLength(valLength);
			    rOptions.setDoInSeparateThread(true);
			    
			    if (routine.getSchema()!=null){
			          rOptions.setCurrentSchema(routine.getSchema().getName());
			    }
			    String collid = rOptions.getCollid();
			    if (collid!=null)
			    	rOptions.setCurrentPackageset(collid);

			   
			    SPDUtils.logText("About to call debuggee SP...");
			    
				// run the routine on the debuggee runner connection
				if (services instanceof com.ibm.datatools.routines.dbservices.Services) {
					com.ibm.datatools.routines.dbservices.Services s = (com.ibm.datatools.routines.dbservices.Services)services;
					// The runner connection replaces the services' own connection, so the call
					// goes through the debug target; any other services implementation keeps its
					// own connection.
					Connection runner = fThread.getSPDDebugTarget().getDebuggeeRunner();
					s.setMyConnection(runner);
					// apply the current schema to the runner connection
					String curSchema = rOptions.getCurrentSchema();
					if (curSchema != null && curSchema.length() > 0) {
				        // The schema is set through a database service bound to the runner
				        // connection, so it applies to the same session the routine runs on.
				        DatabaseService mydbs = ServiceFactory.createDatabaseService(fConInfo, runner);
				        mydbs.setCurrentSchema(curSchema);
					}
				}
			    
			    
			    services.run (rOptions);
			    
			}catch (Exception e) {
				SPDUtils.logError(e);
				RoutinesCoreUIPlugin.getDefault().writeLog(IStatus.ERROR, 0, e.getMessage() ,e);
				outputView.appendStatusMessage(outItem, NLS.bind(RoutinesCoreUIMessages.MSG_INFO_106, new String[] {e.getMessage() }) );
				Object[] subs =  { routine.toString()};
				outputView.appendStatusMessage(outItem, NLS.bind(RoutinesCoreUIMessages.R_FAILED, subs));
				outputView.updateStatus(outItem, 6);
			}				
		
		}
	
}
