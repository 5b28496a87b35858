/*
 * Launches a debug session for a database routine and links it to the Eclipse debug view. The
 * first launch overload builds a Launch in debug mode and passes it to the second. The second,
 * under a shared lock, creates the startup info and a single SPDDebugTarget, then copies the
 * row-limit settings into the plugin preferences, finds the routine and puts together its argument
 * values. If no routine is found it disconnects the target; otherwise it schedules a UI job that
 * checks the routine's build state, starts and pings the client session manager, attaches a
 * database connection and debug info to the target, and runs the routine in a new thread. The
 * progress monitor may be null, and cancelling it ends the launch early.
 */
package com.ibm.debug.spd.plsql.internal.launch;

import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.datatools.project.dev.routines.util.DatabaseResolver;
import com.ibm.datatools.routines.core.util.Utility;
import com.ibm.db.models.db2.DB2ExtendedOptions;
import com.ibm.db.models.db2.DB2Routine;
import com.ibm.debug.spd.plsql.internal.core.ClientSessionManager;
import com.ibm.debug.spd.plsql.internal.core.ClientSessionManagerController;
import com.ibm.debug.spd.plsql.internal.core.DB2ToolingUtils;
import com.ibm.debug.spd.plsql.internal.core.LaunchMetadata;
import com.ibm.debug.spd.plsql.internal.core.SPDDebugTarget;
import com.ibm.debug.spd.plsql.internal.core.SPDMessages;
import com.ibm.debug.spd.plsql.internal.core.SPDSourceLocator;
import com.ibm.debug.spd.plsql.internal.core.SPDStartupInfo;
import com.ibm.debug.spd.plsql.internal.core.SPDThread;
import com.ibm.debug.spd.plsql.internal.core.SPDUtils;
import com.ibm.debug.spd.plsql.internal.core.StoredProcedureDebugger;
import com.ibm.debug.spd.plsql.internal.dialogs.SQLExceptionDialog;
import com.ibm.debug.spd.plsql.internal.psmd.ClientUtility;
import com.ibm.icu.text.SimpleDateFormat;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.datatypes.DataType;
import org.eclipse.datatools.modelbase.sql.datatypes.PredefinedDataType;
import org.eclipse.datatools.modelbase.sql.routines.Parameter;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.datatools.modelbase.sql.routines.impl.ParameterImpl;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.Launch;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.progress.UIJob;

/**
 * Helper class that creates and configures a new IDebugTarget in the Debug view
 */
public class SPDLaunchConfigurationDelegate implements ILaunchConfigurationDelegate
{
    /**
     * Creates a new debug launch that uses an SPDSourceLocator for the
     * configured project and delegates the actual work out.
     */
    public ILaunch launch(ILaunchConfiguration configuration, String mode,
            IProgressMonitor monitor) throws CoreException {
    	
        // The project attribute falls back to an empty string when the configuration has none.
        SPDSourceLocator sourceLocator = new SPDSourceLocator(configuration.getAttribute(
        	"com.ibm.debug.spd.launch.attrib.PROJECT", ""));
        
        // The mode is always "debug", whatever mode the caller passed in.
        ILaunch launch = new Launch(configuration, "debug", sourceLocator);
        // The second overload puts a fresh SPDSourceLocator on this launch again, so both entry
        // points end up with the same kind of locator.
        launch(configuration, mode, launch, monitor);
        
        return launch;
    }
    
