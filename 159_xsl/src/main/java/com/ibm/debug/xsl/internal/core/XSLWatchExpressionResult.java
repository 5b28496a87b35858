package com.ibm.debug.xsl.internal.core;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IWatchExpressionResult;

/**
 * An evaluation result returned to the watch expression listener.
 */
public class XSLWatchExpressionResult implements IWatchExpressionResult 
{
	/**
	 * A result holds either a value, or error messages and an exception, depending on which
	 * constructor built it.
	 */
	private String fExpressionText;
	private IValue fExpressionValue;
	/**
	 * Only the error constructor sets this to true.
	 */
	private boolean fHasErrors = false;
	private String[] fErrorMessages;
	private DebugException fDebugException;
	
	/**
	 * Create evaluation result.
	 * @param snippet the snippet that was
	 * evaluated.
	 */
	public XSLWatchExpressionResult(String snippet, IValue value) {
		fExpressionText = snippet;
		// Error messages and exception stay null for a successful result.
		fExpressionValue = value;
	}

	/**
	 * Create evaluation result with an exception and error messages.
	 * @param snippet code snippet that was evaluated.
	 * @param errors error messages, or <code>null</code> if no errors
	 * @param exception an exception that occurred while evaluating the
	 * 	expression
	 */
	public XSLWatchExpressionResult(String snippet, String[] errors, DebugException exception) {
		// Always true here, even when errors is null. The value stays null for error results.
		fHasErrors = true;
		fExpressionText = snippet;
		fErrorMessages = errors;
		fDebugException = exception;
	}

	/**
	 * Returns the error message if the expression could not be evaluated or null.
	 * 
	 * @return the error message or null
	 */
	public String[] getErrorMessages() {
		// Null for results built with a value.
		return fErrorMessages;
	}

	/**
	 * Returns the exception that occurred while evaluating the expression, or <code>null</code> if none.
	 * 
	 * @return an exception that occurred while evaluating the expression, or <code>null</code> if none
	 */
	public DebugException getException() {
		return fDebugException;
	}

	/**
	 * @see org.eclipse.debug.core.model.IWatchExpressionResult#getExpressionText()
	 */
	public String getExpressionText() {
		return fExpressionText;
	}

	/**
	 * @see org.eclipse.debug.core.model.IWatchExpressionResult#getValue()
	 */
	public IValue getValue() {
		return fExpressionValue;
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IWatchExpressionResult#hasErrors()
	 */
	public boolean hasErrors() {
		return fHasErrors;
	}
}
