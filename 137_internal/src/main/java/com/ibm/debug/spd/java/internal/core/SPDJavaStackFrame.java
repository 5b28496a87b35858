/*
 * Serves as a debugger stack frame for Java routines. It wraps either a JDT Java frame
 * (fSubStackFrame) or a PSMD model frame, and a PSMD-built frame can gain its Java frame later.
 * Most queries and the suspend and _NoEvent step methods delegate to the Java frame and fall back
 * to false, -1, 0 or empty results when it is absent. The public resume and step calls pass this
 * frame to the parent SPDThread instead of acting directly. Termination first sends a
 * session-manager status. It then either terminates the Java frame, or evaluates an Error in the
 * target JVM, waits on fTerminateLock for setTerminationEvaluationResult, and throws that Error
 * into the thread through JDI.
 */
package com.ibm.debug.spd.java.internal.core;

import com.ibm.debug.spd.internal.core.ClientSessionManager;
import com.ibm.debug.spd.internal.core.DB2ToolingUtils;
import com.ibm.debug.spd.internal.core.SPDDefaultVariableViewModelProxy;
import com.ibm.debug.spd.internal.core.SPDMessages;
import com.ibm.debug.spd.internal.core.SPDStackFrame;
import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.psmd.ClientComposer;
import com.ibm.debug.spd.internal.psmd.PSMDJavaStackFrame;
import com.ibm.debug.spd.internal.psmd.PSMDRoutine;
import com.ibm.debug.spd.java.internal.JVMConnection;
import com.ibm.debug.spd.java.internal.SPDJavaEvaluationRunnable;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ThreadReference;

import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelProxy;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelProxyFactory;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaValue;
import org.eclipse.jdt.debug.eval.IEvaluationResult;
import org.eclipse.jdt.internal.debug.core.model.JDIObjectValue;
import org.eclipse.jdt.internal.debug.core.model.JDIThread;

public class SPDJavaStackFrame extends SPDStackFrame implements IModelProxyFactory
{
    /**
     * Frame that nearly every query and step delegates to; it may be null, so each delegating
     * method checks it first.
     */
    private IJavaStackFrame fSubStackFrame;
    /**
     * Source of the connection id, routine id and engine line number; null for frames built from a
     * plain Java frame.
     */
    private PSMDJavaStackFrame fPSMDJavaStackFrame;
    /**
     * Cached by getRoutine after a successful lookup; while it is null, every call tries the
     * lookup again.
     */
    private PSMDRoutine fRoutine;
    private JVMConnection fJVMConnection = null;
    private boolean fCombinationStackFrame = false; // either a java stack frame, or a combination sql,java stack frame
    /**
     * Set at the start of terminate_noParentCall so that its body runs at most once for this
     * frame.
     */
    private boolean fTerminateAlreadyDone = false;

	/**
	 * With no PSMD frame, getConnectionId, getRoutineId and getRoutine all return null for this
	 * frame.
	 */
	public SPDJavaStackFrame(IDebugElement parent, IJavaStackFrame javaStackFrame) 
	{
		super(parent, parent.getDebugTarget());
		fSubStackFrame = javaStackFrame;
		fCombinationStackFrame = false;
	}

    /**
     * The Java frame starts null, so until setJavaStackFrame is called every can/is query returns
     * false and getVariables returns an empty array.
     */
    public SPDJavaStackFrame(IDebugElement parent, PSMDJavaStackFrame modelFrame)
    {
        super(parent, parent.getDebugTarget());
        fPSMDJavaStackFrame = modelFrame;
        fCombinationStackFrame = true;
    }

    public boolean canRunToLine(String specificName) 
    {
        SPDUtils.logText("SPDJavaStackFrame.canRunToLine -- entry");
        return super.canRunToLine(specificName);
    }
    
    public void runToLine(int line)   
    {
        SPDUtils.logText("SPDJavaStackFrame.runToLine -- entry");
        super.runToLine(line);
    }

    /**
     * Looks up the routine id from the PSMD frame in the session manager for that frame's
     * connection; stays null if there is no manager or no match.
     */
    public PSMDRoutine getRoutine()
    {
        SPDUtils.logText("SPDJavaStackFrame.getRoutine -- entry");
        if((fRoutine==null) && (fPSMDJavaStackFrame!=null))
        {
        	ClientSessionManager csm = getClientSessionManager(fPSMDJavaStackFrame.getConnectionId());
        	if(csm!=null)
        	{
        		fRoutine = csm.getRoutineByRid(fPSMDJavaStackFrame.getRid());
        	}
        }
        return fRoutine;
    }
    
