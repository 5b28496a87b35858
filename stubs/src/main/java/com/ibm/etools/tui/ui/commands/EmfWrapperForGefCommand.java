// Stand-in for the text user interface designer framework: runs a GEF command on an EMF command stack.
package com.ibm.etools.tui.ui.commands;

import org.eclipse.emf.common.command.AbstractCommand;

public class EmfWrapperForGefCommand extends AbstractCommand
{
  protected org.eclipse.gef.commands.Command _gefCommand;

  public EmfWrapperForGefCommand(org.eclipse.gef.commands.Command gefCommand)
  {
    super(gefCommand.getLabel());
    _gefCommand = gefCommand;
  }

  /**
   * @return the GEF command this command runs
   */
  public org.eclipse.gef.commands.Command unwrap()
  {
    return _gefCommand;
  }

  protected boolean prepare()
  {
    return _gefCommand.canExecute();
  }

  public boolean canUndo()
  {
    return _gefCommand.canUndo();
  }

  public void execute()
  {
    _gefCommand.execute();
  }

  public void undo()
  {
    _gefCommand.undo();
  }

  public void redo()
  {
    _gefCommand.redo();
  }

  public void dispose()
  {
    _gefCommand.dispose();
  }
}
