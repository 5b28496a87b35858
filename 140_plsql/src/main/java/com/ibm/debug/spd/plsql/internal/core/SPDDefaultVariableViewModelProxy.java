/*
 * Keeps a debug view's model in step with one stack frame. containsEvent accepts an event whose
 * source's debug target is the frame's own target, and otherwise leaves the choice to
 * StackFrameService. installed, for an SPDSQLStackFrame whose first variable is an
 * SPDDiagInfoNode, fires a content delta naming the frame and that node so the viewer refreshes
 * both.
 */
package com.ibm.debug.spd.plsql.internal.core;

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
     * Frame passed to the constructor; events are matched against its debug target, and installed
     * reads its variables.
     */
    private IStackFrame fFrame;
    
    /**
     * Constructor 
     * 
     * @param element 
     */
    public SPDDefaultVariableViewModelProxy(IStackFrame element) {
        super(element);
        fFrame = element;
    }

    /**
     * @see org.eclipse.debug.internal.ui.viewers.model.provisional.AbstractModelProxy#containsEvent(org.eclipse.debug.core.DebugEvent)
     */
    protected synchronized boolean containsEvent(DebugEvent event) {
        // A disposed proxy claims no event, and a source that is not a debug element is also
        // rejected.
        if (!isDisposed()) {
            Object source = event.getSource();
            if (source instanceof IDebugElement) {
                IDebugTarget target = ((IDebugElement) source).getDebugTarget();
                if (target.equals(fFrame.getDebugTarget())) {
                    return true;
                } else { // else let the stack frame service decide
                    return StackFrameService.getInstance().containsEvent(event, target, fFrame);
                }
            }
        }
        return false;
    }
    
    /**
     * @see org.eclipse.debug.internal.ui.viewers.model.provisional.ModelProxy#installed(org.eclipse.jface.viewers.Viewer)
     */
    @Override
    public void installed( Viewer viewer) {
        super.installed(viewer);
        
        if (fFrame instanceof SPDSQLStackFrame)
        {
            IVariable [] vars = null;
            try {
                vars = fFrame.getVariables();
            } catch (DebugException e) {
                SPDUtils.logError(e);
                // If the variables cannot be read, the error is logged and no delta is fired.
                return;
            }
            
            if (vars != null)
            {
                if (vars.length > 0)
                {
                    // Only a leading diagnostic node is refreshed; a frame whose first variable is
                    // anything else, or whose variable list is empty, gets no extra delta.
                    if (!(vars[0] instanceof SPDDiagInfoNode))
                        return;
                    
                    ModelDelta modelDelta = new ModelDelta(fFrame, IModelDelta.CONTENT);
                    modelDelta.addNode(vars[0], IModelDelta.CONTENT);
                    fireModelChanged(modelDelta);
                }
            }
        }
    }

}
