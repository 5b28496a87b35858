package com.ibm.debug.egl.common.core;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;

/**
 * The value of an <code>IEGLVariable</code>. Its children are filtered and sorted by the
 * <code>EGLVariableOrganizer</code>.
 */
public interface IEGLValue extends IValue
{
    /**
     * Returns all child variables of this value with no filtering or sorting applied to them.
     */
    public IEGLVariable[] getUnfilteredUnsortedVariables() throws DebugException;

    /**
     * Drops the cached filtered and sorted children so they are organized again on the next
     * request, after the filter or sort preferences changed.
     */
    public void filterAndSortChildren();

    /**
     * Returns the variable that holds this value.
     */
    public IEGLVariable getParentVariable();
}
