/*
 * Starts a debug session for a DB2 routine chosen in an Eclipse launch configuration. launch finds
 * the routine and checks its language against the supported list. It builds one argument value per
 * parameter and registers an SPDDebugTarget under a shared lock, then schedules a UIJob. The job
 * runs initializeDebugger in a progress dialog. When that returns 0, the job creates the procedure
 * thread, sets client debug info on the runner connection, starts the session manager's receiver
 * and sender threads and runs the routine. initializeDebugger stores conInfo, smgrw, csm and
 * runner in instance fields, which the job, handleErrorStatus and doDiagnose read afterwards.
 */
package com.ibm.debug.spd.internal.launch;

import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.core.status.ui.dialogs.debugger.DiagnoseListener;
import com.ibm.datatools.core.status.ui.exceptionHandler.debugger.SessionManagerException;
import com.ibm.datatools.core.status.ui.statushandler.debugger.DebuggerStatusHandler;
import com.ibm.datatools.routines.core.model.ModelTracker;
import com.ibm.datatools.routines.core.model.ParameterValue;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.DB2UserDefinedFunction;
import com.ibm.db.models.db2.SourceDialect;
import com.ibm.debug.spd.internal.core.ClientSessionManager;
import com.ibm.debug.spd.internal.core.ClientSessionManagerController;
import com.ibm.debug.spd.internal.core.DB2ToolingUtils;
import com.ibm.debug.spd.internal.core.DB2iJavaHome;
import com.ibm.debug.spd.internal.core.ErrorMessage;
import com.ibm.debug.spd.internal.core.PerformanceTimer;
import com.ibm.debug.spd.internal.core.RoutineRunner;
import com.ibm.debug.spd.internal.core.RoutineService;
import com.ibm.debug.spd.internal.core.SPDDebugTarget;
import com.ibm.debug.spd.internal.core.SPDMessages;
import com.ibm.debug.spd.internal.core.SPDSourceLocator;
import com.ibm.debug.spd.internal.core.SPDStartupInfo;
import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.core.SessionManagerWrapper;
import com.ibm.debug.spd.internal.core.SessionManagerWrapperForBuiltinMgr;
import com.ibm.debug.spd.internal.core.StoredProcedureDebugger;
import com.ibm.debug.spd.internal.dialogs.SQLExceptionDialog;
import com.ibm.debug.spd.internal.diagnose.DiagnoseManager;
import com.ibm.debug.spd.internal.infogetter.InfoGetter;
import com.ibm.debug.spd.internal.infogetter.InfoGetterFactory;
import com.ibm.icu.text.SimpleDateFormat;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.datatools.connectivity.IConnection;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.connectivity.ui.status.DatatoolsStatus;
import org.eclipse.datatools.modelbase.sql.datatypes.DataType;
import org.eclipse.datatools.modelbase.sql.datatypes.PredefinedDataType;
import org.eclipse.datatools.modelbase.sql.routines.Parameter;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.datatools.modelbase.sql.routines.impl.ParameterImpl;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.Launch;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.statushandlers.StatusAdapter;
import org.eclipse.ui.statushandlers.StatusManager;

/**
 * The delegate for the procedure debugger.
 * 
 */
public class SPDLaunchConfigurationDelegate implements ILaunchConfigurationDelegate, DiagnoseListener {
	/**
	 * Counter behind the connection IDs, shared by all instances; only getNextConnectionId reads
	 * or changes it, under the class lock.
	 */
	private static int fNextConnectionId = 1;

	/**
	 * Returns the current value and then advances it, so IDs run from "1" to "10000" and then
	 * start again. Example: with the counter at 10000 it returns "10000", the counter goes to
	 * 10001, exceeds the limit and is reset to 1.
	 */
	static synchronized String getNextConnectionId() {
		String result = String.valueOf(fNextConnectionId);
		fNextConnectionId++;
		if (fNextConnectionId > 10000) {
			fNextConnectionId = 1;
		}
		return result;
	}

	/**
	 * Set by initializeDebugger from the configuration; the UI job, the DB2 version checks and
	 * doDiagnose read it afterwards.
	 */
	ConnectionInfo conInfo = null;
	/**
	 * Created in initializeDebugger only after the session manager answered the ping; it stays
	 * null when initialization stops earlier.
	 */
	ClientSessionManager csm = null;
	/**
	 * Reset to false on every initializeDebugger call and passed to getDebugInfoString when the
	 * debug info string is built.
	 */
	boolean usePortMgr = false;

	/**
	 * Connection that runs the routine: either a new one from createConnection, or the connection
	 * info's shared connection when that returns null.
	 */
	Connection runner = null;
	SessionManagerWrapper smgrw = null;
	/**
	 * Written by initializeDebugger on the progress dialog's worker thread and read in the UI
	 * thread once the dialog's run call has returned.
	 */
	int initRC = 0;
	
