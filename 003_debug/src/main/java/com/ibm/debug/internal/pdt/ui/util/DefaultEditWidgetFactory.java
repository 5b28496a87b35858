/*
 * Supplies the default editing widgets and dialogs for the debug UI: plain SWT and JFace text
 * controls, a find dialog, a variable change dialog, an inline tree editor and a column editor
 * adapter. Each call builds a new object.
 */
package com.ibm.debug.internal.pdt.ui.util;

import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.internal.pdt.ui.dialogs.ChangeVariableDialog;
import com.ibm.debug.internal.pdt.ui.dialogs.FindTextDialog;
import com.ibm.debug.internal.pdt.ui.editor.DebuggerEditor;
import com.ibm.debug.pdt.rsecommon.IEditWidgetFactory;
import com.ibm.debug.pdt.rsecommon.IInlineVariableTreeEditor;

import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementEditor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;

public class DefaultEditWidgetFactory implements IEditWidgetFactory
{
  public DefaultEditWidgetFactory()
  {
  }

  public TextCellEditor getTextCellEditor(Composite composite, int styles)
  {
    // The editor is created in the given composite with the given styles.
    return new TextCellEditor(composite, styles);
  }

  public Text getTextField(Composite composite, int styles)
  {
    return new Text(composite, styles);
  }

  public Dialog getFindTextDialog(IEditorPart editor)
  {
    // Returns null for any editor that is not a DebuggerEditor, since the find dialog is built
    // around one.
    if (!(editor instanceof DebuggerEditor))
      return null;

    return new FindTextDialog((DebuggerEditor)editor);
  }

  public Dialog getVariableEditDialog(Shell shell, IVariable variable)
  {
    // Only ExprNodeBase variables get a change dialog, and any other variable yields null.
    if (variable instanceof ExprNodeBase)
      return new ChangeVariableDialog(shell, (ExprNodeBase)variable);

    return null;
  }

  public IInlineVariableTreeEditor getInlineVariableTreeEditor()
  {
    return new DefaultInlineVariableTreeEditor();
  }
  
  public IElementEditor getColumnEditorFactoryAdapter()
  {
    return new DefaultColumnEditorFactoryAdapter();
  }

}
