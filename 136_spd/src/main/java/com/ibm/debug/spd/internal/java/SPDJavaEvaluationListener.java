/*
 * Passes a finished Java evaluation back to the stack frame given at construction, which then
 * processes the result.
 */
package com.ibm.debug.spd.internal.java;

import com.ibm.debug.spd.internal.core.SPDJavaStackFrame;

import org.eclipse.jdt.debug.eval.IEvaluationListener;
import org.eclipse.jdt.debug.eval.IEvaluationResult;

public class SPDJavaEvaluationListener implements IEvaluationListener
{
    private SPDJavaStackFrame fRequestingStackframe;

    public SPDJavaEvaluationListener(SPDJavaStackFrame requestingStackframe)
    {
    	fRequestingStackframe = requestingStackframe;
    }

    /**
     * Called once evaluation ends; the frame's setTerminationEvaluationResult receives the result
     * object as is.
     */
    public void evaluationComplete(IEvaluationResult result)
    {
    	// the requesting stack frame processes the evaluation result
    	fRequestingStackframe.setTerminationEvaluationResult(result);
    }
}
