package com.ibm.debug.pdt.internal.ui.editor;

import com.ibm.debug.pdt.ui.PDTTextHover;
import com.ibm.lpex.alef.LpexSourceViewerConfiguration;

import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * The source viewer configuration of the debugger editor: the LPEX configuration with the
 * debugger's text hover (the value of the expression under the mouse).
 */
public class PDTSourceViewerConfiguration extends LpexSourceViewerConfiguration {

  protected ITextEditor fEditor = null; 

  public PDTSourceViewerConfiguration(ITextEditor editor) {
    super();
    fEditor = editor;
  }

  /**
   * A new hover is made on each call, for every content type, bound to the editor given at
   * construction.
   */
  public ITextHover getTextHover(ISourceViewer sourceViewer, String contentType) { 
    return new PDTTextHover(fEditor);
  }

}