    public void setJavaStackFrame(IJavaStackFrame jFrame)
    {
        SPDUtils.logText("SPDJavaStackFrame.setJavaStackFrame -- entry");
        fSubStackFrame = jFrame;
    }
    
    /**
     * Like the other can and is queries below, this answers from the Java frame and returns false
     * when none is set.
     */
    public boolean canResume() 
    {
        SPDUtils.logText("SPDJavaStackFrame.canResume -- entry");
        if(fSubStackFrame != null)
        {
            return fSubStackFrame.canResume();
        }
        return false;
    }

    public boolean canStepInto() 
    {
        SPDUtils.logText("SPDJavaStackFrame.canStepInto -- entry");
        if(fSubStackFrame != null)
        {
            return fSubStackFrame.canStepInto();
        }
        return false;
    }

    public boolean canStepOver() 
    {
        SPDUtils.logText("SPDJavaStackFrame.canStepOver -- entry");
        if(fSubStackFrame != null)
        {
            return fSubStackFrame.canStepOver();
        }
        return false;
    }

    public boolean canStepReturn() 
    {
        SPDUtils.logText("SPDJavaStackFrame.canStepReturn -- entry");
        if(fSubStackFrame != null)
        {
            return fSubStackFrame.canStepReturn();
        }
        return false;
    }

    public boolean canSuspend() 
    {
        SPDUtils.logText("SPDJavaStackFrame.canSuspend -- entry");
        if(fSubStackFrame != null)
        {
            return fSubStackFrame.canSuspend();
        }
        return false;
    }

    public boolean canTerminate() 
    {
        SPDUtils.logText("SPDJavaStackFrame.canTerminate -- entry");
        if(fSubStackFrame != null)
        {
            return fSubStackFrame.canTerminate();
        }
        return false;
    }

    /**
     * Without a Java frame, both character positions are reported as -1.
     */
    public int getCharEnd() throws DebugException 
    {
        SPDUtils.logText("SPDJavaStackFrame.getCharEnd -- entry");
        if(fSubStackFrame != null)
        {
            return fSubStackFrame.getCharEnd();
        }
        return -1;
    }

    public int getCharStart() throws DebugException 
    {
        SPDUtils.logText("SPDJavaStackFrame.getCharStart -- entry");
        if(fSubStackFrame != null)
        {
            return fSubStackFrame.getCharStart();
        }
        return -1;
    }

    /**
     * Prefers the Java frame's line; otherwise uses the PSMD engine line, and returns 0 when
     * neither frame is set.
     */
    public int getLineNumber() throws DebugException 
    {
        SPDUtils.logText("SPDJavaStackFrame.getLineNumber -- entry");
        int line = 0;
        if(fSubStackFrame != null)
        {
            line = fSubStackFrame.getLineNumber();
        }
        else if(fPSMDJavaStackFrame!=null)
        {
        	line = fPSMDJavaStackFrame.getLine();
        	PSMDRoutine psmdRoutine = getRoutine();
        	// Only server type 2 needs the engine line converted to an editor line; other types
        	// return the engine line unchanged.
        	if ((psmdRoutine != null) && (psmdRoutine.getServerType()==2))
        	{
        		Routine routine = psmdRoutine.getRoutine();
        		line = DB2ToolingUtils.convertEngineLineNumberToEditorLineNumber(line, routine);
        	}
        }
        return line;
    }

    /**
     * Returns null rather than an empty array, consistent with hasRegisterGroups returning false.
     */
    public IRegisterGroup[] getRegisterGroups() throws DebugException 
    {
        return null;
    }

    /**
     * Returns an empty array, never null, when no Java frame is set.
     */
    public IVariable[] getVariables() throws DebugException 
    {
        SPDUtils.logText("SPDJavaStackFrame.setVariables -- entry");
        if(fSubStackFrame != null)
        {
            return fSubStackFrame.getVariables();
        }
        return new IVariable[0];
    }

    public boolean hasRegisterGroups() throws DebugException
    {
        return false;
    }

    public boolean hasVariables() throws DebugException 
    {
        SPDUtils.logText("SPDJavaStackFrame.hasVariables -- entry");
        if(fSubStackFrame != null)
        {
            return fSubStackFrame.hasVariables();
        }
        return false;
    }

    public boolean isStepping() 
    {
        SPDUtils.logText("SPDJavaStackFrame.isStepping -- entry");
        if(fSubStackFrame != null)
        {
            return fSubStackFrame.isStepping();
        }
        return false;
    }

