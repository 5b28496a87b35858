// Stand-in for the data tools' debugger status handler (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.core.status.ui.statushandler.debugger;

import org.eclipse.ui.statushandlers.StatusAdapter;
import org.eclipse.ui.statushandlers.StatusManager;

import com.ibm.datatools.core.status.ui.dialogs.debugger.DiagnoseListener;

/**
 * Reports a debugger error status through the workbench status manager. This stand-in has no
 * diagnosis dialog, so the diagnose listener is not called.
 */
public class DebuggerStatusHandler {

	public void handle(StatusAdapter statusAdapter, int style, DiagnoseListener listener) {
		StatusManager.getManager().handle(statusAdapter, style);
	}
}
