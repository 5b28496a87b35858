/*
 * Selects, in the platform debug view, the thread where the current debug target last stopped,
 * along with its top stack frame. It is run from an editor action rather than a view menu. It
 * finds the target through the plugin and the view through the window inherited from its parent
 * class. It then builds the launch-manager-to-frame tree path and asks the viewer to select it.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.internal.ui.viewers.model.provisional.TreeModelViewer;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.IDebugView;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action to display the DebugView and the stopping thread in the current engine
 * @see org.eclipse.ui.IActionDelegate
 */
public class ShowStoppingThreadActionDelegate extends AbstractEditorActionDelegate
{
	public ShowStoppingThreadActionDelegate()
	{
		super();
	}

	/**
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action)
	{
		IDebugView view;
	    PDTDebugTarget target = PICLDebugPlugin.getCurrentPDTDebugTarget();
	    if (target == null) {
	    	return;
	    }
	    try {
	    	// A missing active page, or a debug view that is not open on the page, makes this
	    	// chain throw NullPointerException. The catch below turns that into a plain return.
	    	IWorkbenchPart viewPart = fWindow.getActivePage().
	    	findView(IDebugUIConstants.ID_DEBUG_VIEW);
	    	// The part must adapt to IDebugView to expose its viewer; without that adapter nothing
	    	// is selected.
	    	view = viewPart.getAdapter(IDebugView.class);
	    	if (view == null) {
	    		return;
	    	}
	    } catch (NullPointerException e) {
	    	return;
	    }
	    DebuggeeThread stoppingThread = target.getStoppingThread();
		if (stoppingThread != null) {
			TreePath path = new TreePath(new Object[] {
					DebugPlugin.getDefault().getLaunchManager(),
					target.getLaunch(),
					target,
					stoppingThread
			});
			try {
				// When the top frame can't be read, the path ends at the thread, so the thread is
				// selected instead of a frame.
				path = path.createChildPath(stoppingThread.getTopStackFrame());
			} catch (DebugException e) {								  
			}
			((TreeModelViewer) view.getViewer()).setSelection(new TreeSelection(path), true, true);
		}
	}	
}
