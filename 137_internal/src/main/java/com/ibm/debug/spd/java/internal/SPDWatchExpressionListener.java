package com.ibm.debug.spd.java.internal;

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
 * Listener that handles the results of executing a Java watch expression for the SPD
 * In particular, it knows how to handle a thrown Error
 * 
 */
public class SPDWatchExpressionListener implements IWatchExpressionListener
{
	/**
	 * Thread whose JDI thread receives the evaluated object as a thrown exception.
	 */
	private JDIThread fJavaThread;
	/**
	 * Frame terminated as the fallback whenever the object cannot be thrown.
	 */
	private IStackFrame fJavaStackFrame;
	
	/**
	 * Creates a new expression listener.
	 * 
	 * @param javaThread the thread in which the Error object is thrown
	 * @param javaStackFrame the stack frame terminated if throwing the Error fails
	 */
	public SPDWatchExpressionListener(JDIThread javaThread, IStackFrame javaStackFrame) 
	{
		fJavaThread = javaThread;
		fJavaStackFrame = javaStackFrame;
	}

	
	// ***************************************************************************************** 
	// Implement the IWatchExpressionListener methods
	// *****************************************************************************************
   
	public void watchEvaluationFinished(IWatchExpressionResult result) 
   	{
		JDIObjectValue jvalue;
		ObjectReference objref;
   		ThreadReference threadRef;
   		
		// A null result, a non-object value or a missing JDI reference all fall through to the
		// terminate fallback below.
		if (result != null)
		{
			IValue value = result.getValue();
			
			// If the object thrown was JDIObjectValue, the try to throw it, and 
			// hence kill the currently executing java method, so that we can
			// run the proc again (in another debug cycle)
			if (value instanceof JDIObjectValue)
			{
				jvalue = (JDIObjectValue)value;
			   
				objref = jvalue.getUnderlyingObject();
				threadRef = fJavaThread.getUnderlyingThread();
				
				// ThreadReference.stop needs both the object and the underlying thread; if either
				// is null, nothing is thrown.
				if ((objref != null) && (threadRef != null))
				{
					try
					{
						// Leave a one second pause to try and untangle a current run-to-cursor,
						// if one is in progress
						try { Thread.sleep(1000); } catch (InterruptedException e) {}
						
						// Throw the Error object (this may frequently throw a runtime exception,
						// hence the need for this whole Runnable mechanism in order to return
						// to the main thread in order to catch the exception)
						try { threadRef.stop(objref); }
						catch (RuntimeException e) {}
						
						// Returning here skips the fallback even when stop failed with a
						// RuntimeException, because that exception is swallowed above.
						return;
					}
					catch (InvalidTypeException e)
					{
					}
				}
			}
		}
			
		// The throwing of the Error didn't work, perhaps the JDI connection is down, so just 
		// try the JDIStackFrame.terminate() and hope for the best
		SPDUtils.logText("SPDWatchExpression: unable to terminate debug JVM by throwing Error object, so just using JDIStackFrame.terminate()");
		// A DebugException here is logged and there is no further fallback.
		try { fJavaStackFrame.terminate(); }
		catch (DebugException e) { SPDUtils.logText("SPDWatchExpression: JDIStackFrame.terminate() failed: " + e.getMessage()); }
   }
}
