/*
 * Sends stack frames of this debugger through the inherited Java watch evaluation, and answers
 * every other context at once with a result that shows a fixed message in place of a value.
 */
package com.ibm.debug.spd.internal.core;

import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IWatchExpressionListener;
import org.eclipse.jdt.internal.debug.ui.JavaWatchExpressionDelegate;

/**
 * Delegate to provide SPD specific code when watch expressions are evaluated
 */
public class SPDWatchExpressionDelegate extends JavaWatchExpressionDelegate {

	/**
	 * @see org.eclipse.debug.core.model.IWatchExpressionDelegate#evaluateExpression(String, IDebugElement, IWatchExpressionListener)
	 */
	public void evaluateExpression(String expression, IDebugElement context, IWatchExpressionListener listener) {
		if (context instanceof SPDJavaStackFrame) {
			super.evaluateExpression(expression, context, listener);
		} else {
			// No evaluation runs here, but the listener is still called, so the watch does not
			// wait for an answer that never comes.
			listener.watchEvaluationFinished(new SPDWatchExpressionResult(expression, context));
		}
	}

}
