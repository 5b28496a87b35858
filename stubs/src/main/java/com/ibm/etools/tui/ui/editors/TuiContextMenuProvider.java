// Stand-in for the text user interface designer framework: the context menu of a design page.
package com.ibm.etools.tui.ui.editors;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;

public abstract class TuiContextMenuProvider extends ContextMenuProvider
{
  private ActionRegistry _registry;

  public TuiContextMenuProvider(EditPartViewer viewer, ActionRegistry registry)
  {
    super(viewer);
    _registry = registry;
  }

  /**
   * Add an "Align" submenu holding the registered alignment actions that are enabled.
   */
  protected void buildAlignmentMenu(IMenuManager menu)
  {
    if (_registry == null)
      return;
    MenuManager submenu = new MenuManager("&Align"); //$NON-NLS-1$
    String[] ids = { GEFActionConstants.ALIGN_LEFT, GEFActionConstants.ALIGN_CENTER, GEFActionConstants.ALIGN_RIGHT,
                     GEFActionConstants.ALIGN_TOP, GEFActionConstants.ALIGN_MIDDLE, GEFActionConstants.ALIGN_BOTTOM };
    for (int i = 0; i < ids.length; i++)
    {
      IAction action = _registry.getAction(ids[i]);
      if (action != null && action.isEnabled())
        submenu.add(action);
    }
    if (!submenu.isEmpty())
      menu.appendToGroup(GEFActionConstants.GROUP_REST, submenu);
  }
}
