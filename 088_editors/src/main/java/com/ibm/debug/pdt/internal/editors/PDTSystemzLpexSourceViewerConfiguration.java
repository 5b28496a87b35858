package com.ibm.debug.pdt.internal.editors;

import com.ibm.debug.pdt.internal.ui.editor.PDTSourceViewerConfiguration;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * The source viewer configuration of the read-only z/OS LPEX debug editor: the debugger's LPEX
 * configuration, whose text hover shows the value of the expression under the mouse, for the
 * editor input it was made for.
 */
public class PDTSystemzLpexSourceViewerConfiguration extends PDTSourceViewerConfiguration
{
    private IEditorInput fInput;

    public PDTSystemzLpexSourceViewerConfiguration(ITextEditor editor, IEditorInput input)
    {
        super(editor);
        fInput = input;
    }

    /**
     * Returns the editor input this configuration was made for.
     */
    public IEditorInput getEditorInput()
    {
        return fInput;
    }
}
