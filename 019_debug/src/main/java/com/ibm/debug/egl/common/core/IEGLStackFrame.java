package com.ibm.debug.egl.common.core;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IVariable;

/**
 * Identifies an EGL stack frame.
 */
public interface IEGLStackFrame extends IStackFrame
{
    /**
     * Returns the name of the program the stack frame is in
     */
    public String getProgramFile();

    /**
     * Returns all <code>IEGLVariable</code>s associated with this stack frame
     * that DO NOT have filtering and sorting applied to them.
     * @throws DebugException
     */
    public IEGLVariable[] getUnfilteredUnsortedVariables() throws DebugException;

    /**
     * Resets the filtered variables on this stack frame.
     */
    public void filterOrSortChanged();

    /**
     * Evaluates the given watch expression text in the context of this frame. A DebugException is
     * thrown if evaluation fails.
     */
    public IVariable evaluateWatchExpression(String watchExpression) throws DebugException;
}
