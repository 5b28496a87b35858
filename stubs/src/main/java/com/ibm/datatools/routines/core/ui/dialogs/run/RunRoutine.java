// Stand-in for the data tools' routine run view (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.core.ui.dialogs.run;

import java.sql.Connection;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.datatools.sqltools.result.OperationCommand;
import org.eclipse.datatools.sqltools.result.ResultsViewAPI;
import org.eclipse.swt.widgets.Shell;

import com.ibm.datatools.routines.dbservices.ActionEvent;
import com.ibm.datatools.routines.dbservices.IActionListener;
import com.ibm.datatools.routines.dbservices.IRoutineServices;
import com.ibm.datatools.routines.dbservices.RunActionEvent;
import com.ibm.datatools.routines.dbservices.RunOptions;
import com.ibm.datatools.routines.dbservices.Services;

/**
 * Runs a routine on a given connection through the routine services. Showing the run view asks for
 * the routine's input values (cancelling it cancels the run), lists the run in the SQL Results view
 * and runs the routine with the default options; the run's entry shows its parameters once it ends.
 */
public class RunRoutine implements IActionListener {

	private static final Map<Routine, RunOptions> runProfiles = new WeakHashMap<Routine, RunOptions>();

	protected Routine routine;
	private final ConnectionInfo connectionInfo;
	private final Connection runner;

	/** Options of the run a subclass prepares itself (see {@link #RunRoutine()}). */
	protected RunOptions rOptions;
	/** Services a subclass runs the routine with; it hears their events as listener. */
	protected IRoutineServices services;
	/** Results view entries of the run and of the statements before and after it. */
	protected OperationCommand outItem;
	protected OperationCommand beforeRunOutItem;
	protected OperationCommand afterRunOutItem;
	private boolean debugging;
	private boolean cancelled;

	/**
	 * For subclasses that pick the routine, the connection and the options themselves.
	 */
	protected RunRoutine() {
		this(null, null, null);
	}

	public RunRoutine(Routine routine, ConnectionInfo connectionInfo, Connection runner) {
		this.routine = routine;
		this.connectionInfo = connectionInfo;
		this.runner = runner;
	}

	/**
	 * Keeps the run options chosen in the settings dialog for the routine's next runs (this
	 * session only).
	 */
	public static synchronized void saveRunProfile(Routine routine, RunSettingDialog dialog) {
		if (dialog.getRunOptions() != null)
			runProfiles.put(routine, dialog.getRunOptions());
	}

	public static synchronized RunOptions getRunProfile(Routine routine) {
		return runProfiles.get(routine);
	}

	public Routine getRoutine() {
		return routine;
	}

	public void setDebugging(boolean debugging) {
		this.debugging = debugging;
	}

	public boolean isDebugging() {
		return debugging;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Runs the given routine (see {@link #showRunView(Shell)}).
	 */
	public void showRunView(Shell shell, Routine r) {
		routine = r;
		showRunView(shell);
	}

	public void showRunView(Shell shell) {
		if (!routine.getInputParameters().isEmpty()) {
			RunDialog dialog = new RunDialog(shell, debugging ? "DEBUG" : "RUN", routine); //$NON-NLS-1$ //$NON-NLS-2$
			dialog.open();
			cancelled = !dialog.isOK();
			if (cancelled)
				return;
		}
		outItem = new OperationCommand(debugging ? OperationCommand.ACTION_DEBUG : OperationCommand.ACTION_RUN, routine.getName(), routine.getName(),
				connectionInfo.getConnectionProfile().getName(), connectionInfo.getDatabaseName());
		ResultsViewAPI.getInstance().createNewInstance(outItem, null);
		RunOptions options = new RunOptions();
		options.setDebug(debugging);
		runWithOptions(this, options);
	}

	/**
	 * Subclasses decide how the run is started; by default it runs in a thread of its own.
	 */
	protected void runWithOptions(RunRoutine runRoutine, final RunOptions runOptions) {
		Runner.runInThread(new Runnable() {
			public void run() {
				RunRoutine.this.run(runOptions);
			}
		});
	}

	/**
	 * Runs the routine on the runner connection (or the profile's shared one) in this thread.
	 */
	public void run(RunOptions runOptions) {
		Services services = new Services(connectionInfo, routine);
		services.addListener(this);
		if (runner != null)
			services.setMyConnection(runner);
		runOptions.setDoInSeparateThread(false);
		try {
			services.run(runOptions);
		} catch (Exception e) {
			// a failed run is reported by the services as a failed run event
		}
	}

	/**
	 * Takes over the settings of the routine's last run (see {@link #saveRunProfile}) into the
	 * options prepared for this run.
	 */
	protected void setRunParamListToOptions() {
		RunOptions saved = getRunProfile(routine);
		if (saved == null || rOptions == null)
			return;
		if (saved.getCurrentSchema() != null)
			rOptions.setCurrentSchema(saved.getCurrentSchema());
		if (saved.getCurrentPath() != null)
			rOptions.setCurrentPath(saved.getCurrentPath());
		if (saved.getCurrentPackageset() != null)
			rOptions.setCurrentPackageset(saved.getCurrentPackageset());
	}

	/**
	 * Shows how the services' run ended (with the database's message when it failed), and its parameters, on the
	 * results view entry of the run.
	 */
	public void actionCompleted(Object object, ActionEvent eventInfo) {
		if (outItem == null || !(eventInfo instanceof RunActionEvent))
			return;
		int status;
		switch (eventInfo.getActionEventCode()) {
		case ActionEvent.SUCCEEDED:
			status = OperationCommand.STATUS_SUCCEEDED;
			break;
		case ActionEvent.CANCELLED:
			status = OperationCommand.STATUS_TERMINATED;
			break;
		default:
			status = OperationCommand.STATUS_FAILED;
		}
		if (((RunActionEvent) eventInfo).getMessage() != null)
			ResultsViewAPI.getInstance().appendStatusMessage(outItem, ((RunActionEvent) eventInfo).getMessage());
		ResultsViewAPI.getInstance().showParameters(outItem, ((RunActionEvent) eventInfo).getParameters());
		ResultsViewAPI.getInstance().updateStatus(outItem, status);
	}

	public void actionStatusChanged(ActionEvent eventInfo) {
		if (outItem != null)
			ResultsViewAPI.getInstance().updateStatus(outItem, OperationCommand.STATUS_RUNNING);
	}
}
