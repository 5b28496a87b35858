package com.ibm.debug.pdt.internal.editors;

import com.ibm.debug.pdt.ui.DebugEditorActionContributor;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Adds the debugger's ruler actions (breakpoints and the like) to the ruler context menu of an
 * editor that shows a debug view file, as the debugger's own editor does.
 */
public class DebugMenuListener implements IMenuListener
{
    private ITextEditor fEditor;
    private IVerticalRuler fRuler;
    private DebugEditorActionContributor fDebugEditorActionContributor;

    public DebugMenuListener(ITextEditor editor, IVerticalRuler ruler)
    {
        fEditor = editor;
        fRuler = ruler;
    }

    public void menuAboutToShow(IMenuManager menu)
    {
        // The ruler actions are built on the first menu and reused for every later one.
        if (fDebugEditorActionContributor == null)
        {
            fDebugEditorActionContributor = new DebugEditorActionContributor();
            fDebugEditorActionContributor.createDebugRulerActions(fEditor, fRuler);
        }
        fDebugEditorActionContributor.addDebugEditorRulerActions(menu, 95);
    }
}
