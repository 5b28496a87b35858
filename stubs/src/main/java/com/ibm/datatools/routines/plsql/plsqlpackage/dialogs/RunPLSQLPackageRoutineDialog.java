// Stand-in for the data tools' PL/SQL package run support (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.plsql.plsqlpackage.dialogs;

import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.swt.widgets.Shell;

import com.ibm.datatools.routines.core.ui.dialogs.run.RunDialog;

/**
 * Asks for the input values of a procedure or function of a PL/SQL package about to be run.
 */
public class RunPLSQLPackageRoutineDialog extends RunDialog {

	public RunPLSQLPackageRoutineDialog(Shell shell, String mode, Routine routine) {
		super(shell, mode, routine);
	}
}
