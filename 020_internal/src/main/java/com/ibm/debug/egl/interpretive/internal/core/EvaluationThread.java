/*
 * Evaluates one watch expression on its own thread against the given stack frame, then passes the
 * result to the listener.
 */
package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.etools.egl.debug.interpretive.EGLEngineStackFrame;

import org.eclipse.debug.core.model.IWatchExpressionListener;

class EvaluationThread extends Thread {

	private final IWatchExpressionListener listener;
	private final String expression;
	private final EGLEngineStackFrame stackFrame;

	EvaluationThread(String expression, EGLEngineStackFrame stackFrame, IWatchExpressionListener listener) {
		// A daemon thread, so an evaluation still running does not keep the JVM alive.
		setDaemon(true);
		this.expression = expression;
		this.stackFrame = stackFrame;
		this.listener = listener;
	}
	
	public void run() {
		listener.watchEvaluationFinished(stackFrame.evaluateWatchExpression(expression));
	}

}
