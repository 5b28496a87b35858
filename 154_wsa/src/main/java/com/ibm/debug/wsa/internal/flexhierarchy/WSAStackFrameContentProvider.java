package com.ibm.debug.wsa.internal.flexhierarchy;

import com.ibm.debug.wsa.internal.core.IWSAStackFrame;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.internal.ui.model.elements.StackFrameContentProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IViewerUpdate;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jdt.internal.debug.ui.variables.JavaContentProviderFilter;

/**
 * Custom StackFrameContentProvider extension that returns filtered variables in the
 * Variables view and the synthetic children of WSA stack frames in the Debug view.
 */
@SuppressWarnings("restriction")
public class WSAStackFrameContentProvider extends StackFrameContentProvider {
    private final Object[] EMPTY = new Object[0];
    
	/**
	 * Frame children are served only for the Variables and Debug views.
	 */
	public boolean supportsContextId(String id) {
		//Supports the Variables view and the Debug view context IDs.
		if(id.equals(IDebugUIConstants.ID_VARIABLE_VIEW)
        || id.equals(IDebugUIConstants.ID_DEBUG_VIEW)) {
            return true;
        }
        return false;
    }

    protected Object[] getAllChildren(Object parent, IPresentationContext context, IViewerUpdate monitor) throws CoreException {
        if (parent instanceof IStackFrame) {
        	String id= context.getId();
        	IStackFrame frame = (IStackFrame)parent;
        	// Variables view: the frame's variables, passed through the JDT variable filter for
        	// this context.
        	if (id.equals(IDebugUIConstants.ID_VARIABLE_VIEW)) {
        		IVariable[] variables = frame.getVariables();
                return JavaContentProviderFilter.filterVariables(variables, context); 
        	} else if (id.equals(IDebugUIConstants.ID_DEBUG_VIEW) && frame instanceof IWSAStackFrame)
            {                
                // Custom code for getting our synthetic stack frame children: from IWSAStackFrame.
                return ((IWSAStackFrame)frame).getChildren();
            }
        } 
        else 
        {
            // A parent that is not a stack frame cancels the update and gets no children.
            monitor.cancel();
        }

        // Non-WSA frames in the Debug view, and any other view id, get no children.
        return EMPTY;
    }

    protected boolean hasChildren(Object element, IPresentationContext context, IViewerUpdate monitor) throws CoreException {
    	String id= context.getId();
    	// The element must be an IStackFrame; any other type fails this cast.
    	IStackFrame frame = (IStackFrame)element;
    	if (id.equals(IDebugUIConstants.ID_VARIABLE_VIEW)) {
    		return frame.hasVariables();
    	} else if (id.equals(IDebugUIConstants.ID_DEBUG_VIEW) && frame instanceof IWSAStackFrame)
        {
            // Custom code for determine if our synthetic stack frame has children: from IWSAStackFrame.
            return ((IWSAStackFrame)frame).hasChildren();
        }
        return false;
    }
}
