package com.ibm.debug.spd.internal.core;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IWatchExpressionResult;
import org.eclipse.debug.internal.core.DebugCoreMessages;

/**
 * A watch expression result, which contains and presents an
 * error message.
 * 
 */
public class SPDWatchExpressionResult implements IWatchExpressionResult {
	
	private String fExpression;
	private SPDWatchValue fWatchValue;

	/**
	 * Constructs an expression result for the given expression and context.
	 * 
	 * @param expression 
	 * @param context
	 */
	public SPDWatchExpressionResult(String expression, IDebugElement context) {
		fExpression = expression;
		// The expression is never evaluated; the value only keeps the context for its
		// debug-element accessors.
		fWatchValue = new SPDWatchValue(context);
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IWatchExpressionResult#getValue()
	 */
	public IValue getValue() {
		return fWatchValue;
	}

	/**
	 * @see org.eclipse.debug.core.model.IWatchExpressionResult#hasErrors()
	 */
	public boolean hasErrors() {
		// Returning false makes the view show the value string from SPDWatchValue rather than
		// these error messages, even though getErrorMessages supplies one.
		return false;
	}

	/**
	 * @see org.eclipse.debug.core.model.IWatchExpressionResult#getErrorMessages()
	 */
	public String[] getErrorMessages() {
		return new String[] {DebugCoreMessages.WatchExpression_0};
	}

	/**
	 * @see org.eclipse.debug.core.model.IWatchExpressionResult#getExpressionText()
	 */
	public String getExpressionText() {
		return fExpression;
	}

	/**
	 * @see org.eclipse.debug.core.model.IWatchExpressionResult#getException()
	 */
	public DebugException getException() {
		// No exception, because no evaluation is attempted.
		return null;
	}

}
