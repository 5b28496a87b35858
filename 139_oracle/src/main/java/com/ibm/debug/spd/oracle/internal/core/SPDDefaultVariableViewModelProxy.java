/*
 * Tailors Eclipse's default variables view model proxy to one stack frame. containsEvent accepts a
 * debug event when its source element belongs to the frame's own debug target. If not, it lets
 * StackFrameService decide. installed expands a diag info node that is the first variable of an
 * SQL frame.
 */
package com.ibm.debug.spd.oracle.internal.core;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelDelta;
import org.eclipse.debug.internal.ui.viewers.model.provisional.ModelDelta;
import org.eclipse.debug.internal.ui.viewers.update.DefaultVariableViewModelProxy;
import org.eclipse.jface.viewers.Viewer;

public class SPDDefaultVariableViewModelProxy extends DefaultVariableViewModelProxy {

	private IStackFrame fFrame;
	/**
	 * Create a SPDDefaultVariableViewModelProxy.
	 */
	public SPDDefaultVariableViewModelProxy (IStackFrame frame) {
		super(frame);
		fFrame = frame;
	}

	/**
	 * @see org.eclipse.debug.internal.ui.viewers.update.AbstractModelProxy#containsEvent(org.eclipse.debug.core.DebugEvent)
	 */
	protected synchronized boolean containsEvent(DebugEvent event) {
		// Once the proxy is disposed, no event is taken.
		if (isDisposed()) {
			return false;
		}
		Object source = event.getSource();
		if (source instanceof IDebugElement) {
			IDebugTarget debugTarget = ((IDebugElement) source).getDebugTarget();
			// Events from the frame's own target are accepted without consulting
			// StackFrameService.
			if (debugTarget.equals(fFrame.getDebugTarget()))
				return true;
            // check using StackFrameService
            return StackFrameService.getInstance().containsEvent(event, debugTarget, fFrame);
			
		}
		return false;
	}
	
// if there is a diag info node on this frame, then display it
	public void installed(Viewer viewer) 
    {      
       super.installed(viewer);
       // Only SQL frames can carry a diag info node, so other frames keep the default behaviour.
       if ( !(fFrame instanceof SPDSQLStackFrame) )
          return;
       IVariable[] vars = (IVariable[]) null;                
       try {
          vars = fFrame.getVariables();
       }
       catch (DebugException e) 
       {
          // If the variables cannot be read, the view is left as the superclass installed it.
          return;
       }                
       if ( (vars != null) && (vars.length > 0) )
       {
          // Only the first variable is checked; a diag info node in any later position is not
          // expanded.
          if ( !(vars[0] instanceof SPDDiagInfoNode) )
             return;
          // Model delta flag applied to the frame and the diag info node
          ModelDelta delta = new ModelDelta(fFrame, IModelDelta.EXPAND);
          delta.addNode(vars[0], IModelDelta.EXPAND);
          fireModelChanged(delta);
       }

    } 	
	

}
