/*
 * Invokes one method on a target Java object through AbstractEvaluation. runEvaluation stores the
 * returned value; getEvaluationResult returns that value, or a DOMUnknownValue for the thread's
 * debug target if none was stored. On failure it builds a message from the type, method and
 * signature.
 */
package com.ibm.debug.logical.structure.dom.internal;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaValue;

public class Evaluation extends AbstractEvaluation
{
	private IJavaValue fResult = null;

	private IJavaObject fJavaObject;
	private String fMethodName;
	private String fMethodSignature;
	private IJavaValue[] fArgs;


	public Evaluation(IJavaObject javaObject, String methodName, String methodSignature)
	{
		// Null args passes no arguments to sendMessage.
		this(javaObject, methodName, methodSignature, null);
	}


	public Evaluation(IJavaObject javaObject, String methodName, String methodSignature, IJavaValue[] args)
	{
		fJavaObject = javaObject;
		fMethodName = methodName;
		fMethodSignature = methodSignature;
		fArgs = args;
	}


	protected IJavaValue invokeMethod() throws DebugException
	{
		// The final false makes this a normal, not a super, method invocation on fThread.
		return fJavaObject.sendMessage(fMethodName, fMethodSignature, fArgs, fThread, false);
	}


	protected Object getEvaluationResult()
	{
		// Null when termination ended the wait before the call returned.
		if (fResult == null)
		{
			return getResultForInvalidState();
		}

		return fResult;
	}


	protected Object getResultForInvalidState()
	{
		return new DOMUnknownValue(fThread.getDebugTarget());
	}


	/**
	* Runs the JDT code, in a runnable
	*/
	protected void runEvaluation() throws DebugException
	{
		fResult = invokeMethod();
	}


	protected String getErrorMessage(DebugException e)
	{
		// Kept if the type name lookup fails, so the message is still built.
		String typeName = "<unknown>"; //$NON-NLS-1$
		try
		{
			typeName = fJavaObject.getReferenceTypeName();
		}
		catch (DebugException e1)
		{
		}

		return "Method call failed: type = " + typeName + ", method = " + fMethodName + ", signature = " + fMethodSignature; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
