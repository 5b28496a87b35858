package com.ibm.debug.spd.oracle.internal.actions;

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
 * Watches routine service events during a debug run and tears the session down once the run
 * finishes or fails.
 */
public class ServiceListener implements IActionListener 
{

    protected IRoutineServices fServices = null;
    protected SPDThread fParentThread = null;
    
    public ServiceListener(SPDThread thread, IRoutineServices services) {
        fParentThread = thread;
        fServices = services;
    }

    /* (non-Javadoc)
     * @see com.ibm.datatools.routines.dbservices.IActionListener#actionCompleted(java.lang.Object, com.ibm.datatools.routines.dbservices.ActionEvent)
     */
    public void actionCompleted(Object object, ActionEvent eventInfo) 
    {
        if (eventInfo instanceof RunActionEvent)
        {
            // Detaches on any run event before acting, so only one run result is handled. Code 2
            // is treated as finished and 4 or 6 as failed. Other codes detach without cleanup.
            fServices.removeListener(this);
            if (eventInfo.getActionEventCode() == 2)
            {
                SPDUtils.logText("ServiceListener.actionCompleted() told debuggee finished running"); //$NON-NLS-1$
                doCleanup();
            }
            else if (eventInfo.getActionEventCode() == 4 || 
                	    eventInfo.getActionEventCode() == 6)
            {
                SPDUtils.logText("ServiceListener.actionCompleted() told debuggee failed to run");  //$NON-NLS-1$
                doCleanup();
            }
        }
        else if (eventInfo instanceof BuildActionEvent)
        {
        	// Don't allow this to trigger cleanup, since the initial build is the first
        	// thing to happen in the debug process, and we want to allow it to go on.
        	// DO NOTHING
        }
        else if (eventInfo instanceof ExcuteBeforeRunStatementActionEvent)
        {
        	// Statements executed around the run don't trigger cleanup either.
        	// DO NOTHING
        }
        else if (eventInfo instanceof ExcuteAfterRunStatementActionEvent)
        {
        	// Statements executed around the run don't trigger cleanup either.
        	// DO NOTHING
        }
        else
        {
	        // For all other event types the listener stays attached. Only codes 2 and 4 trigger
	        // cleanup.
	        if (eventInfo.getActionEventCode() == 2)
            {
	            SPDUtils.logText("ServiceListener.actionCompleted() told debuggee finished running");  //$NON-NLS-1$
                doCleanup();
            }
            else if (eventInfo.getActionEventCode() == 4)
            {
                SPDUtils.logText("ServiceListener.actionCompleted() told debuggee failed to run"); //$NON-NLS-1$
                doCleanup();
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.datatools.routines.dbservices.IActionListener#actionStatusChanged(com.ibm.datatools.routines.dbservices.ActionEvent)
     */
    public void actionStatusChanged(ActionEvent eventInfo) 
    {
        // Status changes are not tracked.
    }

    /**
     * Cleans up the thread, closes the runner, then cleans up the client session manager. Assumes
     * the thread's parent is an SPDDebugTarget.
     */
    private void doCleanup()
    {
        fParentThread.doCleanup();
        fParentThread.closeRunner();
        SPDDebugTarget debugTarget = (SPDDebugTarget) fParentThread.getParent();
        debugTarget.getClientSessionManager().cleanup();
    }
}
