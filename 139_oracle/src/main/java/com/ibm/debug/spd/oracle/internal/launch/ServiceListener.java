/*
 * Watches routine-service events for a debug thread and tears down the thread's runner once the
 * debuggee run ends. actionCompleted is the only callback that does anything. On a run event it
 * unregisters itself, and for codes it logs as finished or failed it calls doCleanup, which cleans
 * up the parent thread and then closes its runner.
 */
package com.ibm.debug.spd.oracle.internal.launch;

import com.ibm.datatools.routines.dbservices.ActionEvent;
import com.ibm.datatools.routines.dbservices.BuildActionEvent;
import com.ibm.datatools.routines.dbservices.ExcuteAfterRunStatementActionEvent;
import com.ibm.datatools.routines.dbservices.ExcuteBeforeRunStatementActionEvent;
import com.ibm.datatools.routines.dbservices.IActionListener;
import com.ibm.datatools.routines.dbservices.IRoutineServices;
import com.ibm.datatools.routines.dbservices.RunActionEvent;
import com.ibm.debug.spd.oracle.internal.core.SPDThread;
import com.ibm.debug.spd.oracle.internal.core.SPDUtils;

public class ServiceListener implements IActionListener
{
	protected IRoutineServices fServices = null;
	protected SPDThread fParentThread = null;
	
	public ServiceListener(SPDThread thread, IRoutineServices services)
	{
		fParentThread = thread;
		fServices = services;
	}

	@Override
	public void actionCompleted(Object object, ActionEvent eventInfo) 
	{
		if (eventInfo instanceof RunActionEvent)
		{
			// Removed on every run event, whatever its code, so no later event reaches this
			// listener.
			fServices.removeListener(this);
			if (eventInfo.getActionEventCode() == 2)
			{
				SPDUtils.logText("ServiceListener.actionCompleted() told debuggee finished running");
				doCleanup();
			}
			else if(eventInfo.getActionEventCode() == 4 || eventInfo.getActionEventCode() == 6)
			{
				SPDUtils.logText("ServiceListener.actionCompleted() told debuggee failed to run");
				doCleanup();
			}
		}
		else if (!(eventInfo instanceof BuildActionEvent) &&
			     !(eventInfo instanceof ExcuteBeforeRunStatementActionEvent) &&
			     !(eventInfo instanceof ExcuteAfterRunStatementActionEvent))
		{
			// Other event types, excluding build events and before- and after-statement events,
			// trigger cleanup only on code 2 or 4 and leave the listener registered.
			if (eventInfo.getActionEventCode() == 2)
			{
				SPDUtils.logText("ServiceListener.actionCompleted() told debuggee finished running");
				doCleanup();
			}
			else if(eventInfo.getActionEventCode() == 4)			
			{
				SPDUtils.logText("ServiceListener.actionCompleted() told debuggee failed to run");
				doCleanup();
			}			
		}

	}

	@Override
	public void actionStatusChanged(ActionEvent eventInfo) 
	{

	}

	/**************************************** Private Methods **********************************/
	private void doCleanup()
	{
		// Thread cleanup runs before the runner is closed.
		fParentThread.doCleanup();
		fParentThread.closeRunner();
	}
}
