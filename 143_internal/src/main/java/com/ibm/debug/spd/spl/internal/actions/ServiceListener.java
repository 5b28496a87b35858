/*
 * Listens for routine service events and, when the debuggee's run completes or fails, has the
 * owning debug thread clean up and close its runner. Run events also unregister the listener,
 * while other events are filtered by type before their codes are checked.
 */
package com.ibm.debug.spd.spl.internal.actions;

import com.ibm.datatools.routines.dbservices.ActionEvent;
import com.ibm.datatools.routines.dbservices.BuildActionEvent;
import com.ibm.datatools.routines.dbservices.ExcuteAfterRunStatementActionEvent;
import com.ibm.datatools.routines.dbservices.ExcuteBeforeRunStatementActionEvent;
import com.ibm.datatools.routines.dbservices.IActionListener;
import com.ibm.datatools.routines.dbservices.IRoutineServices;
import com.ibm.datatools.routines.dbservices.RunActionEvent;
import com.ibm.debug.spd.internal.core.SPDDebugTarget;
import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.core.SPDUtils;

public class ServiceListener implements IActionListener {

	protected IRoutineServices fServices = null;
	protected SPDThread fParentThread = null;

	public ServiceListener(SPDThread thread, IRoutineServices services) {
		fParentThread = thread;
		fServices = services;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.datatools.routines.dbservices.IActionListener#actionCompleted
	 * (java.lang.Object,
	 * com.ibm.datatools.routines.dbservices.ActionEvent)
	 */
	@Override
	public void actionCompleted(Object object, ActionEvent eventInfo) {
		// need to make sure this is something that we care about
		// event codes: 2 = completed, 4 = failed, 6 = failed for run events
		if (eventInfo instanceof RunActionEvent) {
			// The listener is removed on any run event, even one whose code triggers no cleanup,
			// so later events no longer reach it.
			fServices.removeListener(this);
			if ( eventInfo.getActionEventCode() == 2 ) {
				SPDUtils.logText("ServiceListener.actionCompleted() told debuggee finished running");
				doCleanup();
			} else if (eventInfo.getActionEventCode() == 4
					|| eventInfo.getActionEventCode() == 6) {
				SPDUtils.logText("ServiceListener.actionCompleted() told debuggee failed to run");
				doCleanup();
			}
		} else if ( ! (eventInfo instanceof BuildActionEvent ||
				  	   eventInfo instanceof ExcuteBeforeRunStatementActionEvent ||
			    	   eventInfo instanceof ExcuteAfterRunStatementActionEvent  )) {
			// Events other than build and before/after-run statement events trigger cleanup only
			// on codes 2 and 4, and the listener stays registered.
			if (eventInfo.getActionEventCode() == 2) {
				SPDUtils.logText("ServiceListener.actionCompleted() told debuggee finished running");
				doCleanup();
			} else if (eventInfo.getActionEventCode() == 4) {
				SPDUtils.logText("ServiceListener.actionCompleted() told debuggee failed to run");
				doCleanup();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.datatools.routines.dbservices.IActionListener#actionStatusChanged
	 * (com.ibm.datatools.routines.dbservices.ActionEvent)
	 */
	@Override
	public void actionStatusChanged(ActionEvent eventInfo) {
		// ignore
	}

	/**
	 * Thread cleanup runs before the runner is closed. This can be reached more than once if
	 * several non-run events arrive, because the listener is not removed on that path.
	 */
	private void doCleanup() {
		fParentThread.doCleanup();
		fParentThread.closeRunner();
		SPDDebugTarget parent = (SPDDebugTarget) fParentThread.getParent();
	}

}
