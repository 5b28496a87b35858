// Stand-in for the data tools' routine run dialog (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.core.ui.dialogs.run;

import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks for the input values of a routine about to be run in a mode ("RUN", "DEBUG").
 */
public class RunDialog extends RunSettingDialog {

	private final String mode;

	public RunDialog(Shell shell, String mode, Routine routine) {
		super(shell, routine);
		this.mode = mode;
	}

	public String getMode() {
		return mode;
	}

	/**
	 * Hands the values entered over to the run: they are kept for the routine's parameters when
	 * the dialog closes with OK, so this only tells whether there are values to run with.
	 */
	public boolean setReturnValues() {
		return isOK();
	}
}
