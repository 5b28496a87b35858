// Stand-in for the text user interface designer framework: the command placing copied elements into a container of the screen model.
package com.ibm.etools.tui.ui.commands;

import com.ibm.etools.tui.models.ITuiContainer;
import com.ibm.etools.tui.models.ITuiElement;
import com.ibm.etools.tui.ui.editors.TuiGraphicalViewer;

import java.util.List;

import org.eclipse.gef.commands.Command;

public class PasteCommand extends Command
{
  protected ITuiElement _parent;
  protected ITuiElement _child;
  protected List<?> _children;
  protected TuiGraphicalViewer _tuiViewer;

  public PasteCommand()
  {
    super("Paste"); //$NON-NLS-1$
  }

  public void setParent(ITuiElement parent)
  {
    _parent = parent;
  }

  public void setChild(ITuiElement child)
  {
    _child = child;
  }

  public void setChildList(List<?> children)
  {
    _children = children;
  }

  public void setTuiGraphicalViewer(TuiGraphicalViewer viewer)
  {
    _tuiViewer = viewer;
  }

  public boolean canExecute()
  {
    return _parent instanceof ITuiContainer && _children != null && !_children.isEmpty();
  }

  /**
   * Pastes by redoing: a designer's subclass does the work in redo.
   */
  public void execute()
  {
    redo();
  }

  /**
   * Adds each element of the list to the container.
   */
  public void redo()
  {
    for (Object child : _children)
      ((ITuiContainer)_parent).addChild((ITuiElement)child);
  }

  public void undo()
  {
    for (Object child : _children)
      ((ITuiContainer)_parent).removeChild((ITuiElement)child);
  }
}
