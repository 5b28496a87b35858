/*
 * Ruler action that flips the stack pattern condition of the breakpoint on the selected ruler
 * line, reusing the static enable and disable helpers of the menu actions. update must run before
 * run. It looks up the breakpoint, caches it in fBreakpoint, enables the action only when a
 * breakpoint exists, and picks the menu text from SPMessages according to the current state.
 */
package com.ibm.debug.breakpoints.stackpattern.ui.actions;

import com.ibm.debug.breakpoints.stackpattern.IStackPatternLanguageAdapter;
import com.ibm.debug.breakpoints.stackpattern.StackPatternUtils;
import com.ibm.debug.breakpoints.stackpattern.internal.SPMessages;

import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.ui.actions.RulerBreakpointAction;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * A ruler action for enabling/disabling the stack pattern condition
 * of the breakpoint at the selected ruler line.
 *
 */
public class RulerToggleStackPatternAction extends RulerBreakpointAction
	implements IUpdate {

    /**
     * Breakpoint found by the last update; run uses it without looking it up again, so it stays
     * null until update has been called.
     */
    private IBreakpoint fBreakpoint;

    public RulerToggleStackPatternAction(ITextEditor editor,
        IVerticalRulerInfo info) {
        super(editor, info);
    }

    /**
     * @see Action#run()
     */
    public void run() {
        if (fBreakpoint != null) {
            // The state is read again at run time, so the toggle follows the current flag even if
            // it changed after update set the label.
            if (isStackPatternEnabled(fBreakpoint)) {
                DisableStackPatternAction.doDisableStackPatternAction(fBreakpoint);
            } else {
                EnableStackPatternAction.doEnableStackPatternAction(fBreakpoint);
            }
        }
    }

    /**
     * Updates the enablement and the label of this action for the breakpoint.
     *
     * @see IUpdate#update()
     */
    public void update() {
        fBreakpoint = getBreakpoint();
        setEnabled(fBreakpoint != null);

        if (fBreakpoint != null) {
            if (isStackPatternEnabled(fBreakpoint)) {
                setText(SPMessages.getString("RulerToggleStackPatternAction_0")); //$NON-NLS-1$
            } else {
                setText(SPMessages.getString("RulerToggleStackPatternAction_1")); //$NON-NLS-1$
            }
        } else {
            // With no breakpoint, the text falls back to the same message key as the enabled state
            // while the action itself is disabled.
            setText(SPMessages.getString("RulerToggleStackPatternAction_0")); //$NON-NLS-1$
        }
    }

    /**
     * Asks the breakpoint's own language adapter, so breakpoints of different languages each
     * answer through their own adapter.
     */
    private boolean isStackPatternEnabled(IBreakpoint breakpoint) {
        IStackPatternLanguageAdapter languageAdapter = StackPatternUtils.getLanguageAdapter(breakpoint);
        return languageAdapter.isStackPatternEnabled(breakpoint);
    }
}
