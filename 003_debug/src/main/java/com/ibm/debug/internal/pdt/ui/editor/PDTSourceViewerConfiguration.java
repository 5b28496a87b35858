/*
 * Configures the LPEX source viewer so that its text hover is a PDTTextHover bound to the editor
 * passed at construction.
 */
package com.ibm.debug.internal.pdt.ui.editor;

import com.ibm.debug.pdt.PDTTextHover;
import com.ibm.lpex.alef.LpexSourceViewerConfiguration;

import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Implement a specialized version of the {@link SourceViewerConfiguration}.
 */
public class PDTSourceViewerConfiguration extends LpexSourceViewerConfiguration {

  protected ITextEditor fEditor = null; 

  public PDTSourceViewerConfiguration(ITextEditor editor) {
    super();
    fEditor = editor;
  }

  public ITextHover getTextHover(ISourceViewer sourceViewer, String contentType) { 
    // A new hover is built on each call, and the same kind is returned for every content type.
    return new PDTTextHover(fEditor);
  }

}
