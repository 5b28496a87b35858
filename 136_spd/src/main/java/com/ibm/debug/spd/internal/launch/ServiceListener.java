/*
 * Listens for completion events from a routine services object on behalf of one debug thread, and
 * shuts that thread down when the routine's run ends. For run events it unregisters first, then
 * cleans up on codes 2, 4 or 6. For other event kinds, apart from build and before/after-statement
 * events, it cleans up on codes 2 or 4 and stays registered.
 */
package com.ibm.debug.spd.internal.launch;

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
 * @see ActionEvent
 */

public class ServiceListener implements IActionListener {
    /**
     * Kept so the listener can unregister itself from the object that sends it events.
     */
    protected IRoutineServices fServices = null;
    
    protected SPDThread fParentThread = null;
    
    public ServiceListener(SPDThread thread, IRoutineServices services) {
        fParentThread = thread;
        fServices = services;
    }

    /* (non-Javadoc)
     * @see com.ibm.datatools.routines.dbservices.IActionListener#actionCompleted(java.lang.Object,
     *      com.ibm.datatools.routines.dbservices.ActionEvent)
     */
    public void actionCompleted(Object object, ActionEvent eventInfo) {
        if (eventInfo instanceof RunActionEvent) {
            // Removal happens for every run event, whatever its code, so no further events reach
            // this listener after the first one.
            fServices.removeListener(this);
            if  (eventInfo.getActionEventCode() == 2) {
            	SPDUtils.logText("ServiceListener.actionCompleted() told debuggee finished running"); //$NON-NLS-1$ 
                doCleanup();
            }
            else if  ( (eventInfo.getActionEventCode() == 4) || (eventInfo.getActionEventCode() == 6)) {
            	SPDUtils.logText("ServiceListener.actionCompleted() told debuggee failed to run"); //$NON-NLS-1$ 
                doCleanup();
            }
        } else if (!(eventInfo instanceof BuildActionEvent)
                && !(eventInfo instanceof ExcuteBeforeRunStatementActionEvent)
                && !(eventInfo instanceof ExcuteAfterRunStatementActionEvent)) {

            // Build and statement events skip this branch and never cause cleanup.
            if (eventInfo.getActionEventCode() == 2) {
            	SPDUtils.logText("ServiceListener.actionCompleted() told debuggee finished running"); //$NON-NLS-1$
                doCleanup();
            } else if (eventInfo.getActionEventCode() == 4) {
            	SPDUtils.logText("ServiceListener.actionCompleted() told debuggee failed to run"); //$NON-NLS-1$
                doCleanup();
            }
        }
    }

    /**
     * Status changes are ignored; only completions can end the thread.
     */
    public void actionStatusChanged(ActionEvent eventInfo) {}
    
    /**
     * The thread cleans up before its runner is closed.
     */
    private void doCleanup () {
        fParentThread.doCleanup();
        fParentThread.closeRunner();
        SPDDebugTarget parent = (SPDDebugTarget)fParentThread.getParent();
        
    }
}
