package com.ibm.debug.pdt.internal.ui.util;

import org.eclipse.debug.internal.ui.model.elements.VariableEditor;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementEditor;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.Composite;

/**
 * Hands every cell editor and modifier request to one VariableEditor created with this adapter, so
 * all columns share that editor. Returned by DefaultEditWidgetFactory.getColumnEditorFactoryAdapter().
 */
@SuppressWarnings("restriction")
public class DefaultColumnEditorFactoryAdapter implements IElementEditor
{
  private VariableEditor fEditor;

  public DefaultColumnEditorFactoryAdapter()
  {
    fEditor = new VariableEditor();
  }

  public CellEditor getCellEditor(IPresentationContext context, String columnId, Object element,
      Composite parent)
  {
    return fEditor.getCellEditor(context, columnId, element, parent);
  }

  public ICellModifier getCellModifier(IPresentationContext context, Object element)
  {
    return fEditor.getCellModifier(context, element);
  }
}