    /**
     * Does the actual work of the launch.
     */
    public void launch(ILaunchConfiguration configuration, String mode,
	ILaunch launch, IProgressMonitor monitor) throws CoreException{
	// the routine debugger's locator finds the frames' routine files (also of a routine no project holds), not the
	// source lookup of the Source tab that the launch manager gave the launch
	launch.setSourceLocator(new SPDSourceLocator(configuration.getAttribute("com.ibm.debug.spd.launch.attrib.PROJECT", "")));
    	
	// The localized messages are read once here and reused as task names at each checkMonitor
	// step.
	String loading = 
	    SPDMessages.SPDLaunchConfigurationMainTab_loading;
	String openConnectionString = 
	    SPDMessages.SPDLaunchConfigurationMainTab_openConnection;
	String readProcsString = 
	    SPDMessages.SPDLaunchConfigurationMainTab_readProcs;
	String readArgsString = 
	    SPDMessages.SPDLaunchConfigurationMainTab_readArgs;
	String startDebugString = 
	    SPDMessages.SPDLaunchConfigurationMainTab_startDebug;
	
    	SPDDebugTarget target;
	
	// setup startupInfo
	SPDStartupInfo startupInfo;
	// The lock is a static object on StoredProcedureDebugger, so launches running at the same time
	// create their startup info and targets one after another.
	synchronized( StoredProcedureDebugger.SPDLaunchConfigurationDelegateLock )
	{
	    // monitor is optional, therefore we must check
	    // it everywhere used.
	    if (monitor != null)
		monitor.beginTask(loading, 10);
	    
	    // This returns null only when reading the DBURL attribute throws a CoreException, and the
	    // launch then returns before any target exists.
	    startupInfo = startupInfoFactory(configuration);
	    if (startupInfo == null) {
		SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: ERROR "
			+ "startupInfo is null");
		return;
	    }
	    
	    // setup a single debug target
	    target = new SPDDebugTarget(startupInfo);
	    // The target is given its launch before it is added, so it is already bound when the
	    // launch reports it.
	    target.setLaunch(launch);
	    launch.addDebugTarget(target);
	    
	    // checkMonitor returns true only when the user has cancelled, and by this point the target
	    // is already registered on the launch.
	    if (checkMonitor(monitor, 1, openConnectionString)) {
		SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: ERROR "
			+ "checkMonitor failed");
		return;
	    }
	}
	SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: launch "
		+ "checkpoint 1 - " + "target: " + target);

	// Set the preferences based on launch settings
	IPreferenceStore prefs = 
	    StoredProcedureDebugger.getDefault().getPreferenceStore();
	// The row limit defaults to enabled with 1000 rows. Because the values go into the plugin-wide
	// preference store, they stay in effect for anything that reads these keys later.
	prefs.setValue(
		"SPDPreferences.outputLimit",
		launch.getLaunchConfiguration().getAttribute(
			"com.ibm.debug.spd.launch.attrib.OUTPUT_ROW_LIMIT_BOOL", 
			true));
	prefs.setValue(
		"SPDPreferences.outputLimitValue",
		launch.getLaunchConfiguration().getAttribute(
			"com.ibm.debug.spd.launch.attrib.OUTPUT_ROW_LIMIT_VALUE", 
			1000));

	// IProgressMonitor.worked adds its argument to the running total, so the steps 1, 5, 7 and 8
	// are increments, not positions.
	if (checkMonitor(monitor, 5, readProcsString)) {
	    SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: ERROR "
		    + "checkMonitor 2 failed");
	    return;
	}
	
	if (checkMonitor(monitor, 7, readArgsString)) {
	    SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: ERROR "
		    + "checkMonitor 3 failed");
	    return;
	}
	
	// find the routine to debug
	Routine toDebug = DB2ToolingUtils.findRoutine(configuration);
	SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: launch "
		+ "checkpoint 2 - " + "toDebug: " + toDebug);
	// init the vector to hold the parms
	Vector<String> argVector = new Vector<String>();
	// setup the vector of arguments to be filled
	validateArgVector(toDebug, argVector);
	// the values saved on the main tab (Edit...), one per parameter, are the ones the routine runs with
	List<String> argList = configuration.getAttribute("com.ibm.debug.spd.launch.attrib.ARGLIST", (List<String>) null); //$NON-NLS-1$
	// The other delegate's setArgs decides whether the values saved in the configuration can be
	// used for this routine. Only when it returns true do they replace all the defaults built by
	// validateArgVector; otherwise the generated defaults stay.
	if (toDebug != null && com.ibm.debug.spd.internal.launch.SPDLaunchConfigurationDelegate.setArgs(toDebug, argList)) {
	    argVector.clear();
	    argVector.addAll(argList);
	}
	
	if (checkMonitor(monitor, 8, startDebugString)) {
	    SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: ERROR "
		    + "checkMonitor 4 failed");
	    return;
	}

	// toDebug, startupInfo and argVector should be ready at this point
	if (toDebug == null || argVector == null) {
	    // The error dialog names the routine from the ROUTINENAME attribute, or an empty name if
	    // that attribute is unset.
	    if (toDebug == null) {
		SPDUtils.displayErrorDialog(
			StoredProcedureDebugger.getDefault().getShell(),
			SPDMessages.SPDLaunchConfigurationMainTab_errorTitle,
			NLS.bind(SPDMessages.SPDLaunchConfigurationMainTab_unableToFindSpecific, 
				new String[] { configuration.getAttribute(
					"com.ibm.debug.spd.launch.attrib.ROUTINENAME", "") }));

	    }

	    // Disconnect is retried until the target reports itself disconnected, and each
	    // DebugException is logged before the next try.
	    while (!target.isDisconnected()) {
		try {
		    target.disconnect();
		} catch (DebugException e) {
		    SPDUtils.logError(e);
		}
	    }
	    launch = null;
	}
	else
	{
	    // These final copies let the anonymous UIJob capture the local values.
	    final ILaunchConfiguration config = configuration;
	    final Routine routine = toDebug;
	    final SPDDebugTarget spdTarget = target;
	    final Vector<String> procArgValues = argVector;
	    
			// The launch metadata is read now on the calling thread, before the job runs, and is
			// handed to the client session manager later.
			final LaunchMetadata launchMetadata = DB2ToolingUtils.getLaunchMetadata(configuration);

			// The job runs on the UI thread because several of its paths open dialogs. Every
			// failure path terminates the target and returns OK_STATUS, so the job framework
			// reports no error of its own.
			final UIJob job = new UIJob("SPDLaunch"){ //$NON-NLS-1$
			    public IStatus runInUIThread(IProgressMonitor monitor)
			    {
				try
				{
				    // if the routine is not ready for debugging,
				    // report it and terminate spdTarget
				    if (!okToDebug(routine)) 
				    {
					// okToDebug returns false only for a DB2 SQL or Java routine whose first
					// extended option is not both built and built for debug.
					StoredProcedureDebugger.reportError(SPDMessages.ErrorDialog_currentSPNotDeployed);
					try
					{
					    spdTarget.terminate();
					} catch (DebugException e)
					{
					    SPDUtils.logError(e);
					}
					return Status.OK_STATUS;
				    }
				    
				    // The connection comes from the profile named in the CONINFO attribute, not
				    // from the routine's own connection, which okToDebug uses.
				    ConnectionInfo conInfo = getConnectionInfo(config); 
				    
				    SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: "
					    + "conInfo.getDatabaseName(): " + conInfo
					    .getDatabaseName());
				    
                    ClientSessionManagerController csmCtrl = ClientSessionManagerController.getInstance();
                    // The session manager is started before the ping so that the ping has
                    // something to reach.
                    csmCtrl.startSessionManager();

                    // check that the session manager can be reached
                    boolean SPStarted = csmCtrl.iterateIPsToPingSessionManager(conInfo);
                    
                    // If no address reaches the session manager, the user is told and the target
                    // is terminated before any client session manager is created.
                    if (!SPStarted){
                    	SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: ERROR "
                    			+ "cannot ping session manager");
                    	StoredProcedureDebugger.reportError(SPDMessages.ErrorDialog_noSessionManager);
                    	try{
                    		spdTarget.terminate();
                    	} catch (DebugException e)
                    	{
                    		SPDUtils.logError(e);
                    	}

                    	return Status.OK_STATUS;
                    }
                    
                    // Each launch gets its own client session manager, and a null result is
                    // handled the same way as a failed ping.
                    ClientSessionManager csm = csmCtrl.createNewClientSessionManager();

                    if (csm == null)
                    {
                        SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: "
                        		+ "ERROR something went wrong finding CLIENT session manager");
                        StoredProcedureDebugger.reportError(SPDMessages.ErrorDialog_noSessionManager);
                        try
                        {
                            spdTarget.terminate();
                        } catch (DebugException e)
                        {
                            SPDUtils.logError(e);
                        }
                        return Status.OK_STATUS;
                    } 
                    
                    SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: launch "
				    + "checkpoint 4 - " + "csm: " + csm);
                    
				    // save the connectionInfo for later
				    csm.setConnectionInfo(conInfo);
				    // The connection info, the session manager, the metadata and the link to the
				    // target are all set before initialize and registerDebugOptions run.
				    csm.setSessionManager(csmCtrl.getSessionManager());
				    csm.setLaunchMetadata(launchMetadata);	    
				    spdTarget.setClientSessionManager(csm);
				    csm.initialize();
				    csm.registerDebugOptions();
				    
				    Connection runner = null;
				    boolean needToClose = false;
				    // create a connection, then setup the SPDThread
				    // runner
				    runner = DB2ToolingUtils
					    .createConnection(conInfo);
				    // A connection created here is owned by the target, which needToClose=true
				    // tells it to close. The profile's shared connection is the fallback, with
				    // needToClose=false, so the target leaves it open.
				    if (runner != null)
					needToClose = true;
				    if (runner == null) {
					runner = conInfo.getSharedConnection();
					needToClose = false;
				    }
				    // attach the database connection to
				    // the debugTarget
				    spdTarget.setDebuggeeRunner(runner,
					    needToClose);
				    // findInputArgs passes only the IN and INOUT values, picked by parameter
				    // position. An argument vector shorter than the parameter list ends in the
				    // ArrayIndexOutOfBoundsException handler below.
				    SPDThread thread = spdTarget.newProcedure(
					    csm.getConnectionId(), routine,
					    findInputArgs(routine,
						    procArgValues));
				    String debugInfo = csm.getDebugInfoString();
				    SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: "
					    + "debugInfo: " + debugInfo);
				    
				    // There are three paths for the debug info. A V8 server with unified debugger
				    // support on UNO gets dbg_SetDebugInfo, with errors only logged. A V8 server
				    // on z/OS gets the three parts from getDebugInfoForzOSV8. Any other server
				    // gets the JCC client debug info, and there a failure ends the launch.
				    if (csm.isV8ServerWithUnifiedDebuggerSupport()){
					if (Utility.isUNO(conInfo)){
                        try {
                            ClientUtility.dbg_SetDebugInfo(runner, debugInfo, true);

                        } catch (SQLException e) {
                            SPDUtils.logError(e);
                            SPDUtils.logText("SQLException when calling dbg_SetDebugInfo " + e);
                        } catch (Exception e) {
                            SPDUtils.logError(e);
                            SPDUtils.logText("Exception when calling dbg_SetDebugInfo " + e);
                        }
					} else if (Utility.isDBZOS(conInfo)){
			    		// The array must have at least three entries; fewer also ends in the
			    		// ArrayIndexOutOfBoundsException handler.
			    		String [] parts = csm.getDebugInfoForzOSV8(thread.getConnectionId());
			    		DB2ToolingUtils.setJCCforV8zOS(runner, parts[0], parts[1], parts[2]);
			    	}
				    } else {
				    
				    try{
					DB2ToolingUtils.setJCCClientDebugInfo(
						runner, debugInfo);
                        // remember that the debug info was set on the debuggee runner
                        spdTarget.setDebuggeeRunnerDebugInfoSet(true);
				    } catch (SQLException se)
				    {
					SPDUtils.logError(se);
					// Something is not set up correctly;
					// show the SQLExceptionDialog for it.
					try {
                        // debug info was not set successfully
                        spdTarget.setDebuggeeRunnerDebugInfoSet(false);
					SQLExceptionDialog dialog = 
					    new SQLExceptionDialog(SPDUtils
						    .getShell(), se);
					dialog.open();
					// The thread is removed from the target before the target is terminated, so
					// the terminated target no longer lists a routine that never ran.
					spdTarget.removeThread(thread);
					    spdTarget.terminate();
					} catch (DebugException e){
					    SPDUtils.logError(e);
					}
					return Status.OK_STATUS;
				    }
                    
					}
				    SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: "
					    + "launch checkpoint 5 - " + "thread: " + thread);
				    // The routine runs only after the connection and debug info are attached to
				    // the target.
				    thread.runSP();
				} catch (ArrayIndexOutOfBoundsException e) {
				    SPDUtils.logError(e);
				    SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: "
					    + "Not enough input arguments in 'configuration'.");
				    try
				    {
					spdTarget.terminate();
				    } catch (DebugException de)
				    {
					SPDUtils.logError(de);
				    }
				} catch (VerifyError ve) {
				    // A VerifyError is shown to the user with its message, and the target is
				    // terminated.
				    StoredProcedureDebugger.reportError(ve.getMessage());
				    try
				    {
					spdTarget.terminate();
				    } catch (DebugException e)
				    {
					SPDUtils.logError(e);
				    }
				    return Status.OK_STATUS;
				}
				
				return Status.OK_STATUS;
			    }
			};
			
			SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: launch "
				+ "checkpoint 3 - " + "job: " + job);
			// The job is only scheduled here, so launch returns before the routine starts.
			job.schedule();
		    }

	// Only the paths that reach this point mark the monitor done; the early returns above skip it.
	if (monitor != null)
	    monitor.done();
    }
    
    
    /**
     * Fills argVector with one entry per parameter, in parameter order. A named IN (0) or INOUT
     * (2) parameter gets a default from createInitialSetting, any other mode gets null, and an
     * unnamed IN or INOUT parameter adds nothing. For example, (IN INTEGER, OUT VARCHAR, INOUT
     * DOUBLE) gives ["0", null, "0.0"]. A null routine leaves the vector empty.
     */
    private void validateArgVector(Routine toDebug, Vector<String> argVector) 
    {
	if (toDebug == null)
	    return;
	
	EList<Parameter> args = toDebug.getParameters();
	
	// iterate through all the parameters of toDebug
	String name;
	int modeValue;
	String defaultValue;
	ListIterator  argsIterator = args.listIterator();
	int index = 0;
	while (argsIterator.hasNext()) {
	    Parameter parm = (Parameter) argsIterator.next();
				
	    modeValue = parm.getMode().getValue();
	    // 0 = IN, 2 = INOUT
	    if (modeValue == 0 || modeValue == 2){
		name = parm.getName();
		if (name != null) {
		    defaultValue = 
			createInitialSetting(parm.getDataType());
		    
		    argVector.add(defaultValue);
		}
	    }
	    else{
		argVector.add(null);
	    }
	    
	    index++;
	}
    }
    
    
    /**
     * Works out a default input value for a parameter of the given
     * data type.
     * 
     * @param rdbType
     *                the {@link DataType} of the parameter
     * @return the default input {@link String} to populate the GUI
     */
    private String createInitialSetting(DataType rdbType) {
	// The empty string is what is returned for a null type, a type that is not predefined, and any
	// primitive type code the switch does not list.
	String s = "";
	    
	if ((rdbType !=null) && (rdbType instanceof PredefinedDataType)) {
	    int metaDefinedType = ((PredefinedDataType)rdbType).getPrimitiveType().getValue();
	    Date currentTime = new Date();

	    // The codes are grouped as the existing comments label them: 9, 10 and 14 to 16 give
	    // "0.0", 11 to 13 give "0", 17 gives "T", and 18 to 20 are date, time and timestamp.
	    switch (metaDefinedType) {
	    // decimal and floating point types
	    case 9:
	    case 10:
	    case 14:
	    case 15:
	    case 16:
		s = "0.0"; //$NON-NLS-1
		break;
	    // integer types
	    case 11:
	    case 12:
	    case 13:
		s = "0"; //$NON-NLS-1
		break;
	    // boolean
	    case 17:
		s = "T"; //$NON-NLS-1
		break;
	    // date
	    case 18:
		SimpleDateFormat dateFormatter = new SimpleDateFormat(
		"yyyy-MM-dd"); //$NON-NLS-1
		// A date, time or timestamp is filled with the current time only when the default locale
		// is exactly Locale.US; in any other locale it stays empty.
		if (Locale.getDefault().equals(Locale.US)){
		    s = dateFormatter.format(currentTime);
		}
		break;
	    // time
	    case 19:
		SimpleDateFormat timeFormatter = new SimpleDateFormat(
		"HH:mm:ss"); //$NON-NLS-1
		if (Locale.getDefault().equals(Locale.US)){
		    s = timeFormatter.format(currentTime);
		}
		break;
	    // timestamp
	    case 20:
		// The pattern puts six digits after the seconds, separated by dots and dashes in the form
		// yyyy-MM-dd-HH.mm.ss followed by the fraction.
		SimpleDateFormat timestampFormatter = new SimpleDateFormat(
		"yyyy-MM-dd-HH.mm.ss.SSSSSS"); //$NON-NLS-1
		if (Locale.getDefault().equals(Locale.US)) {
		    s = timestampFormatter.format(currentTime);
		}
	    }    
	}
	return s;
    }
    
    
    
    /**
     * The database URL defaults to "jdbc:db2:sample" when the attribute is missing, and null is
     * returned only when reading the attribute throws.
     */
    private SPDStartupInfo startupInfoFactory(ILaunchConfiguration configuration) 
    {
	try 
	{
	    return new SPDStartupInfo(configuration.getAttribute(
		"com.ibm.debug.spd.launch.attrib.DBURL","jdbc:db2:sample"));
	}
	catch (CoreException e)
	{
	    SPDUtils.logError(e);
        }

	return null;
    }
    
    
    /**
     * @param routine
     *                the routine whose parameters are examined
     * @param valueVector
     *                the input values Vector corresponding to the input arguments
     *                to the RDB procedure
     * @return the array of input arguments from valueVector
     */
    private String[] findInputArgs(Routine routine, Vector<String> valueVector)
    {
	// A routine with no parameters, or a null list, gives an empty array without touching
	// valueVector.
	EList<Parameter> parms = routine.getParameters();
	if (parms == null || parms.isEmpty())
	    return new String[0];

	// The value at index i is taken for parameter i, so valueVector must match the full parameter
	// list, OUT entries included. For example, modes (IN, OUT, INOUT) with ["1", null, "x"] give
	// ["1", "x"].
	Vector<String> out = new Vector<String>(parms.size());
	for (int i = 0; i < parms.size(); i++)
	{
		// The cast needs each parameter to be a ParameterImpl; any other Parameter type throws
		// ClassCastException.
		ParameterImpl parm = (ParameterImpl) parms.get(i);
		int mode = parm.getMode().getValue();
		// 0 = IN, 2 = INOUT
		if (mode == 0 || mode == 2)
		    out.add(valueVector.elementAt(i));
	}
	return out.toArray(new String[out.size()]);
    }
    
    
    /**
     * Returns true only when a non-null monitor has been cancelled. A null monitor never cancels.
     * Otherwise the monitor is advanced by step and its task name is changed.
     */
    private boolean checkMonitor(IProgressMonitor monitor, 
	    int step, String description) 
    {
	if (monitor == null)
	    return false;
	
	if (monitor.isCanceled())
	    return true;
	
	monitor.worked(step);
	monitor.setTaskName(description);
	
	return false;
    }
    
    /**
     * Returns false only for a DB2Routine in SQL or Java whose connection, taken from the routine
     * itself, passes the listed server-level checks and whose first extended option fails the
     * build test. Every other routine, including one with no extended options, counts as ready.
     */
    private boolean okToDebug(Routine routine)
    {
    	// DB2 SQL routine check
    	if (routine instanceof DB2Routine)
	    { 
	    	if(routine.getLanguage().equalsIgnoreCase("SQL"))
	    	{
	    		final ConnectionInfo conInfo = 
	    			DatabaseResolver.determineConnectionInfo(routine);
		    	// V8 with unified debugger support counts for SQL routines only, and Cloudscape
		    	// counts for Java routines only.
		    	if( Utility.isUNOV9AndAbove(conInfo) ||
		    		Utility.isDB400V54AndAbove(conInfo) ||
		    		Utility.isDBZOSV9AndAbove(conInfo) ||
		    		Utility.isV8WithUnifiedDebuggerSupport(conInfo))
		    	{
		    		EList<DB2ExtendedOptions> extOptList = 
		    			((DB2Routine)routine).getExtendedOptions();
		    		if(extOptList != null && extOptList.size() > 0)
		    		{
		    			DB2ExtendedOptions extOpts = extOptList.get(0);
		    			// An SQL routine also needs a schema, which the Java branch does not
		    			// check.
		    			if (extOpts.isBuilt() &&
		    					extOpts.isForDebug() &&
		    					routine.getSchema()!=null)
		    				return true;
		    			
		    			return false;
		    		}
		    	}
	    	}
	    	// JAVA routine check
	    	else if(routine.getLanguage().equalsIgnoreCase("Java"))
	    	{
	    		final ConnectionInfo conInfo = 
	    			DatabaseResolver.determineConnectionInfo(routine);
		    	if( Utility.isIBMCloudscape(conInfo) ||
		    		Utility.isUNOV9AndAbove(conInfo)|| 
		    		Utility.isDB400V54AndAbove(conInfo)||
		    		Utility.isDBZOSV9AndAbove(conInfo))
		    	{
		    		EList<DB2ExtendedOptions> extOptList = 
		    			((DB2Routine)routine).getExtendedOptions();
		    		if(extOptList != null && extOptList.size() > 0)
		    		{
		    			DB2ExtendedOptions extOpts = extOptList.get(0);
		    			if (extOpts.isBuilt() && extOpts.isForDebug())
		    				return true;
		    			
		    			return false;
		    		}
		    	}
	    	}
		}
	
    	return true;
    }
    
    /**
     * @param configuration
     *                the launch configuration naming the connection profile
     * @return the connection info of the named profile, or null
     */
    public static ConnectionInfo getConnectionInfo(ILaunchConfiguration configuration)
    {
	try
	{
	    String conName = configuration.getAttribute(
		    "com.ibm.debug.spd.launch.attrib.CONINFO", "");
	    if (conName == null || conName.length() == 0)
		return null;
 	    ProfileManager pm = ProfileManager.getInstance();
 	    IConnectionProfile profile = pm.getProfileByName(conName);
 	    
 	    ConnectionInfo coninfo = 
 		ConnectionProfileUtility.getConnectionInfo(profile);
 	    
 	    return coninfo;
	}
	catch (CoreException e)
	{
	    SPDUtils.logError(e);

        }
	return null;
    }
}
