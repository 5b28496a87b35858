// Stand-in for the BIDI editors' VisualTextCellEditor (outside product, not on any registry): only the members this program calls.
package com.ibm.editors.jface;

import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * Cell editor for visual-order text: a JFace text cell editor with the given style.
 */
public class VisualTextCellEditor extends TextCellEditor
{
  public VisualTextCellEditor(Composite parent, int style)
  {
    super(parent, style);
  }
}
