/*
 * Supplies the debugger with bidirectional-text variants of its edit widgets and dialogs, built on
 * VisualText and this package's BIDI classes. Each method creates a new object on every call, and
 * the factory holds no state. The find-text and variable-edit methods return null when given an
 * editor or variable of a type their dialog cannot handle.
 */
package com.ibm.debug.pdt.jrebidiengine;

import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.ui.editor.DebuggerEditor;
import com.ibm.debug.pdt.internal.ui.preferences.PreferenceUI;
import com.ibm.debug.pdt.rsecommon.IEditWidgetFactory;
import com.ibm.debug.pdt.rsecommon.IInlineVariableTreeEditor;
import com.ibm.editors.jface.VisualTextCellEditor;
import com.ibm.editors.swt.VisualText;

import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementEditor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;

/**
 * Supply BIDI components to edit widgets used in the DE
 */

public class BIDIEditWidgetFactory implements IEditWidgetFactory
{
    public TextCellEditor getTextCellEditor(Composite parent, int style)
    {
        // ORs in left-to-right orientation while keeping the caller's bits, so a style of
        // SWT.BORDER becomes SWT.BORDER | SWT.LEFT_TO_RIGHT.
        style |= SWT.LEFT_TO_RIGHT;
        return new VisualTextCellEditor(parent, style);
    }

    @Override
    public Text getTextField(Composite parent, int style)
    {
        style |= SWT.LEFT_TO_RIGHT;      
        VisualText vt = new VisualText(parent, style);
        // Shaping is enabled only when the Arabic shaping preference is set; otherwise the field
        // keeps VisualText's defaults.
        if (PreferenceUI.isBIDIArabicShaping())
        {
            // Code page 420 is Arabic EBCDIC
            vt.setCodePage(420);
            vt.setShapeNeeded(true);
        }
        return vt;
    }

    public Dialog getFindTextDialog(IEditorPart editor)
    {
        // Any editor that is not a DebuggerEditor, including null, yields null, so callers must
        // check the result.
        if (!(editor instanceof DebuggerEditor))
        {
            return null;
        }
        return new BIDIFindTextDialog((DebuggerEditor)editor);
    }
    
    public Dialog getVariableEditDialog(Shell shell, IVariable variable)
    {
        // Only ExprNodeBase variables get the visual change dialog; every other variable yields
        // null.
        if (variable instanceof ExprNodeBase)
        {        
            return new VisualVariableChangeDialog(shell, (ExprNodeBase)variable);
        }
        else
        {
            return null;
        }
    }
    
    public IInlineVariableTreeEditor getInlineVariableTreeEditor()
    {
        return new BIDIInlineVariableTreeEditor();
    }
	
	public IElementEditor getColumnEditorFactoryAdapter()
	{
		return new BIDIColumnEditorFactoryAdapter();
	}
}
