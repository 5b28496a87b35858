package com.ibm.debug.spd.oracle.internal.launch;

import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.datatools.routines.core.ui.RoutinesCoreUIMessages;
import com.ibm.datatools.routines.core.ui.RoutinesCoreUIPlugin;
import com.ibm.datatools.routines.core.ui.dialogs.run.RunDialog;
import com.ibm.datatools.routines.core.ui.dialogs.run.RunRoutine;
import com.ibm.datatools.routines.core.util.OutputViewUtil;
import com.ibm.datatools.routines.dbservices.RunOptions;
import com.ibm.datatools.routines.dbservices.ServiceFactory;
import com.ibm.datatools.routines.dbservices.Services;
import com.ibm.datatools.routines.dbservices.ServicesAPI;
import com.ibm.datatools.routines.dbservices.db.util.DatabaseService;
import com.ibm.datatools.routines.plsql.plsqlpackage.dialogs.RunPLSQLPackageRoutine;
import com.ibm.datatools.routines.plsql.plsqlpackage.dialogs.RunPLSQLPackageRoutineDialog;
import com.ibm.datatools.routines.preferences.RoutinePreferences;
import com.ibm.debug.spd.oracle.internal.core.SPDMessages;
import com.ibm.debug.spd.oracle.internal.core.SPDThread;
import com.ibm.debug.spd.oracle.internal.core.SPDUtils;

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

/**
 * Runs a PL/SQL package routine under the debugger. It gathers inputs, registers listeners and
 * calls the routine over the debuggee connection.
 */
public class DebugPLSQLPackageRoutine extends RunPLSQLPackageRoutine
{

	private SPDThread fThread;

	private ConnectionInfo fConInfo;
	
	ResultsViewAPI outputView = null; 	// object to interface with SQLTools Results View
	String uniqueid = null; 			// unique id for run
	
	/**
	 * The thread supplies the debug target and its debuggee connection. It also gets cleaned up if
	 * the run dialog is cancelled.
	 */
	public DebugPLSQLPackageRoutine(SPDThread thread)
	{
		super();
		fThread = thread;

	}

	/**
	 * Sets the connection
	 * 
	 * @param ci the connection info
	 * 
	 */
	public void setConnectionInfo(ConnectionInfo ci)
	{
	   fConInfo = ci;
	}
	
