// Stand-in for the text user interface designer framework: the command removing an element from its container of the screen model.
package com.ibm.etools.tui.ui.commands;

import com.ibm.etools.tui.models.ITuiContainer;
import com.ibm.etools.tui.models.ITuiElement;

import org.eclipse.gef.commands.Command;

public class DeleteCommand extends Command
{
  protected ITuiElement _parent;
  protected ITuiElement _child;

  public DeleteCommand()
  {
    super("Delete"); //$NON-NLS-1$
  }

  public void setParent(ITuiElement parent)
  {
    _parent = parent;
  }

  public void setChild(ITuiElement child)
  {
    _child = child;
  }

  public boolean canExecute()
  {
    return _parent instanceof ITuiContainer && _child != null;
  }

  public void execute()
  {
    ((ITuiContainer)_parent).removeChild(_child);
  }

  public void undo()
  {
    ((ITuiContainer)_parent).addChild(_child);
  }
}
