// Stand-in for the remote-system tools' SystemzOutlinePage (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.lpex.systemz;

import com.ibm.lpex.core.LpexView;

import java.util.Vector;

import org.eclipse.ui.views.contentoutline.ContentOutlinePage;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * Outline page of a z/OS LPEX editor. A language's own outline page may be embedded in it; the
 * page is reset with the editor's view whenever the editor is reset.
 */
public class SystemzOutlinePage extends ContentOutlinePage
{
  private final SystemzLpex fEditor;
  private final Vector fContributors;
  private IContentOutlinePage fEmbeddedPage;
  private LpexView fView;

  public SystemzOutlinePage(SystemzLpex editor, Vector contributors)
  {
    super();
    fEditor = editor;
    fContributors = (contributors == null)? new Vector() : contributors;
  }

  /** Returns the language outline page embedded in this page, or null when there is none. */
  public IContentOutlinePage getEmbeddedOutlinePage()
  {
    return fEmbeddedPage;
  }

  /** Embeds a language outline page. */
  protected void setEmbeddedOutlinePage(IContentOutlinePage page)
  {
    fEmbeddedPage = page;
  }

  /** Called when the editor is reset: the page now follows the given view. */
  public void reset(LpexView view)
  {
    update(view);
  }

  /** Shows the outline of the given view's document. */
  public void update(LpexView view)
  {
    fView = (view != null)? view : fEditor.getActiveLpexView();
    if (getTreeViewer() != null && fView != null && !getTreeViewer().getControl().isDisposed())
      getTreeViewer().refresh();
  }
}
