/*
 * Wraps a stack frame of an underlying debug model so it can be shown inside a WSA thread. Frame
 * contents such as variables, line, name and register groups are read from the wrapped frame,
 * while resume, suspend, stepping and termination go to the owning WSAThread. Subclasses supply
 * snapshots of themselves and compare a frame with an earlier snapshot. initialize must supply the
 * wrapped frame before any of the reads that go through it are made.
 */
package com.ibm.debug.wsa.internal.core;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugModelProvider;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IVariable;

public abstract class WSAStackFrame extends WSADebugElement implements IDebugModelProvider, IStackFrame, IWSAStackFrame
{
	/**
	 * Owning thread, the target of every run-control request made on this frame.
	 */
	protected WSAThread fThread = null;
	/**
	 * Frame of the underlying model that this object stands in for; null until initialize sets it.
	 */
	protected IStackFrame fSubStackFrame = null;
	protected boolean fIsFiltered = false;

	public WSAStackFrame(IDebugTarget target, WSAThread thread)
	{
		super(target);
		
		fThread = thread;
	}

	/**
	 * The thread element (for example a Javascript thread) whose frame this is; null for frames
	 * of the thread itself.
	 */
	protected WSAThreadElement fThreadElement = null;

	public WSAStackFrame(IDebugTarget target, WSAThread thread, WSAThreadElement threadElement)
	{
		this(target, thread);
		fThreadElement = threadElement;
	}

	public WSAThreadElement getThreadElement()
	{
		return fThreadElement;
	}
	
	public void initialize(IStackFrame realStackFrame)
	{
		fSubStackFrame = realStackFrame;
	}
	
	public boolean isFiltered()
    {
        return fIsFiltered;
    }
    
    public abstract StackFrameSnapshot getStackFrameSnapshot();
    public abstract boolean isEqual(StackFrameSnapshot snapshot);

    /**
     * Accepts any snapshot but compares only snapshots of this class's inner type; any other kind
     * counts as not equal.
     */
    public boolean isEqual(IStackFrameSnapshot snapshot)
    {
        return (snapshot instanceof StackFrameSnapshot) && isEqual((StackFrameSnapshot) snapshot);
    }

    public boolean hasChildren()
    {
        return false;
    }

    public Object[] getChildren()
    {
        return new Object[0];
    }
    
    public IStackFrame getSubStackFrame()
    {
        return fSubStackFrame;
    }
        
    /**
     * Thread of the wrapped frame, which is a different object from the owning WSA thread returned
     * by getThread.
     */
    public IThread getSubThread()
    {
        return fSubStackFrame.getThread();
    }
    
    public String getSourceName() throws DebugException
    {
    	return null;
    }
    
    public IDebugElement getSubElement()
    {
        return fSubStackFrame;
    }
    
	public IThread getThread()
	{
		return fThread;
	}
	
	public boolean hasRegisterGroups() throws DebugException
	{
		return fSubStackFrame.hasRegisterGroups();
	}
	
	public boolean hasVariables() throws DebugException
	{
		return fSubStackFrame.hasVariables();
	}
	
	public IVariable[] getVariables() throws DebugException
	{
		return fSubStackFrame.getVariables();
	}
	
	public int getLineNumber() throws DebugException
	{
		return fSubStackFrame.getLineNumber();
	}
	
	public int getCharStart() throws DebugException
	{
		return fSubStackFrame.getCharStart();
	}
	
	public int getCharEnd() throws DebugException
	{
		return fSubStackFrame.getCharEnd();
	}
	
	public String getName() throws DebugException
	{
		return fSubStackFrame.getName();
	}
	
	public IRegisterGroup[] getRegisterGroups() throws DebugException
	{
		return fSubStackFrame.getRegisterGroups();
	}
	
	public boolean canResume()
	{
		return fThread.canResume();
	}
	
	public boolean canSuspend()
	{
		return fThread.canSuspend();
	}
	
	public boolean isSuspended()
	{
		return fThread.isSuspended();
	}
	
	public void resume() throws DebugException
	{
		fThread.resume();
	}
	
	public void suspend() throws DebugException
	{
		fThread.suspend();
	}
	
	public boolean canStepInto()
	{
		try
		{
			// Step into is offered only on the thread's top frame; if reading the top frame fails,
			// the error is logged and stepping is refused.
			return fThread.getTopStackFrame() == this && fThread.canStepInto();
		}
		catch (DebugException e)
		{
			WSAUtils.logError(e);
		}
		return false;
	}
	
	public boolean canStepOver()
	{
		return fThread.canStepOver();
	}
	
	public boolean canStepReturn()
	{
		return fThread.canStepReturn();
	}
	
	public boolean isStepping()
	{
		return fThread.isStepping();
	}
	
	public void stepInto() throws DebugException
	{
		fThread.stepInto();
	}
	
	public void stepOver() throws DebugException
	{
		// This frame is passed along so the thread knows which frame step over, and likewise step
		// return, applies to.
		fThread.stepOver(this);
	}
	
	public void stepReturn() throws DebugException
	{
		fThread.stepReturn(this);
	}
	
	public boolean canTerminate()
	{
		return fThread.canTerminate();
	}
	
	public boolean isTerminated()
	{
		return fThread.isTerminated();
	}
	
	public void terminate() throws DebugException
	{
		fThread.terminate();
	}
	
	/**
	 * Returns null with no wrapped frame, the wrapped frame's own list when it is itself a model
	 * provider, and otherwise a one-element array holding its single model identifier.
	 */
	public String[] getModelIdentifiers()
	{
		IStackFrame stackFrame = getSubStackFrame();
		if (stackFrame == null)
		{
			return null;
		}
		
		
		if (stackFrame instanceof IDebugModelProvider) 
		{
			return ((IDebugModelProvider)stackFrame).getModelIdentifiers();
		}
			
		return new String[] { stackFrame.getModelIdentifier() };
	}
	
	public Object getAdapter(Class adapter)
	{
		// Asking for this class as an adapter yields the frame itself; every other type goes to
		// the superclass.
		if (adapter == WSAStackFrame.class)
			return this;
		
		return super.getAdapter(adapter);
	}
	
    /**
     * Non-static, so each snapshot belongs to the frame instance that made it; it records only the
     * filtered state, and subclasses add whatever isEqual compares.
     */
    public abstract class StackFrameSnapshot implements IStackFrameSnapshot
    {
        protected boolean fIsFiltered = false;
        
        public StackFrameSnapshot(boolean isFiltered)
        {
            fIsFiltered = isFiltered;
        }
        
        public boolean isFiltered()
        {
            return fIsFiltered;
        }
    }
    private static final String IBMCopyRight = "(C) Copyright IBM Corp. 2002. All rights reserved."; //$NON-NLS-1$
}
