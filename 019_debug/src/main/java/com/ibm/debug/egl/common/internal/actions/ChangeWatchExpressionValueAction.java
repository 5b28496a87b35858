/*
 * Lets the user change an EGL watch expression's value by handing the work to the debug UI's
 * change-variable-value action. setActivePart builds that backing action once, when the part is a
 * VariablesView, and copies its text, images and help onto the contributed action.
 * selectionChanged rewrites each selected watch expression into the parent variable of its EGL
 * value, passes that adapted selection to the backing action and mirrors its enablement. run fires
 * the backing action only while it reports itself enabled.
 */
package com.ibm.debug.egl.common.internal.actions;

import com.ibm.debug.egl.common.core.IEGLDebugElement;
import com.ibm.debug.egl.common.core.IEGLValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IWatchExpression;
import org.eclipse.debug.internal.ui.actions.variables.ChangeVariableValueAction;
import org.eclipse.debug.internal.ui.views.variables.VariablesView;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class ChangeWatchExpressionValueAction implements IObjectActionDelegate {
	
	private IStructuredSelection adaptedSelection;
	private ChangeVariableValueAction backingAction;
	
	/**
	 * Adapts the current debug context to an EGL debug element, giving null when there is no
	 * context or it is not EGL; ExpressionsViewActionFilter uses the same check.
	 */
	public static IEGLDebugElement getEGLContext() {
		IAdaptable object = DebugUITools.getDebugContext();
		if (object != null) {
			return object.getAdapter(IEGLDebugElement.class);
		}
		return null;
	}

	public void run(IAction action) {
		if (backingAction != null && backingAction.isEnabled()) {
			backingAction.run();
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// Without an EGL context the adapted selection is empty, but once a backing action exists
		// its own enablement replaces this value.
		boolean enabled = (getEGLContext() != null);

		if (enabled && selection instanceof IStructuredSelection)
		{
			IStructuredSelection ss = (IStructuredSelection)selection;
			Iterator it = ss.iterator();
			List result = new ArrayList();
			
			while (it.hasNext()) {
				Object next = it.next();
				if (next instanceof IWatchExpression)
				{
					IWatchExpression expr = (IWatchExpression)next;
					if (!expr.hasErrors())
					{
						Object nextValue = expr.getValue();
						if (nextValue instanceof IEGLValue)
						{
							// Only error-free expressions whose value is an EGL value are
							// replaced; every other element is passed through unchanged.
							next = ((IEGLValue)nextValue).getParentVariable();
						}
					}
				}
				result.add(next);
			}
			adaptedSelection = new StructuredSelection(result);
		}
		else
		{
			adaptedSelection = new StructuredSelection();
		}
		
		if (backingAction != null)
		{
			backingAction.selectionChanged(adaptedSelection);
			enabled = backingAction.isEnabled();
		}
		
		action.setEnabled(enabled);
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		// The backing action is built only once, and only for a VariablesView; until then run does
		// nothing and selectionChanged just sets enablement from the EGL context.
		if (backingAction == null && targetPart instanceof VariablesView)
		{
			backingAction = new ChangeVariableValueAction((VariablesView)targetPart) {
				public void run() {
					Object next = getStructuredSelection().iterator().next();
					if (next instanceof IWatchExpression)
					{
						IValue value = ((IWatchExpression)next).getValue();
						if (value instanceof IEGLValue)
						{
							doActionPerformed(((IEGLValue)value).getParentVariable());
						}
					}
				}
			};
			action.setText(backingAction.getText());
			action.setDescription(backingAction.getDescription());
			action.setImageDescriptor(backingAction.getImageDescriptor());
			action.setHoverImageDescriptor(backingAction.getHoverImageDescriptor());
			action.setDisabledImageDescriptor(backingAction.getDisabledImageDescriptor());
			action.setHelpListener(backingAction.getHelpListener());
		}
	}
}
