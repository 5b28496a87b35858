/*
 * Enables and runs an exception-filtering dialog for the debug target in the current debug
 * context. The target field is refreshed from two sources: selectionChanged, and debug-context
 * events through the listener registered in the constructor and removed in dispose. Each refresh
 * recomputes the enabled state of the captured IAction. run opens AddExceptionDialog only when the
 * target is a PDTDebugTarget and the dialog reports engine support.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.dialogs.AddExceptionDialog;

import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IActionDelegate2;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class AddExceptionAction implements IViewActionDelegate, IActionDelegate2, IDebugContextListener
{
	/**
	 * Captured on the first selectionChanged call. Until then rerfreshEnablement returns without
	 * effect.
	 */
	private IAction myAction;
	private IPDTDebugTarget fPICLDebugTarget;

	public AddExceptionAction()
	{
		DebugUITools.getDebugContextManager().addDebugContextListener(this);
	}
	
    /**
     * @see IViewActionDelegate#init
     */
	public void init(IViewPart view) 
	{ 
	    
	}

	public void init(IAction action)
	{
	}

	public void runWithEvent(IAction action, Event event)
	{
		run(action);
	}

	public void dispose()
	{
		DebugUITools.getDebugContextManager().removeDebugContextListener(this);
	}

    /**
     * @see IActionDelegate#run
     */
	public void run(IAction action)
    {
		// A null or non-PDT target makes the action a no-op.
		if (fPICLDebugTarget instanceof PDTDebugTarget)
		{
			AddExceptionDialog dialog = new AddExceptionDialog(CommonUtils.getShell(), (PDTDebugTarget)fPICLDebugTarget);
			if (dialog.checkEngineSupport()) {
				dialog.open();
			}
			else {
				dialog = null;
			}
		}
    }

    /**
     * @see IActionDelegate#selectionChanged
     */
	public void selectionChanged(IAction action, ISelection sel)
	{
		// Only the first action passed in is kept. Later ones do not replace it.
		if (myAction == null)
			myAction = action;
		
		fPICLDebugTarget = PICLDebugPlugin.getCurrentPICLDebugTarget();
		rerfreshEnablement();
	}
	
	// IDebugContextListener
  public void debugContextChanged(DebugContextEvent event)
  {
	  fPICLDebugTarget = PICLDebugPlugin.getIPDTDebugTarget(event.getContext());
	  rerfreshEnablement();
  }
	
	private void rerfreshEnablement()
	{
		if (myAction == null)
			return;
		// The instanceof test comes first, so the cast and the isTerminated call are reached only
		// for a non-null PDTDebugTarget.
		myAction.setEnabled(fPICLDebugTarget instanceof PDTDebugTarget && 
		                    !(fPICLDebugTarget.isTerminated()) &&
				                 ((PDTDebugTarget)fPICLDebugTarget).supportsExceptionFiltering());
	}
}
