/*
 * Builds a one-page preference dialog over a private in-memory PreferenceStore that the page and
 * this dialog share. The page writes its settings into that store, and okPressed reads the
 * "ENABLED" boolean back out and applies it to the breakpoint.
 */
package com.ibm.debug.activescript.internal.debug.ui.actions;

import com.ibm.debug.activescript.core.IActiveScriptBreakpoint;
import com.ibm.debug.activescript.internal.debug.ui.ActiveScriptDebugUIPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows a breakpoint's properties on a BreakpointPreferencePage and, on OK, enables or disables
 * the breakpoint as the page's "ENABLED" field says.
 */
public class BreakpointPropertiesDialog extends PreferenceDialog {

	private final IActiveScriptBreakpoint fBreakpoint;
	private final PreferenceStore fStore = new PreferenceStore();

	public BreakpointPropertiesDialog(Shell parentShell, IActiveScriptBreakpoint breakpoint) {
		super(parentShell, new PreferenceManager());
		fBreakpoint = breakpoint;
		BreakpointPreferencePage page = new BreakpointPreferencePage(breakpoint);
		page.setPreferenceStore(fStore);
		getPreferenceManager().addToRoot(new PreferenceNode("ActiveScriptBreakpoint", page)); //$NON-NLS-1$
	}

	protected void okPressed() {
		// super.okPressed runs the page's performOk first, so the store already holds the page's
		// values when ENABLED is read; a key the page never set reads as false.
		super.okPressed();
		try {
			fBreakpoint.setEnabled(fStore.getBoolean("ENABLED")); //$NON-NLS-1$
		} catch (CoreException e) {
			ActiveScriptDebugUIPlugin.logError(e);
		}
	}
}
