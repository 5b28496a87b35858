package com.ibm.debug.spd.internal.java;

import com.ibm.debug.spd.internal.core.SPDUtils;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ThreadReference;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IWatchExpressionListener;
import org.eclipse.debug.core.model.IWatchExpressionResult;
import org.eclipse.jdt.internal.debug.core.model.JDIObjectValue;
import org.eclipse.jdt.internal.debug.core.model.JDIThread;

/**
 * SPDWatchExpressionListener is used to terminate the Java debug JVM.
 */
public class SPDWatchExpressionListener implements IWatchExpressionListener
{
    private JDIThread fJavaThread;
    private IStackFrame fJavaStackFrame;

    /**
     * SPDWatchExpressionListener constructor.
     * 
     * @param thread
     * @param frame
     */
    public SPDWatchExpressionListener(JDIThread thread, IStackFrame frame)
    {
    	fJavaThread = thread;
    	fJavaStackFrame = frame;
    }

    /**
     * Terminate the debug JVM by throwing the evaluated object in the debug thread.
     * If that fails, terminate the target through the stackframe instead.
     */
    public void watchEvaluationFinished(IWatchExpressionResult result)
    {
    	// Set only after ThreadReference.stop returns normally; while it is false, the stack frame
    	// fallback below runs.
    	boolean successfulSM = false;
    	
    	IValue resultValue;
    	// A null result, or a value that is not an object such as a primitive, skips the throw and
    	// goes straight to the fallback.
    	if (result != null &&
    		(resultValue = result.getValue()) instanceof JDIObjectValue)
    	{
    		ObjectReference objRef = ((JDIObjectValue) resultValue)
    		      .getUnderlyingObject();
    		ThreadReference thrdRef = fJavaThread.getUnderlyingThread();
    		if (objRef != null && thrdRef != null)
    		{
    			// try to terminate the debug JVM by throwing the Error object in the
    			// debug thread
    			try
    			{
    				// JDI throws InvalidTypeException here when the object is not a Throwable.
    				// Other exceptions from stop are not caught and leave the method before the
    				// fallback is reached.
    				thrdRef.stop(objRef);
    				successfulSM = true;
    			}
    			catch (InvalidTypeException e)
    			{
    				// fall back to terminating through the stack frame below
    			}
    		}
    	}

    	if (!successfulSM)
    	{
    		SPDUtils
    		      .logText("SPDWatchExpression: unable to terminate debug JVM by throwing Error object, so just using JDIStackFrame.terminate()");
    		try
    		{
    			// Nothing more is attempted if terminate throws, and the exception is not passed
    			// on.
    			fJavaStackFrame.terminate();
    		}
    		catch (DebugException exce)
    		{
    			SPDUtils
    			      .logText("SPDWatchExpression: JDIStackFrame.terminate() failed: " + exce.getMessage());
    		}
    	}
    }
}
