/*
 * Runs PDM option 9 on a table viewer whose selection is forced to two plain string rows. It then
 * checks that the command line handler's static multi-selection flag is off once the action's run
 * returns.
 */
package com.ibm.etools.iseries.rse.ui.actions.tableview;

import static org.junit.Assert.assertFalse;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableViewer;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandLineParameterHandler;

/** A PDM option run on several rows of the object table. */
public class ISeriesTableViewPDMActionTest {

	@Test
	public void saveOfRowsItCannotSaveEndsTheMultiSelection() {
		Shell shell = new Shell(Display.getDefault());
		try {
			// The anonymous subclass overrides only getSelection, so the action is handed two
			// string rows instead of QSYS objects, which are rows it cannot save.
			ObjectTableViewer viewer = new ObjectTableViewer(shell) {
				@Override
				public ISelection getSelection() {
					return new StructuredSelection(new Object[] { "ROW1", "ROW2" }); //$NON-NLS-1$ //$NON-NLS-2$
				}
			};
			new ISeriesTableViewPDMAction(shell, viewer, "Save", "Save", null, 9).run(); //$NON-NLS-1$ //$NON-NLS-2$
			assertFalse(QSYSCommandLineParameterHandler.isProcessingMultiSelection());
		} finally {
			// The flag is static handler state, so clearing it in finally keeps a failed assertion
			// from leaking a multi-selection into later tests.
			QSYSCommandLineParameterHandler.setProcessingMultiSelection(false);
			shell.dispose();
		}
	}
}