	/**
	 * Shows the run view and allows the run to occur
	 * 
	 * @param shell
	 */
	public void showRunView(Shell shell, Routine r)
	{
		routine = r;
		// get the input parms
		List<Parameter> inputs = r.getInputParameters();
		// we need to create a RunOptions object for RunDialog to fill in
		rOptions = new RunOptions();

		// notify services that this is a "debug" situation
		rOptions.setDebug(true);

		// if no inputs, then this routine has no input parms
		// skip the run dialog
		if (inputs.size() > 0)
		{
			// Only routines with input parameters get the run dialog; routines without parameters
			// go straight to the call.
			RunDialog runDialog = new RunPLSQLPackageRoutineDialog(shell, "DEBUG", routine);
			runDialog.setRunOptions(rOptions);
			runDialog.open();

			// not OK, it was cancel
			if (runDialog.isOK() == false)
			{
				// Cancelling ends the debug session through the thread. A failure in
				// setReturnValues does the same cleanup.
				fThread.doCleanup();
				return;
			}

			// if there was an exception on the setting
			// just bail out
			if (!runDialog.setReturnValues())
			{
				fThread.doCleanup();
				return;
			}
			
			RunRoutine.saveRunProfile(routine, runDialog);
		}

		
		// get the preference for the maximum number of rows
		// to return
		int maximumRows = -1;
		int valLength = -1;
		// maximumRows stays -1 unless the row-limit preference is on. valLength becomes
		// Integer.MAX_VALUE when the LOB limit is off.
		boolean limit = RDBCorePlugin.getDefault().getPluginPreferences().getBoolean(
		"OUTPUT_PREFERENCE_LIMIT_ROWS_RETRIEVED");
		if (limit)
		{
			maximumRows = RDBCorePlugin.getDefault().getPluginPreferences().getInt(
			"OUTPUT_PREFERENCE_MAX_ROW_RETRIEVED");
		}
		// The LOB flag comes from RoutinePreferences, but the length comes from the RDBCorePlugin
		// preferences.
		boolean isLimitLOB = RoutinePreferences.getPreferenceStore().getBoolean("OUTPUT_LIMIT_LOB_LENGTH");
		
		if (isLimitLOB)
		{
			valLength = RDBCorePlugin.getDefault().getPluginPreferences().getInt(
			"OUTPUT_PREFERENCE_MAX_LOB_LENGTH");
			
		}
		else
		{
			valLength = Integer.MAX_VALUE;
		}
		
		// setConnectionInfo must have been called first, because fConInfo is dereferenced here and
		// below.
		services = ServicesAPI.getServices(fConInfo, routine);

		// add this object as a listener to the service layer
		services.addListener(this);
		
		// also need a listener for when a routine active - we need to 
		// flow the call to the debug engine
		ServiceListener serviceListener = new ServiceListener(fThread, services);
		services.addListener(serviceListener);

		// uniqueid names all three output items. forceTermination falls back to the routine name
		// if it is null.
		outputView = ResultsViewAPI.getInstance();
		uniqueid = OutputViewUtil.getUniqueId(routine, fConInfo);

		IConnectionProfile profile = fConInfo.getConnectionProfile();
		String dbName = ConnectionProfileUtility.getDatabaseName(profile);
		beforeRunOutItem = new OperationCommand( 11 /*operationCategory*/,
				NLS.bind(RoutinesCoreUIMessages.BEFORE_RUN_OPERATION, new Object[] {uniqueid}) /*name*/, 
				routine.getName() /*sql*/, 
				profile.getName() /*connectionName*/,
				dbName /*dbName*/);
		
		outItem = new OperationCommand(3 /*operationCategory*/,
				NLS.bind(SPDMessages.DEBUG_OPERATION, new Object[] {uniqueid}) /*name*/, 
				routine.getName() /*sql*/, 
				profile.getName() /*connectionName*/,
				dbName /*dbName*/);
		// Only outItem is registered with the view here; the before and after items are just
		// built.
		outputView.createNewInstance(outItem, null);
		
		afterRunOutItem = new OperationCommand(12 /*operationCategory*/,
				NLS.bind(RoutinesCoreUIMessages.AFTER_RUN_OPERATION, new Object[] {uniqueid}) /*name*/ , 
				routine.getName() /*sql*/, 
				profile.getName() /*connectionName*/,
				dbName /*dbName*/);

		// run the routine with the required options
		try {
			// set the maximum rows
			rOptions.setMaxRowsRetrieval(maximumRows);
			rOptions.setMaxColumnLength(valLength);
			rOptions.setDoInSeparateThread(true);
			if (routine.getSchema() != null)
			{
				rOptions.setCurrentSchema(routine.getSchema().getName());
			}
			if (rOptions.getCollid() != null)
			{
				rOptions.setCurrentPackageset(rOptions.getCollid());
			}
			
			SPDUtils.logText("About to call debuggee SP...");
       		 if (services instanceof Services)
       		 {
       			Services servicesImpl = (Services) services;
				// For Services implementations, the call goes over the debug target's debuggee
				// connection, not one opened from fConInfo.
				Connection runner = fThread.getSPDDebugTarget().getDebuggeeRunner();
				servicesImpl.setMyConnection(runner);
				String curSchema = rOptions.getCurrentSchema();
				// force the current schema onto the debuggee connection
				if (curSchema != null && curSchema.length() > 0)
				{
					// A null or empty schema leaves the debuggee connection's schema unchanged.
					DatabaseService mydbs = ServiceFactory.createDatabaseService(fConInfo, runner);
					mydbs.setCurrentSchema(curSchema);
				}
				
			}
			
			services.run(rOptions);
		} catch (Exception e) {
			// Failures are logged and reported on outItem, which is then set to status 6; nothing
			// is rethrown to the caller.
			RoutinesCoreUIPlugin.getDefault().writeLog(IStatus.ERROR, 0/* code */, e.getMessage(), e);
			outputView.appendStatusMessage(outItem, NLS.bind(RoutinesCoreUIMessages.MSG_INFO_106, new String[] {e.getMessage()}));
			Object[] subs = new Object[] { routine.getName()};
			outputView.appendStatusMessage(outItem, NLS.bind(RoutinesCoreUIMessages.R_FAILED, subs));
			outputView.updateStatus(outItem, 6);
		} 

	}

	public ResultsViewAPI getOutputView() {
		return outputView;
	}


	public void setOutputView(ResultsViewAPI outputView) {
		this.outputView = outputView;
	}

	/**
	 * Marks outItem as failed only while its status is still 1; any other status is left alone.
	 */
	public void forceTermination() {
		if (outputView.getCurrentStatus(outItem) == 1)
		{
			
			if (uniqueid == null)
			{
				uniqueid = routine.getName();
			}
			Object[] subs = new Object[] { uniqueid};
			outputView.appendStatusMessage(outItem, NLS.bind(RoutinesCoreUIMessages.R_FAILED, subs));
			outputView.updateStatus(outItem, 6);

			
		}
		
	}


}