	/**
	 * Creates an instance of this delegate.
	 */
	public SPDLaunchConfigurationDelegate() {
		// nothing for now
	}

	/**
	 * When this is called, it will instantiate the session manager to debug a previously chosen procedure.
	 * 
	 * @param configuration	this launch configuration
	 * @param mode ("debug", "run", or "profile")
	 */
	public ILaunch launch(ILaunchConfiguration configuration, String mode, IProgressMonitor monitor) 
			throws CoreException {
		// -- this is where attributes from prior dialog are retrieved.
		String project = configuration.getAttribute("com.ibm.debug.spd.launch.attrib.PROJECT", "");
		// The locator gets the PROJECT attribute, or "" when the configuration has none.
		SPDSourceLocator sourceLocator = new SPDSourceLocator(project);
		// The launch is always created in debug mode, whatever mode was passed, and is then filled
		// by the four-argument launch.
		ILaunch launch = new Launch(configuration, ILaunchManager.DEBUG_MODE, sourceLocator);
		launch(configuration, mode, launch, monitor);
		return launch;
	}

	/**
	 * Launches the procedure debugger.
	 * 
	 * @see org.eclipse.debug.core.model.ILaunchConfigurationDelegate#launch(org.eclipse.debug.core.ILaunchConfiguration, java.lang.String, org.eclipse.debug.core.ILaunch, org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch,
			IProgressMonitor monitor) throws CoreException {
		// Used as the monitor's task name once the lock below is taken.
		String loading = SPDMessages.SPDLaunchConfigurationMainTab_loading;
		// the routine debugger's locator finds the frames' routine files (also of a routine no project holds), not the
		// source lookup of the Source tab that the launch manager gave the launch
		launch.setSourceLocator(new SPDSourceLocator(configuration.getAttribute("com.ibm.debug.spd.launch.attrib.PROJECT", "")));
		
		SPDUtils.logText("\n\n\n\n\nSPDLaunchConfigurationDelegate.launch: Routine debugger is initializing... ************************************************************************************"); //$NON-NLS-1$
		SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: CODE LEVEL: 110525"); //$NON-NLS-1$

		// Copies the row-limit settings from the configuration into the plug-in preference store
		// (defaults true and 1000). The store is global, so the most recent launch sets the limit.
		final IPreferenceStore prefs = StoredProcedureDebugger.getDefault().getPreferenceStore();
		prefs.setValue("SPDPreferences.outputLimit", launch.getLaunchConfiguration().getAttribute(
				"com.ibm.debug.spd.launch.attrib.OUTPUT_ROW_LIMIT_BOOL", true));
		prefs.setValue("SPDPreferences.outputLimitValue", launch.getLaunchConfiguration().getAttribute(
				"com.ibm.debug.spd.launch.attrib.OUTPUT_ROW_LIMIT_VALUE", 1000));

		// Retrieve a desired procedure
		ClientSessionManagerController csmCtrl = ClientSessionManagerController.getInstance();
		// Lookup order: the controller's init routine, then the routine named by the
		// configuration, then the routine remembered from an earlier launch. The routine found
		// either way is remembered for later launches.
		Routine toDebug = csmCtrl.getInitRoutine();
		if (toDebug == null) {
			toDebug = DB2ToolingUtils.findRoutine(configuration);
		}
		if (toDebug != null) {
		    csmCtrl.setPreviousInitRoutine(toDebug);
		}

		if (toDebug == null) {
            // retrieve the previous init routine
		    toDebug = csmCtrl.getPreviousInitRoutine();
		}
		
        // No routine from any of the three sources: the error names the configured ROUTINENAME,
        // and no target is added to the launch.
        if (toDebug == null) {
            SPDUtils.displayErrorDialog(
                StoredProcedureDebugger.getDefault().getShell(),
                SPDMessages.SPDLaunchConfigurationMainTab_errorTitle,
                NLS.bind(
                    SPDMessages.SPDLaunchConfigurationMainTab_unableToFindSpecific,
                    new String[] { configuration.getAttribute("com.ibm.debug.spd.launch.attrib.ROUTINENAME", "") }));
            return;
        }

        // check routine's language
        SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: checking language..."); //$NON-NLS-1$
        // RoutineService fills the list. Each entry is converted by
        // convertConventionalLangguaString and compared with the routine's language, ignoring
        // case, and the first match ends the loop.
        ArrayList<String> langList = new ArrayList<String>();
        RoutineService.getInstance().getRoutineLanguage(langList);
        boolean foundLangSupport = false;
        Iterator<String> it = langList.iterator();
        while (it.hasNext()) {
            String tmp = it.next();
            String lang = SPDUtils.convertConventionalLangguaString(tmp);
            if (lang.equalsIgnoreCase(toDebug.getLanguage())) {
                foundLangSupport = true;
                break;
            }
        }
        // An unsupported language is only logged; no dialog appears and the launch gets no target.
        if (!foundLangSupport) {
            SPDUtils.logText(
                new StringBuilder("Cannot launch debugger for language='") //$NON-NLS-1$
                    .append(toDebug.getLanguage()).append("'") //$NON-NLS-1$
                    .toString());
            return;
        }

		// validateArgVector first gives one default entry per parameter. The saved list replaces
		// them only when setArgs accepts it, that is when its size equals the parameter count.
		// Example: for three parameters, a saved list of three replaces the defaults, while a
		// saved list of two keeps them.
		Vector<String> argVector = new Vector<String>();
		validateArgVector(toDebug, argVector);
		// the values saved on the main tab (Edit...), one per parameter, are the ones the routine runs with
		@SuppressWarnings("unchecked")
		List<String> argList = configuration.getAttribute("com.ibm.debug.spd.launch.attrib.ARGLIST", (List<String>) null); //$NON-NLS-1$
		if (setArgs(toDebug, argList)) {
			argVector.clear();
			argVector.addAll(argList);
		}
		if (argVector == null) {
			SPDUtils.displayErrorDialog(StoredProcedureDebugger.getDefault().getShell(),
					SPDMessages.SPDLaunchConfigurationMainTab_errorTitle, NLS.bind(
							SPDMessages.SPDLaunchConfigurationMainTab_unableToFindSpecific, new String[] { configuration
									.getAttribute("com.ibm.debug.spd.launch.attrib.ROUTINENAME", "") }));
			return;
		}
        
		SPDDebugTarget target;
        // The shared lock serializes reading the startup info and registering the target across
        // launches; the monitor gets 10 units.
        synchronized(StoredProcedureDebugger.SPDLaunchConfigurationDelegateLock) {
			if (monitor != null) {
				monitor.beginTask(loading, 10);
			}

			SPDStartupInfo startupInfo = startupInfoFactory(configuration);
			// Null means the DBURL attribute could not be read; the launch then ends without a
			// target.
			if (startupInfo == null) {
				return;
			}

			// The target is on the launch before initialization runs, so each failure path in
			// initializeDebugger terminates this same target.
			target = new SPDDebugTarget(startupInfo);
			target.setLaunch(launch);
			launch.addDebugTarget(target);
		}

		// the routine is loaded in a separate UI job
		final ILaunchConfiguration config = configuration;
		final Routine routine = toDebug;
		final SPDDebugTarget spdTarget = target;
		final Vector<String> procArgValues2 = argVector;

        SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: creating new UIJob...");
		UIJob job = new UIJob("SPDLaunch") {
			// Taken once, when the job is created. The same ID is passed to initializeDebugger,
			// where the client session manager is initialized with it, and then to newProcedure,
			// so the manager and the thread share it.
			String connectionId = SPDLaunchConfigurationDelegate.getNextConnectionId();
			
			@Override
			public IStatus runInUIThread(final IProgressMonitor monitor) {
				// Runs initializeDebugger on the dialog's worker thread, because the dialog below
				// is run with fork and cancel both true.
				IRunnableWithProgress op = new IRunnableWithProgress() {
					public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: launching debugger...");
						PerformanceTimer timer = SPDUtils.startPerformanceTrace("Start to initializeDebugger");
						SPDLaunchConfigurationDelegate.this.initRC = initializeDebugger(config, routine, spdTarget, procArgValues2, connectionId, monitor);
						SPDUtils.stopPerformanceTrace(timer,"End to initializeDebugger.");
					}
				};
                try {
                	// The dialog's run call blocks until the operation finishes, so initRC holds
                	// this launch's result when it is checked next.
                	ProgressMonitorDialog d = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
                    d.run(true, true, op);
					// A nonzero code is only logged here; initializeDebugger has already reported
					// the problem and terminated the target.
					if (SPDLaunchConfigurationDelegate.this.initRC != 0) {
						SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: Can't launch debugger with initRC: " + initRC);
					} else {
						// -- we are all set up and ready to step.
                        SPDThread thread = null;
                        // The new thread receives only the IN and INOUT values, picked out of the
                        // full per-parameter vector by findInputArgs.
                        thread = spdTarget.newProcedure(
                            SPDLaunchConfigurationDelegate.this.conInfo,
                            routine,
                            findInputArgs(routine, procArgValues2),
                            connectionId);

                        // Debug info string for this thread's connection, built by the client
                        // session manager created during initialization.
                        String debugInfo = SPDLaunchConfigurationDelegate.this.csm
                                .getDebugInfoString(
                                    thread.getConnectionId(),
                                    SPDLaunchConfigurationDelegate.this.usePortMgr);
                        SPDUtils.logText(
                            new StringBuilder(
                                "SPDLaunchConfigurationDelegate.launch: debugInfo: '") //$NON-NLS-1$
                                .append(debugInfo).append("'") //$NON-NLS-1$
                                .toString());

                        DB2Version db2Version = DB2Version
                                .getSharedInstance(SPDLaunchConfigurationDelegate.this.conInfo);
                        // z/OS servers (isDB390) at version 8 or lower get the debug info as three
                        // parts from getDebugInfoForzOSV8. Every other server gets the whole
                        // string set on the runner through setJCCClientDebugInfo.
                        if (db2Version.isDB390() && db2Version.isAtMost(8)) {
                            String[] parts = SPDLaunchConfigurationDelegate.this.csm
                                    .getDebugInfoForzOSV8(
                                        thread.getConnectionId());
                            DB2ToolingUtils.setJCCforV8zOS(
                                SPDLaunchConfigurationDelegate.this.runner,
                                parts[0],
                                parts[1],
                                parts[2]);
                        } else {
                            try {
                                monitor.subTask(NLS.bind(SPDMessages.ProgressMonitor_SetDebugInfo, new String[]{debugInfo}));
                                																
                                // false: the runner is no DB2 driver connection, so the
                                // debug info cannot be set
                                if (!DB2ToolingUtils.setJCCClientDebugInfo(
                                    SPDLaunchConfigurationDelegate.this.runner,
                                    debugInfo)) {
                                    SPDUtils.displayErrorDialog(
                                        StoredProcedureDebugger.getDefault()
                                            .getShell(),
                                        SPDMessages.SPDLaunchConfigurationMainTab_errorTitle,
                                        SPDMessages.SPDLaunchConfigurationMainTab_unableToSetDebugInfo);
                                    // After the dialog the job returns OK without starting the
                                    // manager threads or running the routine.
                                    return Status.OK_STATUS;
                                }
                            } catch (SQLException e) {
                                SPDUtils.logError(e);
                                
                                try {
                                	// On an SQL error the target is marked as having no debug
                                	// info, the exception is shown, and the thread is removed
                                	// before the target is terminated.
                                	spdTarget.setDebuggeeRunnerDebugInfoSet(false);
                                    SQLExceptionDialog dialog = new SQLExceptionDialog(
                                        SPDUtils.getShell(), e);
									dialog.open();
                                	spdTarget.removeThread(thread, thread.getConnectionId());
                                	spdTarget.terminate();
								} catch (DebugException e1) {
									SPDUtils.logError(e1);
								}
                                // no need to display more messages here since
                                // the debuggee program is not launched yet
                                return Status.OK_STATUS;
                            }
                            // Marked as set only after setJCCClientDebugInfo returned true without
                            // an exception.
                            spdTarget.setDebuggeeRunnerDebugInfoSet(true);
						}

                        // The manager's protocol version picks the thread pair: the classic
                        // receiver and sender below 4.0, the V4 variants from 4.0 on. In both
                        // cases the receiver is started before the sender.
                        if (!SPDLaunchConfigurationDelegate.this.csm
                            .isPSMDVersion40orHigher()) {
                            SPDLaunchConfigurationDelegate.this.smgrw
                                .startReceiverThread(
                                    SPDLaunchConfigurationDelegate.this.csm);
                            SPDLaunchConfigurationDelegate.this.smgrw
                                .startSenderThread(
                                    SPDLaunchConfigurationDelegate.this.csm);
                        } else {
                            SPDLaunchConfigurationDelegate.this.smgrw
                                .startReceiverThreadV4(
                                    SPDLaunchConfigurationDelegate.this.csm);
                            SPDLaunchConfigurationDelegate.this.smgrw
                                .startSenderThreadV4(
                                    SPDLaunchConfigurationDelegate.this.csm);
                        }

                        // A RoutineRunner registered with the controller takes over execution,
                        // using the thread's connection info and the target's runner; without one
                        // the thread runs the routine itself.
                        RoutineRunner routineRunner = ClientSessionManagerController
                            .getInstance().getRoutineRunner();
                        if (routineRunner == null) {
							thread.runRoutine();
						} else {
                            routineRunner.run(thread.getConnectionInfo(),
                                thread.getSPDDebugTarget().getDebuggeeRunner());
						}
					}
                    return Status.OK_STATUS;
                } catch (Exception e) {
                    SPDUtils.logError(e);
                    return Status.OK_STATUS;
                }
             }

		// Returns 0 when the session is ready. Otherwise it returns one of these codes: -9908 when
		// the routine is not debuggable, -9900 when the session manager cannot start, -9909 on
		// cancel, -9911 when the manager cannot debug PL/SQL, -9910 on a VerifyError, or the
		// failing code from the ping. Exceptions other than VerifyError are logged, the target is
		// terminated and -1 is returned.
		final int initializeDebugger(ILaunchConfiguration config, Routine routine, SPDDebugTarget spdTarget,
				Vector<String> procArgValues2, String connectionId, final IProgressMonitor monitor) {
            try {

                // Progress is counted out of 100; the steps below report 10, 10, 20, 10 and 10
                // units.
                monitor
                .beginTask(
                    NLS.bind(
                        SPDMessages.ProgressMonitor_InitDebugSession,
                        new String[] {}), 100);

                ClientSessionManagerController csmCtrl = ClientSessionManagerController
                        .getInstance();
                
                int rc;
                
				monitor.subTask(NLS
						.bind(SPDMessages.ProgressMonitor_GetConnectionInfo, new String[] {}));
                // Obtain a connection info for this launch configuration.
                SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: getting conInfo...");

				// Stored in the field so that the UI job, handleErrorStatus and doDiagnose use the
				// same connection info.
				conInfo = DB2ToolingUtils.getConnectionInfo(config);
				monitor.worked(10);
                routine.getClass().getName();
                // With no InfoGetter for this connection and routine, the debuggability check is
                // skipped and initialization goes on.
                InfoGetter igetter = InfoGetterFactory.getInstance(conInfo,
                        routine);
                if (igetter != null) {
                    igetter.execute();
                    if (igetter.isDebuggable() == false) {
                        spdTarget.terminate();
                        SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: The routine is not debuggable.");
                        
                        StoredProcedureDebugger
                                .reportError(SPDMessages.ErrorDialog_currentSPNotDeployed);
                        return -9908;
                    }
                }

                // The hidden workspace project from SPDUtils.getProject is created when missing,
                // then opened and hidden on every launch.
                SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: creating temp project if not exist..."); //$NON-NLS-1$
				IProject project = SPDUtils.getProject();
				if (! project.exists()) {
					project.create(null); 
				}
				project.open(null);
				project.setHidden(true);

                SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: get SessionManagerWrapper."); //$NON-NLS-1$
                // The controller keeps one wrapper per connection info; the failure paths below
                // remove it so that a later launch gets a new one.
                SPDLaunchConfigurationDelegate.this.smgrw = csmCtrl.getSessionManagerWrapper(conInfo);

                SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: starting session manager if not up..."); //$NON-NLS-1$
                // Any nonzero start code terminates the target, drops the wrapper from the
                // controller and is reported as -9900.
                rc = SPDLaunchConfigurationDelegate.this.smgrw.startSessionManager(monitor);
                if (rc != 0) {
                    SPDUtils.logText("Cannot start session manager."); //$NON-NLS-1$
                    spdTarget.terminate();
                    csmCtrl.removeSessionManagerWrapper(SPDLaunchConfigurationDelegate.this.smgrw.getId());

                    return -9900;
                }

                //
                // Stop creating a client session manager if the client
                // session manager is canceled by user prior to pinging session
                // manager
                monitor.worked(10);
                // Checked before pinging, so a cancel in the dialog skips the ping; an exception
                // from terminate is ignored here.
                if (monitor.isCanceled()) {
                    try {
                        spdTarget.terminate();
                    } catch (DebugException e) {
                    }
                    return -9909;
                }

                SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: pinging session manager..."); //$NON-NLS-1$
                // Refreshes the wrapper's port before the ping, so the ping and the error text
                // below use the current port.
                SPDLaunchConfigurationDelegate.this.smgrw.updatePort();

                ErrorMessage emsg = SPDLaunchConfigurationDelegate.this.smgrw.pingSessionManager(monitor);
                rc = emsg.getRc();
                // Both 0 and SM_STARTED_SUCCESSFULLY go on to selfSocketPortCheck, whose result
                // replaces rc and can still turn the step into a failure.
                if (rc == 0
                        || rc == ClientSessionManager.SM_STARTED_SUCCESSFULLY) {
                    rc = SPDLaunchConfigurationDelegate.this.smgrw.selfSocketPortCheck();
                }

                if (rc != 0
                        && rc != ClientSessionManager.SM_STARTED_SUCCESSFULLY) {
                    SPDUtils.logText("Cannot ping session manager."); //$NON-NLS-1$
                    // -9906 reports the wrapper's IP and port as "ip:port" and raises a status;
                    // -9814 and -440 raise a status with their own code; -9907 raises none; any
                    // other code raises a status with -9905. The original rc is still returned.
                    // Example: rc -12 shows a -9905 status, but the method returns -12.
                    if (rc == -9906) {
                        String id = SPDLaunchConfigurationDelegate.this.smgrw.getIP() + ":" + SPDLaunchConfigurationDelegate.this.smgrw.getPort(); //$NON-NLS-1$
                        StoredProcedureDebugger.reportError(NLS.bind(
                            SPDMessages.PingSessionMessager6,
                            new String[] { id }));

                        SessionManagerException statusException = new SessionManagerException(
                            -9906);
                        handleErrorStatus(statusException, conInfo);
                    } else if (rc == -9814) {
                        SessionManagerException statusException = new SessionManagerException(
                            -9814);
                        handleErrorStatus(statusException, conInfo);
                    } else if (rc == -440) {
                        SessionManagerException statusException = new SessionManagerException(
                            -440);
                        handleErrorStatus(statusException, conInfo);
                    } else if (rc == -9907) {
                        // no status is reported for this code
                    } else {
                        SessionManagerException statusException = new SessionManagerException(
                            -9905);
                        handleErrorStatus(statusException, conInfo);
                    }
                    // The builtin manager's wrapper has the ID "builtinId." plus the port
                    // preference (for example "builtinId.4553" for a port setting of 4553); that
                    // wrapper stays registered and every other one is removed.
                    String id = "builtinId." //$NON-NLS-1$
                        + prefs
                            .getString("SPDPreferences.builtinSessionManagerPort");
                    if (!id.equals(SPDLaunchConfigurationDelegate.this.smgrw.getId())) {
                        csmCtrl.removeSessionManagerWrapper(SPDLaunchConfigurationDelegate.this.smgrw.getId());
                    }
                    try {
                        spdTarget.terminate();
                    } catch (DebugException e) {
                    }
                    return rc;
                }

                // The client manager works on a copy of the wrapper, and the wrapper's PSMD
                // version is copied to it so that the version checks below and in the UI job can
                // be answered.
                SPDLaunchConfigurationDelegate.this.csm = csmCtrl.createClientSessionManager(SPDLaunchConfigurationDelegate.this.smgrw
                    .createWorkingCopy());
                SPDLaunchConfigurationDelegate.this.csm.setPSMDVersion(SPDLaunchConfigurationDelegate.this.smgrw.getPsmdVersion());
                // A manager below 3.1 cannot debug PL/SQL. Procedures are rejected when their
                // dialect is PL/SQL or their language is exactly "PL/SQL"; functions are rejected
                // on the dialect only. Both return -9911.
                if (!SPDLaunchConfigurationDelegate.this.csm.isPSMDVersion31orHigher()) {
                    if (routine instanceof DB2Procedure) {
                        if (((DB2Procedure) routine).getDialect() == SourceDialect.PLSQL_LITERAL
                            || ((DB2Procedure) routine).getLanguage().equals(
                                "PL/SQL")) { //$NON-NLS-1$
                            StoredProcedureDebugger
                                    .reportError(SPDMessages.ErrorDialog_inCompatibleManager);
                            try {
                                spdTarget.terminate();
                            } catch (DebugException e) {
                            }
                            return -9911;
                        }
                    } else if (routine instanceof DB2UserDefinedFunction) {
                        if (((DB2UserDefinedFunction) routine).getDialect() == SourceDialect.PLSQL_LITERAL) {

                            StoredProcedureDebugger
                                    .reportError(SPDMessages.ErrorDialog_inCompatibleManager);
                            try {
                                spdTarget.terminate();
                            } catch (DebugException e) {
                            }
                            return -9911;
                        }
                    }
                }
				monitor.worked(20);

				// Stop creating a client session manager 
				// if the client session manager is canceled by user prior to pinging session manager
				if(monitor.isCanceled())
				{
					// This terminate is not wrapped in its own try, so a DebugException here
					// reaches the general catch and yields -1 instead of -9909.
					spdTarget.terminate();
					return -9909;								
				}
				
				usePortMgr = false;		
				DB2Version db2Version = DB2Version.getSharedInstance(conInfo);
				
                if ("Java".equalsIgnoreCase(routine.getLanguage()) //$NON-NLS-1$
                        && SPDLaunchConfigurationDelegate.this.smgrw instanceof SessionManagerWrapperForBuiltinMgr
                        && db2Version.isUNO()) {
					db2Version.isAtLeast(9, 7, 2);
                }
					
				// For DB2 for i servers the Java home is updated through DB2iJavaHome before the
				// client manager is initialized.
				if (db2Version.isDB400()) {
                    DB2iJavaHome javaHome = new DB2iJavaHome(conInfo);
                    javaHome.updateJavaHome();
                }

                SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: ClientSessionManager is created."); //$NON-NLS-1$
                // The connection info goes to the client manager before the target is linked to
                // it; initialize then uses the same connection ID that newProcedure receives
                // later.
                SPDLaunchConfigurationDelegate.this.csm.setConnectionInfo(conInfo);
                spdTarget.setClientSessionManager(SPDLaunchConfigurationDelegate.this.csm, connectionId);
                SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: initializing client manager..."); //$NON-NLS-1$
				monitor.subTask(NLS.bind(SPDMessages.ProgressMonitor_InitClient,
						new String[] {}));
                SPDLaunchConfigurationDelegate.this.csm.initialize(connectionId, routine);
                
                monitor.worked(10);
                
				// cancel is pressed..
				if(monitor.isCanceled())
				{
					try{
					spdTarget.terminate();
					return -9909;								
					}
					catch (DebugException e) {
					return -9909;
					}
				}
                
                // Debug options are registered explicitly only for managers below protocol 4.0.
                if (!SPDLaunchConfigurationDelegate.this.csm.isPSMDVersion40orHigher()) {
                    SPDLaunchConfigurationDelegate.this.csm.registerDebugOptions();
                }
				monitor.subTask(NLS.bind(SPDMessages.ProgressMonitor_GetConnection,
						new String[] {}));

				//  -- try to get a connection before launching the thread.
                SPDUtils.logText("SPDLaunchConfigurationDelegate.launch: creating runner connection..."); //$NON-NLS-1$
                // Only a connection created here is marked for closing; the shared connection of
                // the connection info is handed to the target with needToClose false.
                boolean needToClose = false;
				SPDLaunchConfigurationDelegate.this.runner = DB2ToolingUtils.createConnection(conInfo);

				if (SPDLaunchConfigurationDelegate.this.runner != null) {
                    needToClose = true;
                } else {
					SPDLaunchConfigurationDelegate.this.runner = conInfo.getSharedConnection();
                    needToClose = false;
				}
				spdTarget.setDebuggeeRunner(runner, needToClose);
				monitor.worked(10);
				monitor.done();

			} catch (ArrayIndexOutOfBoundsException e) {
                // An index out of range during initialization is logged as too few input
                // arguments; the target is terminated, terminate errors are ignored, and -1 is
                // returned.
                SPDUtils.logError(e);
                SPDUtils
                    .logText("Not enough input arguments in 'configuration'."); //$NON-NLS-1$
                try {
					spdTarget.terminate();
				} catch (DebugException e1) {
				}
				return -1;
			} catch (VerifyError e) {
                // VerifyError is an Error, so the Exception catch below would not catch it; its
                // message is shown to the user and -9910 is returned.
                StoredProcedureDebugger.reportError(e.getMessage());
                try {
					spdTarget.terminate();
				} catch (DebugException e1) {
				}
				return -9910;
            } catch (Exception e) {
                // Every other exception is logged and printed, the target is terminated, and -1 is
                // returned.
                SPDUtils.logError(e);
				e.printStackTrace();
				System.out.println("110810"); //$NON-NLS-1$
                try {
					spdTarget.terminate();
				} catch (DebugException e1) {
				}
				return -1;
            }
            return 0;
		}
        };
		
		//UI job is required
		job.schedule();
	}
	
	/**
	 * Return a new SPDStartupInfo object that is constructed based on the information
	 * stored in the configuration.
	 * @param configuration  a launch configuration
	 * @return a new SPDStartupInfo object, or null if the configuration cannot be read
	 */
	private SPDStartupInfo startupInfoFactory(ILaunchConfiguration configuration) {
		try {
			// When the configuration has no DBURL, the startup info gets "jdbc:db2:sample".
			return new SPDStartupInfo(configuration.getAttribute(
					"com.ibm.debug.spd.launch.attrib.DBURL",
					"jdbc:db2:sample"));
		} catch (CoreException e) {
			SPDUtils.logError(e);
			return null;
		}
	}
	
