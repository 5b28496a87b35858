// Stand-in for the text user interface designer framework: copies the models of the selected edit parts to the GEF clipboard.
package com.ibm.etools.tui.ui.actions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

public class CopyAction extends SelectionAction
{
  public CopyAction(IWorkbenchPart part)
  {
    super(part);
    setId(ActionFactory.COPY.getId());
    setText("Copy"); //$NON-NLS-1$
  }

  /**
   * Enabled when the selection is not empty and holds edit parts alone.
   */
  protected boolean calculateEnabled()
  {
    List objects = getSelectedObjects();
    if (objects == null || objects.isEmpty())
      return false;
    for (Iterator ii = objects.iterator(); ii.hasNext();)
    {
      if (!(ii.next() instanceof EditPart))
        return false;
    }
    return true;
  }

  /**
   * @return the models of the selected edit parts, in selection order
   */
  protected ArrayList getSelectedModels()
  {
    ArrayList models = new ArrayList();
    for (Iterator ii = getSelectedObjects().iterator(); ii.hasNext();)
    {
      Object object = ii.next();
      if (object instanceof EditPart)
        models.add(((EditPart)object).getModel());
    }
    return models;
  }

  public void run()
  {
    Clipboard.getDefault().setContents(getSelectedModels());
  }
}