    public boolean isSuspended() 
    {
        SPDUtils.logText("SPDJavaStackFrame.isSuspended -- entry");
        if(fSubStackFrame != null)
        {
            return fSubStackFrame.isSuspended();
        }
        return false;
    }

    public boolean isTerminated() 
    {
        SPDUtils.logText("SPDJavaStackFrame.isTerminated -- entry");
        if(fSubStackFrame != null)
        {
            return fSubStackFrame.isTerminated();
        }
        return false;
    }

    /**
     * Hands control to the parent thread with this frame as argument; the _NoEvent variant below
     * is the one that acts on the Java frame.
     */
    public void resume() throws DebugException 
    {
        SPDUtils.logText("SPDJavaStackFrame.resume -- entry");
        getSPDThread().resume(this);
    }

    /**
     * Silently does nothing to the target when no Java frame is set.
     */
    public void resume_NoEvent() throws DebugException 
    {
        SPDUtils.logText("SPDJavaStackFrame.resume_NoEvent -- entry");
        sendStateNoExitStatusToSessionManager("Run");
        if(fSubStackFrame != null)
        {
            SPDUtils.logText("Telling java stack frame to resume...");
            fSubStackFrame.resume();
        }       
    }

    public void stepInto() throws DebugException 
    {
        SPDUtils.logText("SPDJavaStackFrame.stepInto -- entry");
        getSPDThread().stepInto(this);
    }

    public void stepInto_NoEvent() throws DebugException 
    {
        SPDUtils.logText("SPDJavaStackFrame.stepInto_NoEvent -- entry");
        sendStateNoExitStatusToSessionManager("StepInto");
        if(fSubStackFrame != null)
        {
            SPDUtils.logText("Telling java stack frame to step into...");
            fSubStackFrame.stepInto();
        }
    }

    public void stepOver() throws DebugException 
    {
        SPDUtils.logText("SPDJavaStackFrame.stepOver -- entry");
    	getSPDThread().stepOver(this);
    }

    public void stepOver_NoEvent() throws DebugException 
    {
        SPDUtils.logText("SPDJavaStackFrame.stepOver_NoEvent -- entry");
        sendStateNoExitStatusToSessionManager("StepOver");
        if(fSubStackFrame != null)
        {
            SPDUtils.logText("Telling java stack frame to step over...");
            fSubStackFrame.stepOver();
        }
    }

    public void stepReturn() throws DebugException 
    {
        SPDUtils.logText("SPDJavaStackFrame.stepReturn -- entry");
        getSPDThread().stepReturn(this);
    } 

    public void stepReturn_NoEvent() throws DebugException 
    {
        SPDUtils.logText("SPDJavaStackFrame.stepReturn_NoEvent -- entry");
        sendStateNoExitStatusToSessionManager("StepReturn");
        if(fSubStackFrame != null)
        {
            SPDUtils.logText("Telling java stack frame to step return...");
            fSubStackFrame.stepReturn();
        }
    }

    /**
     * Unlike resume and the step methods, suspend acts on the Java frame directly, without going
     * through the parent thread.
     */
    public void suspend() throws DebugException 
    {
        SPDUtils.logText("SPDJavaStackFrame.syspend -- entry");
        if(fSubStackFrame != null)
        {
            SPDUtils.logText("Telling java stack frame to suspend...");
            fSubStackFrame.suspend();
        }
    }

    /**
     * Terminates this frame first and then the parent, which must be an SPDThread or the cast
     * throws.
     */
    public void terminate() throws DebugException 
    {
        SPDUtils.logText("SPDJavaStackFrame.terminate -- entry");
        terminate_noParentCall();
        ((SPDThread)getParent()).terminate();
    }

