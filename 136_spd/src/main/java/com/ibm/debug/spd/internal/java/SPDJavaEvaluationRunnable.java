package com.ibm.debug.spd.internal.java;

import com.ibm.debug.spd.internal.core.SPDJavaStackFrame;
import com.ibm.debug.spd.internal.core.SPDUtils;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.eval.EvaluationManager;
import org.eclipse.jdt.debug.eval.IAstEvaluationEngine;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;

/**
 * Evaluates a snippet in a Java stack frame of a stored procedure, on the frame's own thread (it
 * is queued with JDIThread.queueRunnable), and hands the result to the SPD stack frame that asked
 * for it. The snippet is compiled against the Java project of the launch; without one, the
 * requester gets a null result at once.
 */
public class SPDJavaEvaluationRunnable implements Runnable
{
    private IJavaStackFrame fFrame;
    private String fExpression;
    private SPDJavaStackFrame fRequestingStackframe;

    public SPDJavaEvaluationRunnable(IJavaStackFrame frame, String expression, SPDJavaStackFrame requestingStackframe)
    {
        fFrame = frame;
        fExpression = expression;
        fRequestingStackframe = requestingStackframe;
    }

    public void run()
    {
        try
        {
            IJavaProject project = getJavaProject();
            if (project != null)
            {
                IAstEvaluationEngine engine = EvaluationManager.newAstEvaluationEngine(project,
                        (IJavaDebugTarget) fFrame.getDebugTarget());
                engine.evaluate(fExpression, fFrame, new SPDJavaEvaluationListener(fRequestingStackframe),
                        DebugEvent.EVALUATION_IMPLICIT, false);
                return;
            }
        }
        catch (Exception e)
        {
            SPDUtils.logError(e);
        }
        fRequestingStackframe.setTerminationEvaluationResult(null);
    }

    /**
     * The Java project named in the launch configuration, or null.
     */
    protected IJavaProject getJavaProject()
    {
        ILaunch launch = fFrame.getLaunch();
        if (launch == null || launch.getLaunchConfiguration() == null)
            return null;
        try
        {
            String name = launch.getLaunchConfiguration().getAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, ""); //$NON-NLS-1$
            return SPDUtils.getJavaProject(name);
        }
        catch (Exception e)
        {
            SPDUtils.logError(e);
            return null;
        }
    }
}
