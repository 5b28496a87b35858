// Stand-in for the LPEX editor's LpexSourceViewerConfiguration (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.alef;

import org.eclipse.jface.text.reconciler.IReconciler;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;

/**
 * Source viewer configuration of the LPEX text editors: Eclipse's text editor configuration on
 * the editors' preference store.
 */
public class LpexSourceViewerConfiguration extends TextSourceViewerConfiguration
{
  public LpexSourceViewerConfiguration()
  {
    super(EditorsUI.getPreferenceStore());
  }

  /**
   * The LPEX editors check no spelling: no reconciler.
   */
  @Override
  public IReconciler getReconciler(ISourceViewer sourceViewer)
  {
    return null;
  }
}
