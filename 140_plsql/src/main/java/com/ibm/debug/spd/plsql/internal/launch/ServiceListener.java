package com.ibm.debug.spd.plsql.internal.launch;

import com.ibm.datatools.routines.dbservices.ActionEvent;
import com.ibm.datatools.routines.dbservices.BuildActionEvent;
import com.ibm.datatools.routines.dbservices.ExcuteAfterRunStatementActionEvent;
import com.ibm.datatools.routines.dbservices.ExcuteBeforeRunStatementActionEvent;
import com.ibm.datatools.routines.dbservices.IActionListener;
import com.ibm.datatools.routines.dbservices.IRoutineServices;
import com.ibm.datatools.routines.dbservices.RunActionEvent;
import com.ibm.debug.spd.plsql.internal.core.SPDThread;
import com.ibm.debug.spd.plsql.internal.core.SPDUtils;

/**
 * Listens for the completion/termination of a debug request.
 */
public class ServiceListener implements IActionListener {

	// ----- Member variables -----

	protected IRoutineServices fServices = null;
	protected SPDThread fParentThread = null;
	
	// ----- Methods -----
	
	/**
	 * Constructor. Save the parent thread and service objects.
	 * @param thread
	 * @param services
	 */
	public ServiceListener(SPDThread thread, IRoutineServices services) {
		// Neither argument is checked, and doCleanup dereferences the thread.
		fParentThread = thread;
		fServices = services;
	}
	
	/**
	 * When debuggee finish running, clean up the run.
	 */
	public void actionCompleted(Object sender, ActionEvent eventInfo) {
		
		// Run storable routine
		if (eventInfo instanceof RunActionEvent) {
			// The listener is removed on every run event, whatever its code, so later events from
			// this service never reach it.
			fServices.removeListener(this);
			// 2: completed, 4 and 6: failed
			if (eventInfo.getActionEventCode() == 2) {
				SPDUtils.logText("ServiceListener.actionCompleted() told debuggee finished running"); //$NON-NLS-1$
				doCleanup();
			} else if ((eventInfo.getActionEventCode() == 4) ||
				(eventInfo.getActionEventCode() == 6)) {
				SPDUtils.logText("ServiceListener.actionCompleted() told debuggee failed to run"); //$NON-NLS-1$
				doCleanup();
			}
		} 
		// Build runnable routine
		else if ((eventInfo instanceof BuildActionEvent)) {
		} 
		// Run before statement
		else if ((eventInfo instanceof ExcuteBeforeRunStatementActionEvent)) { 
		} 
		// Run after statement
		else if ((eventInfo instanceof ExcuteAfterRunStatementActionEvent)) { 
		} 
		// Run runnable routine 
		else {
			// This branch handles any other event type. Codes 2 and 4 clean up and other codes are
			// ignored, and the listener is not removed on this path.
			if (eventInfo.getActionEventCode() == 2) {
				SPDUtils.logText("ServiceListener.actionCompleted() told debuggee finished running"); //$NON-NLS-1$
				doCleanup();
			} else if (eventInfo.getActionEventCode() == 4) {
				SPDUtils.logText("ServiceListener.actionCompleted() told debuggee failed to run"); //$NON-NLS-1$
				doCleanup();
			}
		}
	}

	public void actionStatusChanged(ActionEvent eventInfo) {
		// Not currently interested in these events.
	}
	
	/**
	 * Clean up the debugger after the debuggee has finished running.
	 */
	private void doCleanup() {
		// Both steps run on success and on failure alike.
		fParentThread.doCleanup();
		fParentThread.closeRunner();
	}
}
