// Stand-in for the LPEX editor's LpexTextViewer (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.alef;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * Source viewer of the LPEX text editors, with the LpexView that works on its document.
 */
public class LpexTextViewer extends SourceViewer
{
  private final LpexView fLpexView;

  public LpexTextViewer(Composite parent, IVerticalRuler verticalRuler, IOverviewRuler overviewRuler,
                        boolean showAnnotationsOverview, int styles)
  {
    super(parent, verticalRuler, overviewRuler, showAnnotationsOverview, styles);
    fLpexView = new LpexView(this);
  }

  public LpexView getLpexView()
  {
    return fLpexView;
  }

  /** Returns the element and position of a document offset. */
  public LpexDocumentLocation getLpexDocumentLocation(int offset)
  {
    return fLpexView.documentLocation(offset);
  }
}
