/*
 * Returns a watch result that evaluates nothing: it keeps the expression text and wraps the
 * context in an SPDWatchValue, reports no errors and no exception, yet offers the not-supported
 * message when asked for error messages.
 */
package com.ibm.debug.spd.plsql.internal.core;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IWatchExpressionResult;

/**
 * SPDWatchExpressionResult is the class which hold result of watch expression
 */
public class SPDWatchExpressionResult implements IWatchExpressionResult
{
	private String fExpression;
	private SPDWatchValue fWatchValue;
	public SPDWatchExpressionResult(String expression, IDebugElement context) 
	{
	    fExpression = expression;
	    fWatchValue = new SPDWatchValue(context);
	}
	
	public IValue getValue() 
	{
		return fWatchValue;
	}

	public boolean hasErrors() 
	{
		return false;
	}
	
	public String[] getErrorMessages() 
	{
		return new String[] {SPDMessages.WatchExpressionsNotSupported};
	}
	
	public String getExpressionText() 
	{
		return fExpression;
	}
	
	public DebugException getException() 
	{
		return null;
	}
}
