/*
 * Opens the Change Current Library dialog without blocking and presses OK with an empty library.
 * The dialog must then count as cancelled while its shell still exists.
 */
package com.ibm.etools.iseries.rse.ui.dialogs.cmds;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** The Change Current Library dialog. */
public class QSYSChgCurLibDialogTest {

	@Test
	public void okWithoutALibraryKeepsTheDialogOpen() {
		Shell shell = new Shell(Display.getDefault());
		try {
			QSYSChgCurLibDialog dialog = new QSYSChgCurLibDialog(shell, null);
			dialog.setCurrentLibrary(""); //$NON-NLS-1$
			// Without this, open would block in the event loop and okPressed would never be
			// reached.
			dialog.setBlockOnOpen(false);
			dialog.open();
			dialog.okPressed();
			assertTrue(dialog.wasCancelled());
			assertNotNull(dialog.getShell());
			dialog.close();
		} finally {
			shell.dispose();
		}
	}
}
