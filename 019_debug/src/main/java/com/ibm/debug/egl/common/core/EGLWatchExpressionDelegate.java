/*
 * Evaluates watch expressions for EGL stack frames: blank expressions and contexts that do not
 * adapt to IEGLStackFrame finish at once with a null result, and any other expression is handed to
 * a new EvaluationThread for that frame and listener.
 */
package com.ibm.debug.egl.common.core;

import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IWatchExpressionDelegate;
import org.eclipse.debug.core.model.IWatchExpressionListener;

public class EGLWatchExpressionDelegate implements IWatchExpressionDelegate
{

    /**
     * @see org.eclipse.debug.core.model.IWatchExpressionDelegate#evaluateExpression(String, IDebugElement, IWatchExpressionListener)
     */
    public void evaluateExpression(String expression, IDebugElement context, IWatchExpressionListener listener)
    {
        // Trimming first makes an expression of only spaces count as empty.
        expression = expression.trim();
        if (expression.length() == 0)
        {
            listener.watchEvaluationFinished(null);
            return;
        }

        IEGLStackFrame eglFrame = context.getAdapter(IEGLStackFrame.class);
        if (eglFrame != null)
        {
            new EvaluationThread(expression, eglFrame, listener).start();
        }
        else
        {
            listener.watchEvaluationFinished(null);
        }
    }
}
