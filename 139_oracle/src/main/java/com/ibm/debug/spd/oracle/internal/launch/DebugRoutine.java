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
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.datatools.sqltools.result.OperationCommand;
import org.eclipse.datatools.sqltools.result.ResultsViewAPI;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

/**
 * Debugs a standalone routine. It gathers inputs, registers listeners and sends the call over the
 * debug target's connection.
 */
public class DebugRoutine extends RunRoutine
{

	private SPDThread fThread;

	private ConnectionInfo fConInfo;
	
	ResultsViewAPI outputView = null; 	// object to interface with SQLTools Results View
	String uniqueid = null; 			// unique id for run
	
	/**
	 * The thread provides the debuggee connection and is cleaned up if the user cancels the run
	 * dialog.
	 */
	public DebugRoutine(SPDThread thread)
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
		List inputs = routine.getInputParameters();
		// we need to create a RunOptions object for RunDialog to fill in
		rOptions = new RunOptions();

		// notify services that this is a "debug" situation
		rOptions.setDebug(true);

		// copy the run parameter list into the run options
		setRunParamListToOptions();

		// if no inputs, then this routine has no input parms
		// skip the run dialog
		if (inputs.size() > 0)
		{
			// The run dialog appears only when the routine has input parameters. It fills the
			// rOptions prepared above.
			RunDialog runDialog = new RunDialog(shell, "DEBUG", routine);
			runDialog.setRunOptions(rOptions);
			runDialog.open();

			// not OK, it was cancel
			if (runDialog.isOK() == false)
			{
				// Cancel ends the debug session. A later setReturnValues failure also calls
				// doCleanup.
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
		// maximumRows stays -1 when the row-limit preference is off. valLength becomes
		// Integer.MAX_VALUE without a LOB limit.
		boolean limit = RDBCorePlugin.getDefault().getPluginPreferences().getBoolean(
		"OUTPUT_PREFERENCE_LIMIT_ROWS_RETRIEVED");
		if (limit)
		{
			maximumRows = RDBCorePlugin.getDefault().getPluginPreferences().getInt(
			"OUTPUT_PREFERENCE_MAX_ROW_RETRIEVED");
		}
		// The LOB flag is read from RoutinePreferences, while the LOB length is read from the
		// RDBCorePlugin preferences.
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
		
		// Requires fConInfo from setConnectionInfo, which is dereferenced from here on.
		services = ServicesAPI.getServices(fConInfo, routine);

		// add this object as a listener to the service layer
		services.addListener(this);
		
		// also need a listener for when a routine active - we need to 
		// flow the call to the debug engine
		ServiceListener serviceListener = new ServiceListener(fThread, services);
		services.addListener(serviceListener);

		outputView = ResultsViewAPI.getInstance();
		// forceTermination substitutes the routine name if this id is null.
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
		// Only outItem is created in the results view; the before and after items are built
		// without being registered.
		outputView.createNewInstance(outItem, null);
		
		afterRunOutItem = new OperationCommand(12 /*operationCategory*/,
				NLS.bind(RoutinesCoreUIMessages.AFTER_RUN_OPERATION, new Object[] {uniqueid}) /*name*/ , 
				routine.getName() /*sql*/, 
				profile.getName() /*connectionName*/,
				dbName /*dbName*/);

		// run the routine with the required options
		try {
			boolean isConOK = true;
			if (!isConOK)
			{
				outputView.appendStatusMessage(outItem, NLS.bind(SPDMessages.DENIED_CONNECTION,
						fConInfo.toString()));
				outputView.updateStatus(outItem, 6);
			
			}
			else //The connection was allowed, so the routine will be run.
			{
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
					// Only for Services implementations: the call is forced onto the debug
					// target's debuggee connection instead of a connection from fConInfo.
					Connection runner = fThread.getSPDDebugTarget().getDebuggeeRunner();
					servicesImpl.setMyConnection(runner);
					String curSchema = rOptions.getCurrentSchema();
					// force the current schema onto the debuggee connection
					if (curSchema != null && curSchema.length() > 0)
					{
						DatabaseService mydbs = ServiceFactory.createDatabaseService(fConInfo, runner);
						mydbs.setCurrentSchema(curSchema);
					}
					
				}
				
				services.run(rOptions);
			}
		} catch (Exception e) {
			// Errors are logged and written to outItem, and the item is set to status 6. The
			// exception does not propagate.
			RoutinesCoreUIPlugin.getDefault().writeLog(IStatus.ERROR, 0/* code */, e.getMessage(), e);
			outputView.appendStatusMessage(outItem, NLS.bind(RoutinesCoreUIMessages.MSG_INFO_106, new String[] {e.getMessage()}));
			// Here the routine's toString text is shown in the failure message, not its name.
			Object[] subs = new Object[] { routine.toString()};
			outputView.appendStatusMessage(outItem, NLS.bind(RoutinesCoreUIMessages.R_FAILED, subs));
			outputView.updateStatus(outItem, 6);
		} 

	}

	/**
	 * Acts only while outItem still has status 1. It then appends a failure message and sets
	 * status 6.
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
