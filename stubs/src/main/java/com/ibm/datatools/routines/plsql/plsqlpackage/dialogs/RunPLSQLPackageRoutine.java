// Stand-in for the data tools' PL/SQL package run support (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.plsql.plsqlpackage.dialogs;

import com.ibm.datatools.routines.core.ui.dialogs.run.RunRoutine;

/**
 * Runs a procedure or function of a PL/SQL package; subclasses pick the routine, connection and
 * options themselves.
 */
public class RunPLSQLPackageRoutine extends RunRoutine {

	public RunPLSQLPackageRoutine() {
		super();
	}
}
