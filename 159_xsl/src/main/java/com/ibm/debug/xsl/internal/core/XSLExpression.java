/*
 * Holds one watch expression's text and its latest result for one debug target, evaluating the
 * text on a suspended XSL thread in a separate background thread. evaluateExpression turns the
 * returned XDI value into the matching XSL value wrapper and, for aggregate and
 * result-tree-fragment results, reinitializes the previous wrapper of the same kind instead of
 * creating a new one. setValue and setError store the outcome and fire a CONTENT change event so
 * listeners re-read getValue, hasErrors and getErrorMessages. A success clears the error flag and
 * a failure clears the value.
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

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IErrorReportingExpression;
import org.eclipse.debug.core.model.IExpression;
import org.eclipse.debug.core.model.IValue;

/***********************************************************************
* Expression evaluated in a suspended XSL thread
***********************************************************************
*/

public class XSLExpression extends XSLDebugElement implements IExpression, IErrorReportingExpression
{
	private String fExpressionText;
	/**
	 * Null until the first successful evaluation, and set back to null by any evaluation error.
	 */
	private XSLValue fValue = null;
	/**
	 * Written only by setError, as a one-element array holding the exception message; a later
	 * success leaves it unchanged, so it is meaningful only while hasErrors returns true.
	 */
	private String[] fErrorMessages = null;
	private boolean fHasErrors=false;
		
	/**
	 * Only stores the text; nothing is evaluated until evaluateExpression is called with a
	 * suspended thread.
	 */
	public XSLExpression(String expressionText, IDebugTarget		debugTarget)
	{
		super(debugTarget);
		fExpressionText = expressionText;
	}
	
	/**
	 * Runs on the background evaluation thread, so the change event is fired from that thread, not
	 * the caller's.
	 */
	private void setValue(XSLValue value)
	{
		fValue = value;
		fHasErrors = false;
		fireChangeEvent(DebugEvent.CONTENT);
	}
	
	private void setError(String[] errMessages)
	{
		fValue = null;
		fHasErrors = true;
		fErrorMessages = errMessages;
		fireChangeEvent(DebugEvent.CONTENT);
	}
		
	public String getExpressionText()
	{
		return fExpressionText;
	}

	/**
	 * Returns null before any successful evaluation and after an error; the field is written by
	 * the background thread.
	 */
	public IValue getValue()
	{
		return fValue;
	}
	public void dispose()
	{
	}

	public String[] getErrorMessages()
	{
		return fErrorMessages;
	}

	public boolean hasErrors()
	{
		return fHasErrors;
	}
	
	/**
	 * The lock is held only while the worker thread is created and started, so this returns before
	 * evaluation finishes and the result arrives later through setValue or setError.
	 */
	public synchronized void evaluateExpression(final XSLThread xslThread)
	{
		// On a running thread nothing changes: the previous value or errors stay as they were and
		// no event is fired.
		if(!xslThread.isSuspended())
		{
			return;
		}
		
		Thread newThread = new Thread()
		{
			public void run()
			{
				try
				{
					XSLValue val = null;
					XDIValue xdiVal = xslThread.evaluateExpression(getExpressionText());
					if(xdiVal instanceof XDISimpleValue)
					{
						val = new XSLSimpleValue(getXSLDebugTarget(), null, (XDISimpleValue)xdiVal);
					}
					else if(xdiVal instanceof XDIAggregateValue)
					{
						// Reinitializing the existing wrapper keeps the same object returned by
						// getValue across evaluations; any other previous value kind is replaced
						// by a new wrapper.
						if(fValue!=null && (fValue instanceof XSLAggregateValue))
						{
							((XSLAggregateValue)fValue).initialize((XDIAggregateValue)xdiVal);
							val = fValue;
						}
						else
						{
							val = new XSLAggregateValue(getXSLDebugTarget(), null, (XDIAggregateValue)xdiVal);
						}
					}
					else if(xdiVal instanceof XDIResultTreeFragmentValue)
					{
						if(fValue!=null && (fValue instanceof XSLResultTreeFragmentValue))
						{
							((XSLResultTreeFragmentValue)fValue).initialize((XDIResultTreeFragmentValue)xdiVal);
							val = fValue;
						}
						else
						{
							val = new XSLResultTreeFragmentValue(getXSLDebugTarget(), null, (XDIResultTreeFragmentValue)xdiVal);
						}
					}
					else if(xdiVal instanceof XDINodeValue)
					{
						val = new XSLTopLevelValue(getXSLDebugTarget(), null, (XDINodeValue)xdiVal);
					}
					else if(xdiVal instanceof XDISequenceValue)
					{
						val = new XSLSequenceValue(getXSLDebugTarget(), null, (XDISequenceValue)xdiVal);
					}
					else
					{
						// An unmatched result type leaves val null, so the old value is kept and
						// no event is fired.
						XSLUtils.logText("ERROR - unknown value");
					}

					if (val != null)
					{
						setValue(val);
					}
				}
				catch(InvalidStateException ise)
				{
					// A state error is only logged; value, errors and listeners are left
					// untouched.
					XSLUtils.logError(ise);
				} 
				catch(EvaluationException ee)
				{
					// The evaluation failure message becomes the single entry returned by
					// getErrorMessages.
					setError(new String[] { ee.getMessage() } );
				}
			}
		};
		
		newThread.start();
	}
	
	/***********************************************************************
	 * IAdaptable method
	 ***********************************************************************
	 */
	public Object getAdapter(Class adapter)
	{
		// Lets callers adapt straight to this class; other types go to the superclass.
		if (adapter == XSLExpression.class)
		{
			return this;
		}
		return super.getAdapter(adapter);
	}

}
