/*
 * Evaluates a watch expression against a suspended XSL thread on a new background thread and
 * reports the outcome to the listener. getXSLThread resolves the thread from a stack frame or
 * thread element through its adapter. The worker evaluates the text, wraps the returned XDI value
 * in the matching XSL value type, and packs either that value or an error into an
 * XSLWatchExpressionResult. If no XSL thread is found or it is running, no thread starts and the
 * listener is never called.
 */
package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.xdi.client.values.XDIAggregateValue;
import com.ibm.debug.xdi.client.values.XDINodeValue;
import com.ibm.debug.xdi.client.values.XDIResultTreeFragmentValue;
import com.ibm.debug.xdi.client.values.XDISequenceValue;
import com.ibm.debug.xdi.client.values.XDISimpleValue;
import com.ibm.debug.xdi.client.values.XDIValue;
import com.ibm.debug.xdi.common.EvaluationException;
import com.ibm.debug.xdi.common.InvalidStateException;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IWatchExpressionDelegate;
import org.eclipse.debug.core.model.IWatchExpressionListener;

public class XSLWatchExpressionDelegate implements IWatchExpressionDelegate 
{
	/**
	 * Evaluate the specified expression asynchronously
	 */
	public void evaluateExpression(final String expression, IDebugElement debugElement,
								   final IWatchExpressionListener listener)
	{
		final XSLThread xslThread = getXSLThread(debugElement);
		// Evaluation needs a suspended thread; otherwise the request is dropped without any
		// callback.
		if (xslThread != null && xslThread.isSuspended())
		{
			// create a separate thread to evaluate the expression
			Thread thread = new Thread()
			{
				public void run()
				{
					XSLWatchExpressionResult result = null;
					
					try
					{
						// evaluate the expression
						XDIValue xdiValue = xslThread.evaluateExpression(expression);
						XSLValue xslValue = null;
						
						// obtain the XSLDebugTarget
						XSLDebugTarget xslDebugTarget = xslThread.getXSLDebugTarget();
						
						// The instanceof checks run in order, so the first matching type decides
						// the wrapper class.
						if (xdiValue instanceof XDISimpleValue)
						{
							xslValue = new XSLSimpleValue(xslDebugTarget, null, (XDISimpleValue)xdiValue);
						}
						else if (xdiValue instanceof XDIAggregateValue)
						{
							xslValue = new XSLAggregateValue(xslDebugTarget, null, (XDIAggregateValue)xdiValue);
						}
						else if (xdiValue instanceof XDIResultTreeFragmentValue)
						{
							xslValue = new XSLResultTreeFragmentValue(xslDebugTarget, null, (XDIResultTreeFragmentValue)xdiValue);
						}
						else if(xdiValue instanceof XDINodeValue)
						{
							// A node value is wrapped as XSLTopLevelValue rather than as a
							// node-specific class.
							xslValue = new XSLTopLevelValue(xslDebugTarget, null, (XDINodeValue)xdiValue);
						}
						else if(xdiValue instanceof XDISequenceValue)
						{
							xslValue = new XSLSequenceValue(xslDebugTarget, null, (XDISequenceValue)xdiValue);						
						}
						else
						{
							XSLUtils.logText("ERROR - unknown value");
						}
						
						if (xslValue != null)
							result = new XSLWatchExpressionResult(expression, xslValue);
					}
					catch (InvalidStateException e)
					{
						// Logged and reported to the listener as an error result.
						XSLUtils.logError(e);
						StatusInfo status = new StatusInfo();
						String msg = e.getMessage();
						status.setException(msg, e);
						// The error result carries the exception message as its single error
						// string, plus a DebugException built from the status.
						result = new XSLWatchExpressionResult(expression, new String[]{ msg }, new DebugException(status));
					} 
					catch (EvaluationException e)
					{
						// Evaluation failures are reported the same way, but unlike invalid-state
						// errors they are not logged.
						StatusInfo status = new StatusInfo();
						String msg = e.getMessage();
						status.setException(msg, e);
						
						result = new XSLWatchExpressionResult(expression, new String[]{ msg }, new DebugException(status));
					}
					
					// No callback happens for unknown values.
					if (result != null)
					{						
						// notify listener
						listener.watchEvaluationFinished(result);
					}
				}
			};

			// evaluateExpression returns at once, and the listener is called later from this
			// worker thread, not from the caller's thread.
			thread.start();
		}
	}
	
	/**
	 * Obtain the XSLThread for this debug element
	 */
	private XSLThread getXSLThread(IDebugElement debugElement)
	{
		IThread thread = null;
		XSLThread xslThread = null;
		
		// Stack frames are mapped to their owning thread; any other element type leaves thread
		// null, and the method returns null.
		if (debugElement instanceof IStackFrame)
			thread = ((IStackFrame)debugElement).getThread();
		else if (debugElement instanceof IThread)
			thread = (IThread)debugElement;
		
		// The adapter lookup yields null when the thread cannot supply an XSLThread.
		if (thread != null)
			xslThread = thread.getAdapter(XSLThread.class);
		
		return xslThread;
	}
}
