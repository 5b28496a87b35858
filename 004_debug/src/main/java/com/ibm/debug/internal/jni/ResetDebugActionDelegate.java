package com.ibm.debug.internal.jni;

import com.ibm.debug.internal.pdt.PICLUtils;
import com.sun.jdi.VirtualMachine;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.Launch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jdt.internal.debug.core.model.JDIDebugElement;
import org.eclipse.jdt.internal.debug.core.model.JDIDebugTarget;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;

/**
 * An action delegate that resets the debug target selected in the Debug view.
 * This will suspend and then resume the associated target.
 * 
 */
public class ResetDebugActionDelegate implements IObjectActionDelegate, IViewActionDelegate {

	IDebugTarget	fCurrentElement	= null;
	boolean			fInitialized	= false;

	/**
	 * Initialization called when part is created.
	 * 
	 * @see org.eclipse.ui.IViewActionDelegate#init(org.eclipse.ui.IViewPart)
	 */
	public void init(IViewPart view) {
		PICLUtils.logText("ResumeDebugActionDelegate.init(IViewPart)");
	}//init


	private void resetDebugObjectState(VirtualMachine vm) {
		try {
			// A DebugException from either step is ignored, so a failed resume leaves the target
			// suspended.
			this.fCurrentElement.suspend();
			this.fCurrentElement.resume();
		}
		catch (DebugException de) {
			//do nothing
		}
	}

	/**
	 * Performed when action in context menu clicked.
	 * 
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		PICLUtils.logText("EnableJNIActionDelegate.run()");
		if (this.fCurrentElement == null) {
			return;
		}

		// Only JDI targets are reset, and any other target type is ignored.
		if (this.fCurrentElement instanceof JDIDebugTarget) {
			VirtualMachine vm = ((JDIDebugTarget) this.fCurrentElement).getVM();
			resetDebugObjectState(vm);
		}
	}

	/**
	 * Calls the checks of the run() method when the selection is changed.
	 * Also sets up additional values for use in the run() method.
	 * 
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction,
	 *      org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {

		// Cleared before validation so a rejected selection leaves no stale target behind for
		// run().
		this.fCurrentElement = null;
		action.setEnabled(checkValidSelection(selection));
	}// selectionChanged

	/**
	 * 
	 * @param selection
	 *            The selection in the debug view that is being considered.
	 * @return true if the selection is appropriate for operation; false otherwise.
	 */
	private boolean checkValidSelection(ISelection selection) {
		// Only a single selected element is accepted, and the selection is taken to be a
		// structured one.
		if ((selection == null) || (selection.isEmpty()) || (((IStructuredSelection) selection).size() > 1)) {
			return false;
		}
		Object elem = ((IStructuredSelection) selection).getFirstElement();
		// A selected launch stands for its debug target.
		if (elem instanceof Launch) {
			elem = ((Launch) elem).getDebugTarget();
		}
		if (!(elem instanceof JDIDebugElement)) {
			return false;
		}

		// Any JDI element, such as a thread or frame, resolves to the target it belongs to, and
		// that target is what run() resets.
		this.fCurrentElement = ((JDIDebugElement) elem).getDebugTarget();
		// A terminated target cannot be suspended or resumed, so the action stays disabled for it.
		if ((this.fCurrentElement == null) || (this.fCurrentElement.isTerminated())) {
			return false;
		}
		return true;
	}

	/**
	 * @see IActionDelegate#setActivePart
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}//setActivePart

}//ResetDebugActionDelegate
