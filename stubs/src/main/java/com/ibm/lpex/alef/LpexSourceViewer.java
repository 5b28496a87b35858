// Stand-in for the LPEX editor's LpexSourceViewer (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.alef;

import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.swt.widgets.Composite;

/**
 * The source viewer that the LPEX text editors create (see LpexAbstractTextEditor#createSourceViewer).
 */
public class LpexSourceViewer extends LpexTextViewer
{
  public LpexSourceViewer(Composite parent, IVerticalRuler verticalRuler, IOverviewRuler overviewRuler,
                          boolean showAnnotationsOverview, int styles)
  {
    super(parent, verticalRuler, overviewRuler, showAnnotationsOverview, styles);
  }
}
