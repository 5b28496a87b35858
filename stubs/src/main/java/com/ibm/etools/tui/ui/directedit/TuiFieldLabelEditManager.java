// Stand-in for the text user interface designer framework: the in-place editor of a field's label on the design page.
package com.ibm.etools.tui.ui.directedit;

import com.ibm.etools.tui.models.ITuiField;
import com.ibm.etools.tui.ui.editparts.figures.TuiFieldFigure;

import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;

public class TuiFieldLabelEditManager extends DirectEditManager
{
  /**
   * True when the label runs past the width the field may take, so the editor wraps it.
   */
  protected boolean isWrapping;

  /**
   * Where the field's own text starts in the editor's text.
   */
  protected int fieldOffset;

  public TuiFieldLabelEditManager(GraphicalEditPart source, Class editorType, CellEditorLocator locator)
  {
    super(source, editorType, locator);
  }

  /**
   * Puts the field's label into the cell editor.
   */
  protected void initCellEditor()
  {
    ITuiField field = ((TuiFieldFigure)getEditPart().getFigure()).getTuiField();
    String label = field.getName() == null ? "" : field.getName(); //$NON-NLS-1$
    isWrapping = label.length() > field.getMaximumWidth();
    fieldOffset = 0;
    getCellEditor().setValue(label);
  }
}
