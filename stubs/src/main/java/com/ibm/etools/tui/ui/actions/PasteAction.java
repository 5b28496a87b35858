// Stand-in for the text user interface designer framework: pastes the models on the GEF clipboard into the selected edit part.
package com.ibm.etools.tui.ui.actions;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Asks the selected edit part for the command of a paste request; the request's extended data
 * holds the clipboard's models under KEY_CHILDREN.
 */
public class PasteAction extends SelectionAction
{
  public static final String REQ_PASTE = "paste"; //$NON-NLS-1$
  public static final String KEY_CHILDREN = "children"; //$NON-NLS-1$

  public PasteAction(IWorkbenchPart part)
  {
    super(part);
    setId(ActionFactory.PASTE.getId());
    setText("Paste"); //$NON-NLS-1$
  }

  /**
   * @return the paste command of the selected edit part; null if there is nothing to paste
   */
  protected Command createPasteCommand()
  {
    Object contents = Clipboard.getDefault().getContents();
    if (!(contents instanceof List) || ((List)contents).isEmpty())
      return null;
    List selection = getSelectedObjects();
    if (selection == null || selection.size() != 1 || !(selection.get(0) instanceof EditPart))
      return null;
    Request request = new Request(REQ_PASTE);
    request.getExtendedData().put(KEY_CHILDREN, contents);
    return ((EditPart)selection.get(0)).getCommand(request);
  }

  protected boolean calculateEnabled()
  {
    Command command = createPasteCommand();
    return command != null && command.canExecute();
  }

  public void run()
  {
    execute(createPasteCommand());
  }
}