	/**
	 * Keeps the values at the positions of IN and INOUT parameters, in parameter order. Example:
	 * parameters (IN a, OUT b, INOUT c) with values ["1", null, "x"] give ["1", "x"]. The vector
	 * needs an entry for each parameter, otherwise elementAt throws
	 * ArrayIndexOutOfBoundsException, and each parameter must be a ParameterImpl for the cast.
	 */
	final String[] findInputArgs(Routine routine, Vector<String> valueVector){
        EList<Parameter> parms = routine.getParameters();
        if(parms == null|| parms.isEmpty()){
            return new String[0];
        }else{
            Vector<String> out = new Vector<String>(parms.size());
            for(int i = 0 ; i<parms.size(); i++){
                ParameterImpl parm =(ParameterImpl) parms.get(i);
                int mode = parm.getMode().getValue();
                // IN or INOUT parameter
                if(mode == 0 || mode == 2){
                    out.add(valueVector.elementAt(i));
                }
            }
            return out.toArray(new String[out.size()]);
        }
	}
	
	/**
	 * Hands the values saved on the main tab, one per parameter, to the routine's input parameters
	 * (the run view shows and runs those); false when none are saved for its parameters.
	 */
	public static boolean setArgs(Routine routine, List<String> argList) {
		// Rejects a null list or one whose size differs from the parameter count, without changing
		// anything. Otherwise every parameter whose mode value is not 1 gets its value in the
		// ModelTracker.
		EList<Parameter> parms = routine.getParameters();
		if (argList == null || argList.size() != parms.size())
			return false;
		for (int i = 0; i < argList.size(); i++)
			if (parms.get(i).getMode().getValue() != 1) // not OUT
				ModelTracker.setParmValue(parms.get(i), new ParameterValue(argList.get(i)));
		return true;
	}

