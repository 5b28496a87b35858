// Stand-in for the text user interface designer framework: copies the selected edit parts' models to the GEF clipboard and deletes them.
package com.ibm.etools.tui.ui.actions;

import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

public class CutAction extends CopyAction
{
  public CutAction(IWorkbenchPart part)
  {
    super(part);
    setId(ActionFactory.CUT.getId());
    setText("Cut"); //$NON-NLS-1$
  }

  /**
   * @return the command deleting the selected edit parts, each asked with a delete request
   */
  protected Command createDeleteCommand(List objects)
  {
    GroupRequest request = new GroupRequest(RequestConstants.REQ_DELETE);
    request.setEditParts(objects);
    CompoundCommand command = new CompoundCommand();
    for (Iterator ii = objects.iterator(); ii.hasNext();)
    {
      Object object = ii.next();
      if (object instanceof EditPart)
        command.add(((EditPart)object).getCommand(request));
    }
    return command.unwrap();
  }

  /**
   * Enabled when the selection holds edit parts alone and they can be deleted.
   */
  protected boolean calculateEnabled()
  {
    if (!super.calculateEnabled())
      return false;
    Command command = createDeleteCommand(getSelectedObjects());
    return command != null && command.canExecute();
  }

  public void run()
  {
    List objects = getSelectedObjects();
    Clipboard.getDefault().setContents(getSelectedModels());
    execute(createDeleteCommand(objects));
  }
}
