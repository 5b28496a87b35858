// Stand-in for the text user interface designer framework: the command adding a new element to a container of the screen model.
package com.ibm.etools.tui.ui.commands;

import com.ibm.etools.tui.models.ITuiContainer;
import com.ibm.etools.tui.models.ITuiElement;

import org.eclipse.gef.commands.Command;

public class CreateCommand extends Command
{
  protected ITuiContainer _parent;
  protected ITuiElement _child;

  public CreateCommand()
  {
    super("Create"); //$NON-NLS-1$
  }

  public void setParent(ITuiContainer parent)
  {
    _parent = parent;
  }

  public void setChild(ITuiElement child)
  {
    _child = child;
  }

  public ITuiElement getChild()
  {
    return _child;
  }

  public boolean canExecute()
  {
    return _parent != null && _child != null && _parent.canAddChild(_child);
  }

  public void execute()
  {
    _parent.addChild(_child);
  }

  public void undo()
  {
    _parent.removeChild(_child);
  }
}