	/**
	 * Fills the given vector with an initial value for each input parameter
	 * and null for each output parameter.
	 * 
	 * @param toDebug routine to debug
	 * @param argVector
	 */
	private void validateArgVector(Routine toDebug, Vector<String> argVector) {
        if (toDebug == null)
            return;
        // One entry is added for each OUT parameter and for each named IN or INOUT parameter, in
        // the order of the routine's parameter list.
        EList<Parameter> args = toDebug.getParameters();

        int index = 0;
        for (ListIterator<Parameter> argsIterator = args.listIterator(); argsIterator.hasNext();) {
            Parameter parm = argsIterator.next();
            String defaultValue = null;
            int modeValue = parm.getMode().getValue();
            // IN or INOUT parameter
            if (modeValue == 0 || modeValue == 2) {
                String name = parm.getName();

                if (name != null) {
                    // The default depends on the parameter's data type, as computed by
                    // createInitialSetting.
                    defaultValue = createInitialSetting(parm.getDataType());
                    argVector.add(defaultValue);
                }
            } else {
                // OUT parameters get a null placeholder so that entries keep the positions of
                // their parameters, which findInputArgs relies on.
                argVector.add(null);
            }

            index++;
        }

		return;
	}
	
	/**
	 * Creates an initial argument value for the data type.
	 * 
	 * @param rdbType	the data type of the parameter
	 * @return			the initial value as a string
	 */
	private String createInitialSetting(DataType rdbType) {
		// Stays "" for a null data type, a type that is not a PredefinedDataType, and any
		// primitive value not listed below.
		String s = ""; //$NON-NLS-1$
		int metaDefinedType;
		Date currentTime;
		SimpleDateFormat formatter;

		if ((rdbType != null) && (rdbType instanceof PredefinedDataType)) {
			// The cases compare the getValue() number of the type's primitive type.
			metaDefinedType = ((PredefinedDataType) rdbType).getPrimitiveType().getValue();
			currentTime = new Date();

			switch (metaDefinedType) {
			// numeric, decimal and floating point types
			case 9:
			case 10:
			case 14:
			case 15:
			case 16:
				s = "0.0"; //$NON-NLS-1$
				break;
			// integer types
			case 11:
			case 12:
			case 13:
			    s = "0"; //$NON-NLS-1$
				break;
			// boolean
			case 17:
				s = "T"; //$NON-NLS-1$
				break;
			// date
			case 18:
				formatter = new SimpleDateFormat("yyyy-MM-dd");
				// Filled only when the default locale equals Locale.US exactly; en_GB, for
				// example, fails the equals check and gets "".
				if (Locale.getDefault().equals(Locale.US)) {
					s = formatter.format(currentTime);
				} else {
					s = ""; //$NON-NLS-1$
				}
				break;
			// time
			case 19:
				// "HH" is the 24-hour clock, so 14:05:09 stays "14:05:09".
				formatter = new SimpleDateFormat("HH:mm:ss");
				if (Locale.getDefault().equals(Locale.US)) {
					s = formatter.format(currentTime);
				} else {
					s = ""; //$NON-NLS-1$
				}
				break;
			// timestamp
			case 20:
				// Date and time are joined by "-" and separated by "." here, with six
				// fractional-second letters after the seconds; outside the US locale the value is
				// "".
				formatter = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss.SSSSSS");
				if (Locale.getDefault().equals(Locale.US)) {
					s = formatter.format(currentTime);
				} else {
					s = ""; //$NON-NLS-1$
				}
				break;
			default:
			}
		}

		return (s);
	}
	