    /**
     * The Java frame is dereferenced here, so it must be set. The guard
     * is set before any work, so a re-entrant call returns at once.
     */
    public void terminate_noParentCall() throws DebugException 
    {
        SPDUtils.logText("SPDJavaStackFrame.terminate_noParentCall -- entry");
        if(fTerminateAlreadyDone == true)
    	{
    		return;
    	}
    	fTerminateAlreadyDone = true;
    	// Status goes out before any frame termination, but only when a session manager exists and
    	// PSMD is version 11 or higher.
    	sendTerminateExitStatusToSessionManager();
    	
    	// With no session manager the platform stays 0, so the Error-throwing path below is used.
    	ClientSessionManager csm = getClientSessionManager(getConnectionId());
    	int serverPlatform =0;
		if(csm!=null)
		{
			serverPlatform = csm.getServerPlatform();

		}

    	// Platform 2 skips the evaluation entirely and terminates the Java frame directly.
    	if(serverPlatform==2)
    	{
    		fSubStackFrame.terminate();
    		return;
    	}
    	
    	// Requires the Java frame's thread to be a JDT JDIThread, which provides both
    	// queueRunnable and the underlying JDI thread.
    	JDIThread thread = (JDIThread)fSubStackFrame.getThread();
    	
        // The expression builds an Error carrying the interruption message; the runnable gets this
        // frame, and setTerminationEvaluationResult is the only method here that completes the
        // wait below.
        String expression = "return new Error(\"" + SPDMessages.RoutineInterruptedByUser + "\");";
        thread.queueRunnable(new SPDJavaEvaluationRunnable(fSubStackFrame, expression, this));
	    
        // Waits at most 20 × 500 ms, about ten seconds; a notify ends a wait early, and an
        // interrupt is ignored but still counts as one try.
        synchronized (fTerminateLock)
        {
            int count = 0;
            while(fTerminationEvaluationCompleted==false && count < 20)  // wait up to ten seconds
            {
                try 
                {
                    fTerminateLock.wait(500);
                } 
                catch (InterruptedException ie) 
                {
                }
                ++count;
            }
        }
            
        // If the wait timed out, or the result is missing or not an object, control falls through
        // to the plain terminate fallback.
        if((fTerminationEvaluationCompleted==true) &&
           (fTerminateEvaluationResult!=null))
        {
        	IJavaValue value = fTerminateEvaluationResult.getValue();
        	if(value instanceof JDIObjectValue)
        	{
        		ObjectReference objref = ((JDIObjectValue)value).getUnderlyingObject();
	        	ThreadReference threadRef = thread.getUnderlyingThread();
	        	if(objref != null && threadRef != null)
	        	{
		        	try
		            {
		        		// sleep a little before throwing the error
		        		try 
		        	    {
		        			Thread.sleep(1000);
		        	    } 
		        	    catch (InterruptedException ie) 
		        	    {
		        	    }
	        	        // JDI's stop throws the evaluated Error asynchronously in the target
	        	        // thread; the sleeps on either side give the thread time before and after.
	        	        threadRef.stop(objref);
		        		// giving it a little time to get out 
		        		try 
		        	    {
		        	        Thread.sleep(1000);
		        	    } 
		        	    catch (InterruptedException ie) 
		        	    {
		        	    }
		            	// On success the Java frame's own terminate is never called.
		            	return;
		            }
	        		catch(InvalidTypeException it)
		            {
		            	// An InvalidTypeException means the object could not be thrown, so it is
		            	// logged and the fallback runs.
		            	SPDUtils.logError(it);
		            }
	        	}
        	}
        }
        
        SPDUtils.logText("SPDWatchExpression: unable to terminate debug JVM by throwing Error object, so just using JDIStackFrame.terminate()");
        
        // The fallback logs a DebugException instead of rethrowing, so terminate still goes on to
        // terminate the parent thread.
        try
        {
        	fSubStackFrame.terminate(); 
        }
        catch(DebugException de)
        {
        	SPDUtils.logError(de);
        }
        
    }    
    
    
    /**
     * Stores the result before setting the flag and notifies under the same lock, so the waiting
     * loop sees both values together.
     */
    public void setTerminationEvaluationResult(IEvaluationResult result)
    {
        SPDUtils.logText("SPDJavaStackFrame.setTerminationEvaluationResult -- entry");
        synchronized (fTerminateLock)
        {
            fTerminateEvaluationResult = result;            
            fTerminationEvaluationCompleted = true;
            fTerminateLock.notify();
        }
    }  
    
    /**
     * Shared by terminate_noParentCall's wait loop and setTerminationEvaluationResult; none of
     * these is ever reset.
     */
    public Object fTerminateLock = new Object();
    public IEvaluationResult fTerminateEvaluationResult = null;
    public boolean fTerminationEvaluationCompleted = false;
    
    /**
     * Without a Java frame the name comes from the routine, or is empty when there is no routine.
     */
    public String getName() throws DebugException 
    {
        SPDUtils.logText("SPDJavaStackFrame.getName -- entry");
        String name = "";
        if(fSubStackFrame != null)
        {
            name = fSubStackFrame.getName();
        }
        else if(getRoutine() != null)
        {
            name = getRoutine().getMethodName();
        }
        return name;
    }

