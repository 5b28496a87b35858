package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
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

/**
 * This class is responsible for controlling the Edit Value Menu and Toolbar button.
 * This action edits the value of the selected variable, either inline or,
 * for expressions with long values, in an edit dialog.
 * It is enabled only when a single modifiable variable is selected.
 * 
 *
 */
public class EditValueAction extends SelectionProviderAction
{

  /**
   * Expression values longer than this, such as 26 characters, open the edit dialog. Values of 25
   * characters or fewer are edited inline.
   */
  public static final int LONG_VALUE_LENGTH = 25;

  /** The variables control */
  protected Tree fTree;

  /**
   * Create a new <code>EditValueAction</code>.
   *
   * @param viewer a tree viewer whose selection this action follows.
   */
  public EditValueAction(Viewer viewer)
  {
    super(viewer, PICLMessages.EditValueAction_menuItem);
    // The viewer must be a TreeViewer, or this cast throws ClassCastException.
    fTree = ((TreeViewer) viewer).getTree();
    
    PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("edit_value_action"));
  }

  /*(non-Javadoc)
   * @see IAction#run();
   */
  public void run()
  {
    // Get selected variable
    IVariable variable = getVariable(getStructuredSelection());
    if (variable == null)
      return; // Nothing to do 
    
    String valueString = "";
    // If the value cannot be read, the string stays empty. Its length is then 0, so inline editing
    // is used.
    try {
    	valueString = variable.getValue().getValueString();
    } catch (DebugException ex) {
    	//Do nothing.
    }
    
    // If the variable is an expression and its value string is too long,
    // launch the edit dialog.  Otherwise, launch inline editing.
    if(variable instanceof ExprNodeBase && valueString.length() > LONG_VALUE_LENGTH) {
    	Dialog dialog = PICLDebugPlugin.getEditWidgetFactory().getVariableEditDialog(fTree.getShell(), variable);
	    dialog.open();
    } else {
    	try {
    		IInlineVariableTreeEditor inlineEditor = PICLDebugPlugin.getEditWidgetFactory().getInlineVariableTreeEditor();
    		inlineEditor.editVariable(fTree, variable);
    	} catch (Exception ex) {
    		PICLUtils.logError(ex);
    	}
    }
  }

  /*(non-Javadoc)
   * @see SelectionProviderAction#selectionChanged(IStructuredSelection))
   */
  public void selectionChanged(IStructuredSelection sel)
  {
    PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("edit_value_action"));
    // Enablement follows the same rule run uses to pick a variable.
    setEnabled(getVariable(sel) != null);
  }

  /**
   * Returns the currently selected variable, or <code>null</code> if there is no
   * single selected variable that supports value modification.
   *
   * @param selection the selection within the variables view
   * @return the selected variable or <code>null</code>
   */
  private IVariable getVariable(IStructuredSelection selection)
  {
    // A null or multiple selection gives null. An empty selection also gives null, because its
    // first element is not an IValueModification.
    if (selection == null || selection.size() > 1)
      return null;

    Object element = selection.getFirstElement();
    if (element instanceof IValueModification)
    {
      IValueModification varMod = (IValueModification) element;
      // An element that supports modification is assumed to also be an IVariable.
      if (varMod.supportsValueModification())
        return (IVariable) varMod;
    }

    return null;
  }
 
}
