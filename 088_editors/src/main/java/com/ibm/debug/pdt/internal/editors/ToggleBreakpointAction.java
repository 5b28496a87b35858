/*
 * Each can/toggle call builds a fresh EditorBreakpointAction for the given part and selection, and
 * holds no state apart from the ruler. The can-check asks that action whether it would be offered,
 * and the toggle runs it. So both calls agree on the line, which comes from the selection passed
 * in.
 */
package com.ibm.debug.pdt.internal.editors;

import com.ibm.debug.pdt.internal.ui.actions.EditorBreakpointAction;

import org.eclipse.debug.ui.actions.IToggleBreakpointsTarget;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Toggles a line breakpoint in a read-only debug view editor at the line of the text selection the
 * workbench passes (the ruler line for a ruler toggle). Method and watchpoint toggles are not
 * offered.
 */
public class ToggleBreakpointAction implements IToggleBreakpointsTarget
{
    private IVerticalRuler fRuler;

    public ToggleBreakpointAction(IVerticalRuler ruler)
    {
        fRuler = ruler;
    }

    private EditorBreakpointAction createAction(IWorkbenchPart part, ISelection selection)
    {
        // Any other part or selection type yields null, so the can-check answers false and the
        // toggle does nothing.
        if (!(part instanceof ITextEditor) || !(selection instanceof ITextSelection))
            return null;
        final int line = ((ITextSelection) selection).getStartLine();
        // A null breakpoint makes the action look for one on the line, and false/false selects
        // add/remove mode. Run then removes an existing breakpoint or sets a new one.
        return new EditorBreakpointAction((ITextEditor) part, fRuler, null, false, false)
        {
            protected int getLine()
            {
                return line;
            }
        };
    }

    public boolean canToggleLineBreakpoints(IWorkbenchPart part, ISelection selection)
    {
        EditorBreakpointAction action = createAction(part, selection);
        // True when the line already has a breakpoint or the editor input maps to a view file.
        return action != null && action.showAction();
    }

    public void toggleLineBreakpoints(IWorkbenchPart part, ISelection selection)
    {
        EditorBreakpointAction action = createAction(part, selection);
        if (action != null)
            action.run();
    }

    public boolean canToggleMethodBreakpoints(IWorkbenchPart part, ISelection selection)
    {
        return false;
    }

    public void toggleMethodBreakpoints(IWorkbenchPart part, ISelection selection)
    {
    }

    public boolean canToggleWatchpoints(IWorkbenchPart part, ISelection selection)
    {
        return false;
    }

    public void toggleWatchpoints(IWorkbenchPart part, ISelection selection)
    {
    }
}
