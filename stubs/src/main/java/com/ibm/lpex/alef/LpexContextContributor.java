// Stand-in for the LPEX editor's LpexContextContributor (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.alef;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.editors.text.TextEditorActionContributor;

/**
 * Action bar contributor of the LPEX text editors: Eclipse's text editor contributor, which lets the
 * active LPEX editor add its menu bar and tool bar items, and the one it leaves remove them.
 */
public class LpexContextContributor extends TextEditorActionContributor
{
  private LpexAbstractTextEditor fEditor;

  public void setActiveEditor(IEditorPart part)
  {
    if (fEditor != null && fEditor != part)
    {
      fEditor.cleanupMenuBar();
      fEditor.cleanupToolBar();
    }
    super.setActiveEditor(part);
    fEditor = (part instanceof LpexAbstractTextEditor)? (LpexAbstractTextEditor) part : null;
    if (fEditor != null)
    {
      fEditor.switchMenuBarContext(getActionBars().getMenuManager());
      fEditor.switchToolBarContext(getActionBars().getToolBarManager());
    }
  }
}
