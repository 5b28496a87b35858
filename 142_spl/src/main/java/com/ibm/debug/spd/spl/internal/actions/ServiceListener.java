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

/**
 * Class that listens for service events, most specifically for the end of the
 *  routine run.  
 */
public class ServiceListener implements IActionListener
{
	/** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** 
	 *    Local Attributes
	 ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** */

	/** the server processes or services that is being debugged */
	protected IRoutineServices fServices = null;
	
	/** Since Java runs the main thread to completion, this absorbs the 
	 * events from running the SP.  This is the thread that spawned off
	 * the main thread that ran the stored procedure. */
	protected SPDThread fParentThread = null;
	

	
	/**
	 * Construct service event listener for a specific thread
     * @param theThread SPDThread to listen for
     * @param theServ IRoutineServices 
	 */
    public ServiceListener(SPDThread theThread, IRoutineServices theServ)
    {    	    	 
    	 fParentThread = theThread;    
    	 fServices = theServ;
    }
	
	/**
	 * Notification (received as an event) of action that has happened to a
	 * routine.  Note: If debuggee has finished or failed to run,
	 * handle cleanup of the stored procedure.
	 * @param object the routine that had an action performed on it
	 * @param eventInfo details of the action that just ocurred
	 */
	public void actionCompleted(Object object, ActionEvent eventInfo)
	{
		// only interested in the server run, so ignore the events from when it is built AND 
		// before and after run statements are excuted
		if (eventInfo instanceof RunActionEvent)
		{
			// The listener removes itself on any run event, so a run is handled at most once, even
			// when its code triggers no cleanup.
			fServices.removeListener(this);
			// For run events, codes 2, 4 and 6 trigger cleanup. Any other code only removes the
			// listener.
			if (eventInfo.getActionEventCode() == 2)
			{
				// handle debuggee finished running
				SPDUtils.logText("ServiceListener.actionCompleted() " +
						"told debuggee finished " +
				        "running");
				
				doCleanup();
			}
			else if (eventInfo.getActionEventCode() == 4 || 
						eventInfo.getActionEventCode() == 6)
			{
				// handle debuggee failed to run
				SPDUtils.logText("ServiceListener.actionCompleted() " +
						"told debuggee failed " +
				        "to run");
				
				doCleanup();
			}
		}
		else if (!(eventInfo instanceof BuildActionEvent) &&  !(eventInfo instanceof ExcuteBeforeRunStatementActionEvent) && !(eventInfo instanceof ExcuteAfterRunStatementActionEvent))
		{
			// Other event kinds clean up on codes 2 and 4 but leave the listener registered, so
			// doCleanup() can run more than once.
			if (eventInfo.getActionEventCode() == 2)
			{
				// handle debuggee finished running
				SPDUtils.logText("ServiceListener.actionCompleted() told debuggee finished running");				
				doCleanup();
			}
			else if (eventInfo.getActionEventCode() == 4)
			{
				// handle debuggee failed to run
				SPDUtils.logText("ServiceListener.actionCompleted() told debuggee failed to run");				
				doCleanup();
			}
		}
	}
	
	
	
	/**
	 * Action status has changed.  Not interested in this status
	 */
	public void actionStatusChanged(ActionEvent theEvent)
	{
	}
	
	
	

	/**
	 * Handle debuggee finishing the last statement of the stored procedure
	 */
	private void doCleanup()
	{
		// Steps run in this order: thread cleanup, then closing the runner connection, then the
		// session manager cleanup.
		fParentThread.doCleanup();
		
	  	// close the client connection used to run the routine
		 fParentThread.closeRunner();
		 
		 // The parent thread must belong to an SPDDebugTarget, otherwise this cast throws
		 // ClassCastException.
		 SPDDebugTarget debugTarget = (SPDDebugTarget)fParentThread.getParent();
		 debugTarget.getClientSessionManager().cleanup();
		 
	}
}
