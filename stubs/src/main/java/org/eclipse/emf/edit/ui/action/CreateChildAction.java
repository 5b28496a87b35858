// Stand-in for EMF Edit UI (org.eclipse.emf.edit.ui, not served by Maven Central): the action creating a child
// of the selected object from a child descriptor. Without the EMF editing domain machinery it stays disabled.
package org.eclipse.emf.edit.ui.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;

public class CreateChildAction extends Action
{
  protected IEditorPart editorPart;
  protected ISelection selection;
  protected Object descriptor;

  public CreateChildAction(IEditorPart editorPart, ISelection selection, Object descriptor)
  {
    super(String.valueOf(descriptor));
    this.editorPart = editorPart;
    this.selection = selection;
    this.descriptor = descriptor;
    setEnabled(false);
  }

  public Object getDescriptor()
  {
    return descriptor;
  }
}
