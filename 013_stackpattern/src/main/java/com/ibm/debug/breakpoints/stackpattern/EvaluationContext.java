package com.ibm.debug.breakpoints.stackpattern;

import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;

/**
 * This module is used to store the evaluation context of a stack
 * pattern: the supplied stack frame and the thread owning it.
 *
 */
public class EvaluationContext {

    private IThread fThread;
    private IStackFrame fStackFrame;


    /**
     * Creates a new evaluation context associated with the
     * specified stack frame.
     *
     * The context thread is determined to be the thread owning the
     * stack frame.
     */
    public EvaluationContext(IStackFrame stackFrame)
    {
        // The stack frame must not be null, because its thread is read right away.
        fStackFrame = stackFrame;
        // The owning thread is captured once here; later calls return this thread without asking
        // the frame again.
        fThread = stackFrame.getThread();
    }

    /**
     * Gets the evaluation thread.
     */
    public IThread getOwningThread()
    {
        return fThread;
    }

    /**
     * Gets the evaluation stack frame.
     */
    public IStackFrame getStackFrame()
    {
        return fStackFrame;
    }

}
