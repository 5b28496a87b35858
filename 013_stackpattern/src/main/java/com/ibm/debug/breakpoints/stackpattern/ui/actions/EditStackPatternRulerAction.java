/*
 * Ruler action that opens the properties dialog for the breakpoint on the clicked ruler line. The
 * page shown is the property page id supplied by that breakpoint's language adapter.
 */
package com.ibm.debug.breakpoints.stackpattern.ui.actions;

import com.ibm.debug.breakpoints.stackpattern.IStackPatternLanguageAdapter;
import com.ibm.debug.breakpoints.stackpattern.StackPatternUtils;

import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.ui.actions.RulerBreakpointAction;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * An action for bringing up the Property dialog containing the stack pattern
 */
public class EditStackPatternRulerAction extends RulerBreakpointAction {

	public EditStackPatternRulerAction(ITextEditor editor,
			IVerticalRulerInfo info) {
		super(editor, info);
	}

	/**
	 * @see Action#run()
	 */
	public void run() {
		IBreakpoint breakpoint = getBreakpoint();
		// When no breakpoint sits on the ruler line, the action does nothing.
		if (breakpoint != null) {
			IStackPatternLanguageAdapter languageAdapter = StackPatternUtils.getLanguageAdapter(breakpoint);
			PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(
				StackPatternUtils.getShell(),
				breakpoint,
				languageAdapter.getPropertyPageID(), null, null);
			// Blocks until the user closes the dialog.
			dialog.open();
		}
	}
}
