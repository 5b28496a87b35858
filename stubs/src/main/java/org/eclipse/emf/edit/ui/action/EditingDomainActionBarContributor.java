// Stand-in for EMF Edit UI (org.eclipse.emf.edit.ui, not served by Maven Central): the action bar contributor
// of multi-page editors over an editing domain; it keeps the "additions" group its subclasses insert before.
package org.eclipse.emf.edit.ui.action;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;

public abstract class EditingDomainActionBarContributor extends MultiPageEditorActionBarContributor implements IMenuListener
{
  protected IEditorPart activeEditor;

  public EditingDomainActionBarContributor()
  {
    super();
  }

  public void init(IActionBars actionBars)
  {
    super.init(actionBars);
  }

  public void contributeToMenu(IMenuManager menuManager)
  {
    super.contributeToMenu(menuManager);
  }

  /**
   * The menu is about to show: make sure it has the "additions" group.
   */
  public void menuAboutToShow(IMenuManager menuManager)
  {
    if (menuManager.find("additions") == null) //$NON-NLS-1$
      menuManager.add(new Separator("additions")); //$NON-NLS-1$
  }

  public void setActiveEditor(IEditorPart part)
  {
    activeEditor = part;
    super.setActiveEditor(part);
  }

  public IEditorPart getActiveEditor()
  {
    return activeEditor;
  }

  /**
   * Lets a page of the editor (an outline, say) use the editor's delete, cut, copy, paste, undo and
   * redo handlers; a property sheet page keeps its own.
   */
  public void shareGlobalActions(org.eclipse.ui.part.IPage page, IActionBars actionBars)
  {
    if (page instanceof org.eclipse.ui.views.properties.IPropertySheetPage || getActionBars() == null)
      return;
    String[] ids = { org.eclipse.ui.actions.ActionFactory.DELETE.getId(), org.eclipse.ui.actions.ActionFactory.CUT.getId(),
        org.eclipse.ui.actions.ActionFactory.COPY.getId(), org.eclipse.ui.actions.ActionFactory.PASTE.getId(),
        org.eclipse.ui.actions.ActionFactory.UNDO.getId(), org.eclipse.ui.actions.ActionFactory.REDO.getId() };
    for (String id : ids)
      actionBars.setGlobalActionHandler(id, getActionBars().getGlobalActionHandler(id));
  }
}
