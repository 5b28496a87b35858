// Stand-in for the text user interface designer framework: the command giving a field of the screen model a new name.
package com.ibm.etools.tui.ui.commands;

import com.ibm.etools.tui.models.ITuiField;

import org.eclipse.gef.commands.Command;

public class LabelCommand extends Command
{
  protected ITuiField _field;
  protected String _newName;
  protected String _oldName;

  public LabelCommand(ITuiField field, String newName)
  {
    super("Rename"); //$NON-NLS-1$
    _field = field;
    _newName = newName;
  }

  public boolean canExecute()
  {
    return _field != null && _field.canRename() && _newName != null && _field.isNameValid(_newName);
  }

  public void execute()
  {
    _oldName = _field.getName();
    _field.setName(_newName);
  }

  public void undo()
  {
    _field.setName(_oldName);
  }
}
