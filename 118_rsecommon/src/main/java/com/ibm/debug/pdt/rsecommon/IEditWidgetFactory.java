package com.ibm.debug.pdt.rsecommon;

import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementEditor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;

/**
 * Interface to provide a dynamic way to pick the implementation
 * for Text and TextCellEditor classes and related edit dialogs.
 */
public interface IEditWidgetFactory {
	/**
	 * Returns a widget(implementation) of the text interface
	 * based on the given parent and style
	 */
	public Text getTextField(Composite parent, int style);

	/**
	 * Returns a widget(implementation) of the TextCellEditor class
	 * based on the given parent and style
	 */
	public TextCellEditor getTextCellEditor(Composite parent, int style);

	/**
	 * Returns a dialog for searching text in the given editor.
	 */
	public Dialog getFindTextDialog(IEditorPart editorPart);

	/**
	 * Returns a dialog for editing the value of the given variable.
	 */
	public Dialog getVariableEditDialog(Shell parent, IVariable variable);

	/**
	 * Returns an inline editor for the variable tree
	 */
	public IInlineVariableTreeEditor getInlineVariableTreeEditor();

	/**
	 * Returns an editor for model elements shown in columns
	 */
	public IElementEditor getColumnEditorFactoryAdapter();


}
