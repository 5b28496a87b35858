/*
 * Editor ruler action that opens the tracepoint properties page for the breakpoint on the clicked
 * ruler line, and does nothing when that line has no breakpoint.
 */
package com.ibm.debug.breakpoints.java.tracepoint.internal.ui;

import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.ui.actions.RulerBreakpointAction;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Responsible for the 'Edit trace ...' actions from the ruler context menu
 */
public class EditTraceRulerAction extends RulerBreakpointAction {
	
	public EditTraceRulerAction(ITextEditor editor, IVerticalRulerInfo info) {
		super(editor, info);
	}

	@Override
	public void run() {
		// RulerBreakpointAction looks up the breakpoint on the ruler's last clicked line, and
		// returns null if there is none.
		IBreakpoint breakpoint = getBreakpoint();
		if(breakpoint != null) {
		    PreferenceDialog dialog  = PreferencesUtil.createPropertyDialogOn(TracepointUIUtils.getShell(), breakpoint, "com.ibm.debug.breakpoints.java.tracepoint.TracepointPropertiesPage", null, null); //$NON-NLS-1$
		    dialog.open();
		}
	}
}