    /**
     * Wraps the exception in a DatatoolsStatus named "com.ibm.debug.spd.status1" that carries the
     * profile of the connection info, with the connection info cast to IConnection. It then hands
     * the status to a DebuggerStatusHandler with the LOG, SHOW and BLOCK flags, passing this
     * delegate as the DiagnoseListener.
     */
    final void handleErrorStatus(SessionManagerException sme,
            ConnectionInfo conInfo) {
        IStatus datatoolsStatus = new DatatoolsStatus(IStatus.ERROR,
            StoredProcedureDebugger.getDefault().getBundle()
                .getSymbolicName(), sme, conInfo.getConnectionProfile(),
            (IConnection) conInfo);
        ((DatatoolsStatus) datatoolsStatus).setName("com.ibm.debug.spd.status1");
        DebuggerStatusHandler dsh = new DebuggerStatusHandler();
        dsh
                .handle(new StatusAdapter(datatoolsStatus), StatusManager.LOG
                        | StatusManager.SHOW | StatusManager.BLOCK, this);
    }

    /**
     * @see com.ibm.datatools.core.status.ui.dialogs.debugger.DiagnoseListener#doDiagnose()
     */
    public HashMap<String, List<String>> doDiagnose() {
        SPDUtils
			.logText("Start to doDiagnose in SPDLaunchConfigurationDelegate.java");
		// Diagnoses with the connection info, client manager and wrapper left by the most recent
		// initializeDebugger; csm is still null when initialization stopped before it was created.
		return DiagnoseManager.getInstance().diagnose(conInfo, csm, smgrw);
	}
}
