/*
 * Edits the value of one modifiable variable selected in a tree viewer. selectionChanged enables
 * the action through getVariable, which run uses as well. For an ExprNodeBase whose current value
 * is longer than LONG_VALUE_LENGTH, run opens an edit dialog. Otherwise it starts the inline tree
 * editor from the plugin's edit widget factory.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.rsecommon.IInlineVariableTreeEditor;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValueModification;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionProviderAction;

public class EditValueAction extends SelectionProviderAction
{

	/**
	 * The number of characters after which the in-line text box is insufficient for
	 * editing.
	 */
	public static final int LONG_VALUE_LENGTH = 25;

	protected Tree fTree;

	public EditValueAction(Viewer viewer)
	{
		super(viewer, PICLLabels.EditValueAction_menuItem);
		// Precondition: the viewer must be a TreeViewer, or this cast throws.
		fTree = ((TreeViewer) viewer).getTree();
		PlatformUI.getWorkbench().getHelpSystem()
					.setHelp(this, PICLUtils.getHelpResourceString("edit_value_action")); //$NON-NLS-1$
	}

	/**
	 * @see IAction#run()
	 */
	public void run()
	{
		IVariable variable = getVariable(getStructuredSelection());
		if (variable == null)
		{ return; }

		// The value starts empty so that a DebugException while reading it leads to the inline
		// editor.
		String valueString = "";
		try
		{
			valueString = variable.getValue().getValueString();
		}
		catch (DebugException e)
		{
		}
		// Example: a 30-character value on an ExprNodeBase opens the dialog. The same value on any
		// other IVariable, or a 25-character value, uses the inline editor.
		if (variable instanceof ExprNodeBase
				&& valueString.length() > LONG_VALUE_LENGTH)
		{
			Dialog dialog = PICLDebugPlugin.getEditWidgetFactory()
					.getVariableEditDialog(fTree.getShell(), variable);
			dialog.open();
		}
		else
		{
			try
			{
				// Any failure while getting or starting the inline editor is logged, not shown to
				// the user.
				IInlineVariableTreeEditor inlineEditor = PICLDebugPlugin
						.getEditWidgetFactory().getInlineVariableTreeEditor();
				inlineEditor.editVariable(fTree, variable);
			}
			catch (Exception e)
			{
				PICLUtils.logError(e);
			}
		}
	}

	/**
	 * Enables the action when the selection is a single variable whose value
	 * can be modified.
	 */
	public void selectionChanged(IStructuredSelection sel)
	{
		PlatformUI.getWorkbench().getHelpSystem()
					.setHelp(this, PICLUtils.getHelpResourceString("edit_value_action")); //$NON-NLS-1$
		setEnabled(getVariable(sel) != null);
	}


	private IVariable getVariable(IStructuredSelection selection)
	{
		// A null selection or more than one element yields null. An empty selection also yields
		// null, because its first element fails the instanceof test.
		if (selection == null || selection.size() > 1)
		{ return null; }
		Object element = selection.getFirstElement();
		if (element instanceof IValueModification)
		{
			IValueModification varMod = (IValueModification) element;
			if (varMod.supportsValueModification())
			{
				// Any element that supports value modification must also be an IVariable, or this
				// cast throws.
				return (IVariable) varMod;
			}
		}
		return null;
	}
}
