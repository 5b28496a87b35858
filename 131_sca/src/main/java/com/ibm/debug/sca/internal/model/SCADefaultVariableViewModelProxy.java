/*
 * Makes debug events update the variables view when they come from the stack frame's own debug
 * target or, if the frame is an SCAStackFrame, from the debug target of its sub stack frame.
 */
package com.ibm.debug.sca.internal.model;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.internal.ui.viewers.update.DefaultVariableViewModelProxy;

public class SCADefaultVariableViewModelProxy extends	DefaultVariableViewModelProxy
{
	private IStackFrame fFrame;

	public SCADefaultVariableViewModelProxy(IStackFrame frame)
	{
		super(frame);
		fFrame = frame;
	}

	/**
	 * Returns whether this proxy contains the given
	 * event.
	 * 
	 * @param event debug event
	 * @return whether this proxy contains the given event
	 */
	protected synchronized boolean containsEvent(DebugEvent event) 
	{
		if( !isDisposed() )
		{
			Object source = event.getSource();
			if ( source instanceof IDebugElement ) 
			{
				IDebugTarget debugTarget = ((IDebugElement)source).getDebugTarget();
				if( debugTarget.equals(fFrame.getDebugTarget()) )
				{
					return true;
				}
				// The sub stack frame's debug target is checked on its own because it may differ
				// from the frame's debug target; a null sub frame adds no match.
				if (fFrame instanceof SCAStackFrame)
				{
					IStackFrame subFrame = ((SCAStackFrame)fFrame).getSubStackFrame();
					if (subFrame != null &&
						debugTarget.equals(subFrame.getDebugTarget()))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

}
