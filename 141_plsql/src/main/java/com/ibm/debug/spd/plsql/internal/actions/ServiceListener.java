package com.ibm.debug.spd.plsql.internal.actions;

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

/**
 * This listener is attached to IRoutineServices, and the callback is notified when
 * the routine has finished running or failed, so the thread can clean up the runner.
 * 
 * Build events and the statements executed before and after the run are ignored.
 * 
 * @see IActionListener
 *
 */
public class ServiceListener implements IActionListener
{
	protected IRoutineServices fServices = null;
	protected SPDThread fParentThread = null;
	
	/**
	 * Both the thread and the services must be non-null before any completion event arrives.
	 */
	public ServiceListener(SPDThread thread, IRoutineServices services)
	{
		fParentThread = thread;
		fServices = services;
	}
	
	/*
	 * This routine handles the notification from the runner that the debuggee
	 * has finished normally, or has failed.
	 */
	public void actionCompleted(Object object, ActionEvent eventInfo)
	{
		// Any run event detaches the listener, even with a code other than finished or failed, so
		// later run events are not seen.
		if (eventInfo instanceof RunActionEvent)
		{
			// remove listener
			fServices.removeListener(this);
			
			// cleanup our stuff; 2 = finished, 4 and 6 = failed
			if (eventInfo.getActionEventCode() == 2)
			{
				SPDUtils.logText("ServiceListener.actionCompleted() told debuggee finished running");	//$NON-NLS-1$
				doCleanup();
			}
			else if (   eventInfo.getActionEventCode() == 4 
					 || eventInfo.getActionEventCode() == 6)
			{
				SPDUtils.logText("ServiceListener.actionCompleted() told debuggee failed to run");	//$NON-NLS-1$
				doCleanup();
			}
		}
		// ignore build events and the statements run before and after the routine
		else if (!(eventInfo instanceof BuildActionEvent) && 
				!(eventInfo instanceof ExcuteBeforeRunStatementActionEvent) && 
				!(eventInfo instanceof ExcuteAfterRunStatementActionEvent) )
		{
			// For other events only code 4 counts as failure; code 6 is ignored here and the
			// listener stays attached.
			if (eventInfo.getActionEventCode() == 2)
			{
				SPDUtils.logText("ServiceListener.actionCompleted() told debuggee finished running");	//$NON-NLS-1$
				doCleanup();
			}
			else if (eventInfo.getActionEventCode() == 4)
			{
				SPDUtils.logText("ServiceListener.actionCompleted() told debuggee failed to run");	//$NON-NLS-1$
				doCleanup();
			}
		}
	}
	
	/**
	 * Status changes never trigger cleanup; only actionCompleted does.
	 */
	public void actionStatusChanged(ActionEvent eventInfo)
	{
		// ignore
	}
	
	private void doCleanup()
	{
		fParentThread.doCleanup(); // mark thread terminated
		fParentThread.closeRunner(); // notify thread to call terminate
		SPDDebugTarget parent = (SPDDebugTarget )fParentThread.getParent();
	}
}
