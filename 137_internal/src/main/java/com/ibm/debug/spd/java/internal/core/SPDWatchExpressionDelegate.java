/*
 * Evaluates watch expressions through JDT only when the context is an SPDJavaStackFrame; for any
 * other context it reports an SPDWatchExpressionResult at once.
 */
package com.ibm.debug.spd.java.internal.core;

import com.ibm.debug.spd.internal.core.SPDWatchExpressionResult;

import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IWatchExpressionListener;
import org.eclipse.debug.core.model.IWatchExpressionResult;
import org.eclipse.jdt.internal.debug.ui.JavaWatchExpressionDelegate;

public class SPDWatchExpressionDelegate extends JavaWatchExpressionDelegate
{

    public void evaluateExpression(String expression,
                                   IDebugElement context,
                                   IWatchExpressionListener listener)
    {
    	if(context instanceof SPDJavaStackFrame)
    	{
    		super.evaluateExpression(expression, context, listener);
    	}
    	else
    	{
    		// Other contexts never reach the JDT evaluator; the listener is notified
    		// synchronously, on the calling thread.
    		IWatchExpressionResult result = new SPDWatchExpressionResult(expression, context);
            listener.watchEvaluationFinished(result);
    	}
    }

}
