/*
 * Element editor for variable columns: getColumnEditorId returns one fixed id, while getCellEditor
 * and getCellModifier each return null, so no editing control or modifier is supplied for any
 * cell.
 */
package com.ibm.debug.internal.pdt.ui.dialogs;

import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementEditor;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.Composite;

public class PICLVariableColumnEditorFactory implements IElementEditor
{
	
	public String getColumnEditorId(IPresentationContext context, Object element) {
		return "com.ibm.debug.pdt.variableColumnEditorFactory";
	}

	@Override
	public CellEditor getCellEditor(IPresentationContext context, String columnId, Object element, Composite parent) {
		return null;
	}

	@Override
	public ICellModifier getCellModifier(IPresentationContext context, Object element) {
		return null;
	}

}
