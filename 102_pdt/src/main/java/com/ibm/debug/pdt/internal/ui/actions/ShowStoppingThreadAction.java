/*
 * Selects the thread where the debug target last stopped, plus its top stack frame, in a debug
 * view. The workbench passes the active part and the selection in through setActivePart and
 * selectionChanged, which fill the two fields that run needs. Until both are set, run does
 * nothing.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.internal.ui.viewers.model.provisional.TreeModelViewer;
import org.eclipse.debug.ui.IDebugView;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class ShowStoppingThreadAction implements IObjectActionDelegate
{
  private IDebugView fView;
  private PDTDebugTarget fDebugTarget;
  
  /**
   * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
   */
  public void run(IAction action) {
	  if (fView == null || fDebugTarget == null) {
		  return;
	  }
	  DebuggeeThread stoppingThread = fDebugTarget.getStoppingThread();
	  if (stoppingThread != null) {
		  // The path follows the debug view's tree down from the launch manager root: launch, then
		  // target, then thread, so the viewer can expand each level to reach the thread.
		  TreePath path = new TreePath(new Object[] {
				  DebugPlugin.getDefault().getLaunchManager(),
				  fDebugTarget.getLaunch(),
				  fDebugTarget,
				  stoppingThread
		  });
		  try {
			  // If the top frame can't be read, the DebugException is dropped and the path stays
			  // at the thread, so the thread itself is selected.
			  path = path.createChildPath(stoppingThread.getTopStackFrame());
		  } catch (DebugException e) {								  
		  }
		  ((TreeModelViewer) fView.getViewer()).setSelection(new TreeSelection(path), true, true);
	  }
  }

  public void selectionChanged(IAction action, ISelection selection) {
	  PDTDebugTarget dbgTgt = PICLDebugPlugin.getPDTDebugTarget(selection);
	  // A selection that yields no target leaves the earlier target and enabled state as they
	  // were. A terminated target disables the action.
	  if (dbgTgt != null) {
		  fDebugTarget = dbgTgt;
		  action.setEnabled( !fDebugTarget.isTerminated() );
	  }	
  }

  public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	  // Parts that aren't debug views are ignored, so fView keeps the last debug view seen.
	  if (targetPart instanceof IDebugView)
		  fView = (IDebugView)targetPart;
  }
}
