package com.ibm.debug.pdt.internal.editors.rdz;

import com.ibm.debug.pdt.ui.PDTTextHover;

import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * The source viewer configuration of the read-only COBOL debug editor: the text editor's
 * configuration with the debugger's text hover, which shows the value of the expression under the
 * mouse.
 */
public class PDTCobolSourceViewerConfiguration extends TextSourceViewerConfiguration
{
	protected ISharedTextColors fColorManager;

	protected ITextEditor fEditor;

	public PDTCobolSourceViewerConfiguration(ISharedTextColors colorManager, ITextEditor editor)
	{
		super();
		fColorManager = colorManager;
		fEditor = editor;
	}

	/**
	 * A new hover is made on each call, for every content type, bound to the editor given at
	 * construction.
	 */
	@Override
	public ITextHover getTextHover(ISourceViewer sourceViewer, String contentType)
	{
		return new PDTTextHover(fEditor);
	}
}
