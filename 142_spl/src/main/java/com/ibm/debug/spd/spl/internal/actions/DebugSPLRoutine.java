package com.ibm.debug.spd.spl.internal.actions;

import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.datatools.project.dev.util.ProjectHelper;
import com.ibm.datatools.routines.core.ui.RoutinesCoreUIMessages;
import com.ibm.datatools.routines.core.ui.RoutinesCoreUIPlugin;
import com.ibm.datatools.routines.core.ui.dialogs.run.RunDialog;
import com.ibm.datatools.routines.core.ui.dialogs.run.RunRoutine;
import com.ibm.datatools.routines.core.util.OutputViewUtil;
import com.ibm.datatools.routines.dbservices.RunOptions;
import com.ibm.datatools.routines.dbservices.Services;
import com.ibm.datatools.routines.dbservices.ServicesAPI;
import com.ibm.datatools.routines.preferences.RoutinePreferences;
import com.ibm.debug.spd.internal.core.SPDMessages;
import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.core.SPDUtils;

import java.sql.Connection;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Status;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.sqm.internal.core.RDBCorePlugin;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Parameter;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.datatools.sqltools.result.OperationCommand;
import org.eclipse.datatools.sqltools.result.ResultsViewAPI;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

/*
* This class will process the calls to the services in order to debug an
* SPL routine.
*/
public class DebugSPLRoutine extends RunRoutine
{
	/**
	 * This thread is cleaned up on cancel and supplies the debug target whose connection runs the
	 * routine.
	 */
	private SPDThread fThread;
	private ConnectionInfo fConInfo;
	
	public DebugSPLRoutine(SPDThread thread)
	{
		fThread = thread;
	}
	
	// set the IConnectionInfo with the SPD debugger connection so the
	// run code can get the connection to use in the Service.run()
	public void setConnectionInfo(ConnectionInfo ci)
	{
		// This must be set before showRunView(), which uses it for the services and the connection
		// profile.
		fConInfo = ci;
	}
	
	//////////////////////////////////////////////////////////////////////
	//
	//	Override from RunRoutine
	//
	/////////////////////////////////////////////////////////////////////	
	
