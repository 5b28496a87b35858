/*
 * Runs one watch-expression evaluation on a daemon thread and reports the outcome to a listener.
 * run asks the stack frame to evaluate the expression, takes the value of the resulting variable
 * if there is one, and wraps the expression, value and any DebugException in a Result. The
 * listener gets that Result once per run, whether evaluation succeeded, gave no variable, or threw
 * a DebugException.
 */
package com.ibm.debug.egl.common.core;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.core.model.IWatchExpressionListener;
import org.eclipse.debug.core.model.IWatchExpressionResult;

/**
 * Evaluates one watch expression in an EGL stack frame off the caller's thread and hands the
 * result to the listener.
 */
class EvaluationThread extends Thread {

	private final IWatchExpressionListener listener;
	private final String expression;
	private final IEGLStackFrame stackFrame;

	EvaluationThread(String expression, IEGLStackFrame stackFrame, IWatchExpressionListener listener) {
		// A daemon thread does not keep the JVM alive while an evaluation is still pending.
		setDaemon(true);
		this.expression = expression;
		this.stackFrame = stackFrame;
		this.listener = listener;
	}

	public void run() {
		IValue value = null;
		DebugException exception = null;
		try {
			IVariable variable = stackFrame.evaluateWatchExpression(expression);
			// A null variable leaves both value and exception null, so the result has no value and
			// no errors.
			if (variable != null)
				value = variable.getValue();
		} catch (DebugException e) {
			exception = e;
		}
		// This call sits outside the try so DebugException failures are reported too; any other
		// exception ends the thread without a callback.
		listener.watchEvaluationFinished(new Result(expression, value, exception));
	}

	private static class Result implements IWatchExpressionResult {
		private final String expression;
		private final IValue value;
		private final DebugException exception;

		Result(String expression, IValue value, DebugException exception) {
			this.expression = expression;
			this.value = value;
			this.exception = exception;
		}

		public IValue getValue() {
			return value;
		}

		public boolean hasErrors() {
			return exception != null;
		}

		/**
		 * With no exception this gives an empty array, not null.
		 */
		public String[] getErrorMessages() {
			if (exception == null)
				return new String[0];
			return new String[] { exception.getMessage() };
		}

		public String getExpressionText() {
			return expression;
		}

		public DebugException getException() {
			return exception;
		}
	}
}