    /**
     * Casts without checking, so the parent must be an SPDThread.
     */
    public SPDThread getSPDThread()
    {
        SPDUtils.logText("SPDJavaStackFrame.getSPDThread -- entry");
        return (SPDThread)getParent();
    }

    public boolean isCombinationStackFrame() {
        return fCombinationStackFrame;
    }

    public IJavaStackFrame getSubStackFrame()
    {
        return fSubStackFrame;
    }

    /**
     * Returns null for frames built from a plain Java frame.
     */
    public String getRoutineId() 
    {
        SPDUtils.logText("SPDJavaStackFrame.getRoutineId -- entry");
        if(fPSMDJavaStackFrame!=null)
        {
            return fPSMDJavaStackFrame.getRid();
        }
        else
        {
            return null;
        }
    }

    /**
     * Asking for IJavaStackFrame returns the wrapped Java frame, which may be null; any other type
     * goes to the superclass.
     */
    public Object getAdapter(Class adapter) 
    {
        SPDUtils.logText("SPDJavaStackFrame.getAdapter -- entry");
        if (adapter == IJavaStackFrame.class) 
        {
            return fSubStackFrame;
        }
        return super.getAdapter(adapter);
    }

    /**
     * Only stored and returned here; nothing else in this class reads it.
     */
    public JVMConnection getJVMConnection() {
        return fJVMConnection;
    }

    public void setJVMConnection(JVMConnection connection) {
        fJVMConnection = connection;
    }
    
    /**
     * Only the Variables view gets a custom proxy, and only for stack-frame elements; any other
     * view or element gets null.
     */
    public IModelProxy createModelProxy(Object element, IPresentationContext context) 
    {
        SPDUtils.logText("SPDJavaStackFrame.createModelProxy -- entry");
        if (context != null) 
        {
        	// if it is the VariableView, return a SPDDefaultVariableViewModelProxy
        	String fId = context.getId();
    		if("org.eclipse.debug.ui.VariableView".equals(fId) && element instanceof IStackFrame)
        	{
    			return new SPDDefaultVariableViewModelProxy((IStackFrame)element);
        	}
        }
        return null;
    }

    /**
     * Sends nothing without a session manager or below PSMD version 11; otherwise composes a
     * Terminate request with the client id looked up for this connection.
     */
    protected void sendTerminateExitStatusToSessionManager()
    {
        SPDUtils.logText("SPDJavaStackFrame.sendTerminateExitStatusToSessionManager -- entry");
        ClientSessionManager emptyCSM = getClientSessionManager(getConnectionId());
        if(emptyCSM == null || !emptyCSM.isPSMDVersion11orHigher())
        {
            return;
        }
        String request = ClientComposer.composeConnectionRequest(getClientId(getConnectionId()), getConnectionId(), "Terminate", null, 0,"1");
        SPDUtils.sendClientRequest(request, getClientSessionManager(getConnectionId()));
    }
    
    protected void sendStateNoExitStatusToSessionManager(String cmdToken)
    {
        SPDUtils.logText("SPDJavaStackFrame.sendStateNoExitStatusToSessionManager -- entry");
        // currently disabled
        boolean dontDoThis = true;
        if(dontDoThis)
        {
            return;
        }
                                       
    	ClientSessionManager emptyCSM = getClientSessionManager(getConnectionId());
        if(!emptyCSM.isPSMDVersion11orHigher())
    	{
    		return;
    	}
        
        String request = ClientComposer.composeConnectionRequest(getClientId(getConnectionId()), 
        		getConnectionId(), 
        		cmdToken, null, 0,"0");
        
        SPDUtils.sendClientRequest(request, getClientSessionManager(getConnectionId()));
    }

    /**
     * Only frames built from a PSMD frame have a connection id; others pass null to every
     * session-manager lookup in this class.
     */
    public String getConnectionId() {
        SPDUtils.logText("SPDJavaStackFrame.getConnectionId -- entry");
        if (fPSMDJavaStackFrame != null) {
            return fPSMDJavaStackFrame.getConnectionId();
        } else {
            return null;
        } 
    }

    public PSMDJavaStackFrame getPSMDJavaStackFrame() {
        return fPSMDJavaStackFrame;
    }

    /**
     * Replaces only the PSMD frame; the cached routine and the combination flag keep their old
     * values.
     */
    public void setfPSMDJavaStackFrame(PSMDJavaStackFrame fPSMDJavaStackFrame) {
        this.fPSMDJavaStackFrame = fPSMDJavaStackFrame;
    }

}
