/*
 * Supplies the variables-view model proxy for one stack frame. It decides which debug events
 * concern that frame and, for SQL frames, pushes a refresh of the diagnostic node once the proxy
 * is installed in a viewer. Event matching first compares debug targets and otherwise defers to
 * the StackFrameService singleton.
 */
package com.ibm.debug.spd.internal.core;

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

	/**
	 * Frame this proxy serves, kept so that both overrides can reach it.
	 */
	private IStackFrame fFrame;
	
	public SPDDefaultVariableViewModelProxy(IStackFrame frame) {
		super(frame);
		fFrame = frame;
	}

	protected synchronized boolean containsEvent(DebugEvent event) {
		if (!isDisposed()) {
			Object source = event.getSource();
			if (source instanceof IDebugElement) {
				IDebugTarget debugTarget = ((IDebugElement)source).getDebugTarget();
				// An event from the frame's own target counts as a match, and an event from
				// another target is passed to StackFrameService; a source that is not a debug
				// element, or a disposed proxy, gives false.
				if(debugTarget.equals(fFrame.getDebugTarget()))
					return true;
				else
					return StackFrameService.getInstance().containsEvent(event, debugTarget, fFrame);
			}
		}
		return false;
	}
	
	public void installed(Viewer viewer) {
		super.installed(viewer);
		
		if (!(fFrame instanceof SPDSQLStackFrame)) {
			return;	
		}
		
		IVariable[] vars = null;
		try {
			// If reading the variables fails, the error is logged and no delta is fired.
			vars = fFrame.getVariables();
		} catch (DebugException e) {
			SPDUtils.logError(e);
			return;
		}
			
		if( vars != null && vars.length> 0) {
			if(!(vars[0] instanceof SPDDiagInfoNode)) {
				// Init value is not diagnostic value
				return;
			}
			// refresh the content of the diagnostic node
			ModelDelta delta = new ModelDelta(fFrame, IModelDelta.CONTENT);
			
			// Child delta on the first variable only, so the viewer refetches that node's children
			// without rebuilding the whole frame.
			delta.addNode(vars[0], IModelDelta.CONTENT);
			
			// tells the viewer update
			fireModelChanged(delta);
		}
	}
}
