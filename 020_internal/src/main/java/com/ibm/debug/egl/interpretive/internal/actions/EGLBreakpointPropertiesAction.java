/*
 * Opens the workbench properties dialog for one breakpoint taken from the current selection.
 * selectionChanged records the breakpoint and enables or disables the action. run then wraps it in
 * a fixed one-element selection and hands that to a PropertyDialogAction, which shows the
 * breakpoint's property pages.
 */
package com.ibm.debug.egl.interpretive.internal.actions;

import com.ibm.debug.internal.common.CommonUtils;

import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.SameShellProvider;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.dialogs.PropertyDialogAction;

/**
 * Opens the properties dialog of the selected EGL breakpoint.
 */
public class EGLBreakpointPropertiesAction implements IObjectActionDelegate {

	/**
	 * Set by selectionChanged and null when the selection holds no breakpoint; run does nothing
	 * while it is null.
	 */
	private IBreakpoint fBreakpoint;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void run(IAction action) {
		if (fBreakpoint == null) {
			return;
		}
		final IStructuredSelection selection = new StructuredSelection(fBreakpoint);
		// The anonymous provider always returns the fixed selection built above and ignores
		// listeners and setSelection, so the selection cannot change while the dialog action runs.
		PropertyDialogAction propertyAction = new PropertyDialogAction(new SameShellProvider(CommonUtils.getShell()), new ISelectionProvider() {
			public void addSelectionChangedListener(ISelectionChangedListener listener) {
			}

			public ISelection getSelection() {
				return selection;
			}

			public void removeSelectionChangedListener(ISelectionChangedListener listener) {
			}

			public void setSelection(ISelection sel) {
			}
		});
		propertyAction.run();
	}

	/**
	 * Takes the first selected element when it is a breakpoint; any other selection clears it.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		fBreakpoint = null;
		if (selection instanceof IStructuredSelection) {
			Object element = ((IStructuredSelection) selection).getFirstElement();
			if (element instanceof IBreakpoint) {
				fBreakpoint = (IBreakpoint) element;
			}
		}
		// The action may be null, so it is enabled or disabled only when one is given.
		if (action != null) {
			action.setEnabled(fBreakpoint != null);
		}
	}
}
