package com.ibm.debug.spd.java.internal;

import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.java.internal.core.SPDJavaStackFrame;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.eval.EvaluationManager;
import org.eclipse.jdt.debug.eval.IAstEvaluationEngine;
import org.eclipse.jdt.debug.eval.IEvaluationListener;
import org.eclipse.jdt.debug.eval.IEvaluationResult;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;

/**
 * Evaluates a snippet in the Java frame of a stored procedure, on the frame's own thread (queued
 * with JDIThread.queueRunnable), and hands the result to the SPDJavaStackFrame that asked for it.
 * The snippet is compiled against the Java project named by the frame's launch, else against the
 * first Java project of the workspace; with neither, the requester gets a null result at once.
 */
public class SPDJavaEvaluationRunnable implements Runnable, IEvaluationListener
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
                engine.evaluate(fExpression, fFrame, this, DebugEvent.EVALUATION_IMPLICIT, false);
                return;
            }
        }
        catch (Exception e)
        {
            SPDUtils.logError(e);
        }
        fRequestingStackframe.setTerminationEvaluationResult(null);
    }

    public void evaluationComplete(IEvaluationResult result)
    {
        fRequestingStackframe.setTerminationEvaluationResult(result);
    }

    protected IJavaProject getJavaProject() throws Exception
    {
        ILaunch launch = fFrame.getLaunch();
        if (launch != null && launch.getLaunchConfiguration() != null)
        {
            String name = launch.getLaunchConfiguration().getAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, ""); //$NON-NLS-1$
            IJavaProject project = SPDUtils.getJavaProject(name);
            if (project != null)
                return project;
        }
        IJavaProject[] projects = JavaCore.create(ResourcesPlugin.getWorkspace().getRoot()).getJavaProjects();
        return projects.length > 0 ? projects[0] : null;
    }
}
