package com.ibm.debug.spd.internal.actions;

import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.core.SPDVariable;

import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.ActionDelegate;

/**
 * This class manages the Set Detail Decorations action in the hover menu
 *
 */

public class SetDetailDecorationsAction extends ActionDelegate
{
	/**
	 * Null until the first structured selection arrives, so run does nothing before then.
	 */
	private IStructuredSelection fSelectedVariables = null;









	// public SetDetailDecorationsAction()
	// __________________________________

	/**
	 * constructor for the SetDetailDecorationsAction object
	 */

	public SetDetailDecorationsAction()
	{
		super();
	}









	// public void run(IAction)
	// _________________________

	/**
	 * Set the showDetailDecorations flag, refresh the variables in the Variables View.
	 */

	public void run(IAction action)
	{
		if (fSelectedVariables == null)
			return;




		for (Iterator elements = fSelectedVariables.iterator(); elements.hasNext();)
		{
			// The cast relies on selectionChanged enabling the action only when every element is
			// an SPDVariable.
			SPDVariable variable = (SPDVariable)elements.next();





			boolean oldStatus = variable.getShowDetailDecorations();
			// Each variable is flipped on its own, so a selection with mixed settings stays mixed
			// rather than becoming uniform.
			variable.setShowDetailDecorations(!oldStatus);




			SPDThread thread = (SPDThread)variable.getStackFrame().getThread();
			// One event is fired per variable, so several selected variables on one thread fire
			// several events.
			thread.fireDebugEvent(2, 8);
		}
	}









	// public void selectionChanged(IAction, ISelection)
	// _________________________________________________

	/**
	 * When this action delegate's selection changes it must record the current selected variables in a field.
	 * This delegate is only enabled if every selected element is an SPDVariable.
	 */

	public void selectionChanged(IAction action, ISelection selection)
	{
		if (selection instanceof IStructuredSelection)
		{
			// Recorded even when the action ends up disabled.
			fSelectedVariables = (IStructuredSelection)selection;




			boolean enable = true;
			// Stops at the first element that is not an SPDVariable; an empty selection leaves the
			// action enabled.
			for (Iterator elements = ((IStructuredSelection)selection).iterator(); elements.hasNext() == true && enable == true;)
			{
				Object obj = elements.next();
				if ((obj instanceof SPDVariable) == false)
					enable = false;
			}

			action.setEnabled(enable);
		} else
			action.setEnabled(false);
	}

}