    public void showRunView(Shell shell, Routine r)
    {
    		routine = r;

        List<Parameter> inputs = r.getInputParameters();
		rOptions = new RunOptions();	
		rOptions.setDebug(true); // should always be true
		
		services = ServicesAPI.getServices(fConInfo, routine);		
		setRunParamListToOptions();
      		
		RunDialog runDialog = null;
		// Get a dialog to handle prompting for the values and create the runParmList
		if (inputs.size() > 0)
		{
			// The dialog only appears when the routine has input parameters. Without inputs the
			// run starts directly and no run profile is saved.
			runDialog = new RunDialog(shell, "DEBUG", routine);
			runDialog.setRunOptions(rOptions);
  		
			runDialog.open();
      
			// On cancel nothing has been registered with the services yet, so clearing the thread
			// is the only cleanup needed.
			if (!runDialog.isOK())
			{
				fThread.doCleanup();			// make sure the paths are cleared 
				return;
			}

			// Set the new values for any values returned from the dialog
			if (!runDialog.setReturnValues())
			{
				fThread.doCleanup();
				return;	
			}
	        saveRunProfile(routine, runDialog);
     }	
      
    	// At this point the service object has the info it needs to run.  Get the settings for 
    	// the results view and run the routine in a separate thread.  Note this same service class
    	// will be used to reRun the routine with a different set of parameters (not a new service
    	// object with all the defaults regenearated).
		int maximumRows = -1;
      	// maximumRows stays -1 unless the row limit preference is on. The LOB flag comes from
      	// RoutinePreferences, but its length comes from RDBCorePlugin.
      	boolean limit = RDBCorePlugin.getDefault().getPluginPreferences().getBoolean(
      		"OUTPUT_PREFERENCE_LIMIT_ROWS_RETRIEVED");
      	if (limit)   
          maximumRows = RDBCorePlugin.getDefault().getPluginPreferences().getInt(
            "OUTPUT_PREFERENCE_MAX_ROW_RETRIEVED");

		int valLength = -1;
		boolean isLimitLOB = RoutinePreferences.getPreferenceStore().getBoolean("OUTPUT_LIMIT_LOB_LENGTH");
		if(isLimitLOB)
		{
			// Get the user's limit
			valLength = RDBCorePlugin.getDefault().getPluginPreferences().getInt("OUTPUT_PREFERENCE_MAX_LOB_LENGTH");
		}
		else
		{
			// There is no limit 
			valLength = java.lang.Integer.MAX_VALUE;
		}


      	// Both listeners are added before run(). The ServiceListener ends the debug session when
      	// the run finishes or fails.
      	services.addListener(this);

		  	// add listener for done
      	ServiceListener sl = new ServiceListener(fThread, services);
      	services.addListener(sl);
      	
   	    ResultsViewAPI outputView = ResultsViewAPI.getInstance();
  		
		// Create operation items for display in output view
		String uniqueid = OutputViewUtil.getUniqueId(routine, fConInfo);
		IConnectionProfile profile = fConInfo.getConnectionProfile();
		String dbName = ConnectionProfileUtility.getDatabaseName(profile);
      	// Only outItem is handed to the results view here. The before and after items are only
      	// stored in the inherited fields.
      	beforeRunOutItem =  new OperationCommand(11,  NLS.bind (RoutinesCoreUIMessages.BEFORE_RUN_OPERATION, new Object[] { uniqueid }), routine.getName(),profile.getName(), dbName);
        outItem =  new OperationCommand(3,  NLS.bind (SPDMessages.DEBUG_OPERATION, new Object[] { uniqueid }), routine.getName(),profile.getName(), dbName);
	   outputView.createNewInstance(outItem, null); 
      	afterRunOutItem =  new OperationCommand(12,  NLS.bind (RoutinesCoreUIMessages.AFTER_RUN_OPERATION, new Object[] { uniqueid }), routine.getName(),profile.getName(), dbName);
        		        
        try
        {

			// set all the info needed for the run to happen
			rOptions.setMaxRowsRetrieval(maximumRows);
			rOptions.setMaxColumnLength(valLength);
			// we do a new thread for the servce run 
			rOptions.setDoInSeparateThread(true);
			
			IProject project = ProjectHelper.getProject(routine);
			if (project != null)
			{
				rOptions.setProject(project);
				String currentPath = ProjectHelper.getCurrentPath(project);
				rOptions.setCurrentPath(currentPath);
				// The collection id is copied to the package set only when the routine belongs to
				// a project.
				if (rOptions.getCollid() != null)
				{
					// if there is an explicit set of the collection id, make sure
					// it gets to the service set  trace package
					rOptions.setCurrentPackageset(rOptions.getCollid());
				}
			}
			
			// the connection needs to be the same one the SPD debugger is using to tolerate the
			// call to server function
			if (services instanceof Services)
			{
				// The routine has to run on the debug target's runner connection, the same one the
				// debugger uses. Other IRoutineServices implementations keep their own connection.
				Services s = (Services) services;
				Connection runner = fThread.getSPDDebugTarget().getDebuggeeRunner();
				s.setMyConnection(runner);
			}
			
			// With the separate-thread option set, this returns before the routine ends, and
			// completion arrives through the listeners.
			services.run(rOptions);	
        }
        catch(Exception e)
        {
        	// Log the error
			SPDUtils.logError(e);
        	// A failure is logged to both the SPD log and the routines core log, then reported on
        	// outItem.
        	RoutinesCoreUIPlugin.getDefault().writeLog(Status.ERROR, 0, e.getMessage(), e); 
        	
        	// Report error and status via the Routine Run Details View
			outputView.appendStatusMessage(outItem, NLS.bind(RoutinesCoreUIMessages.MSG_INFO_106, new String[] {e.getMessage()}));
			Object[] subs = new String[] { routine.toString() };
			outputView.appendStatusMessage(outItem, NLS.bind(RoutinesCoreUIMessages.R_FAILED, subs));

			outputView.updateStatus(outItem, 6);
        }  
    }
}
