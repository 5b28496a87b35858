// Stand-in for the data tools' PL/SQL package support (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.plsql.plsqlpackage;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of the PL/SQL package element chooser.
 */
public class PLSQLMessages extends NLS {

	public static String PLSQL_ELEMENTS_DIALOG_TITLE = "{0} {1}"; //$NON-NLS-1$
	public static String PLSQL_ELEMENTS_DIALOG_TITLE_TASK_DELETE = "Delete from Package"; //$NON-NLS-1$
	public static String PLSQL_ELEMENTS_DIALOG_TITLE_TASK_RUN = "Run from Package"; //$NON-NLS-1$
	public static String PLSQL_ELEMENTS_DIALOG_TITLE_TASK_DEBUG = "Debug from Package"; //$NON-NLS-1$
	public static String PLSQL_ELEMENTS_DIALOG_TITLE_TASK_OTHER = "Select from Package"; //$NON-NLS-1$
	public static String PLSQL_ELEMENTS_DIALOG_BUTTON_DELETE = "Delete"; //$NON-NLS-1$
	public static String PLSQL_ELEMENTS_DIALOG_BUTTON_RUN = "Run"; //$NON-NLS-1$
	public static String PLSQL_ELEMENTS_DIALOG_BUTTON_DEBUG = "Debug"; //$NON-NLS-1$
	public static String PLSQL_ELEMENTS_DIALOG_BUTTON_OTHER = "OK"; //$NON-NLS-1$
	public static String PLSQL_ELEMENTS_DIALOG_BUTTON_CANCEL = "Cancel"; //$NON-NLS-1$
	public static String PLSQL_ELEMENTS_TITLE_TASK_DELETE = "Select the procedures and functions to delete:"; //$NON-NLS-1$
	public static String PLSQL_ELEMENTS_TITLE_TASK_RUN_SP = "Procedures to run:"; //$NON-NLS-1$
	public static String PLSQL_ELEMENTS_TITLE_TASK_RUN_UDF = "Functions to run:"; //$NON-NLS-1$
	public static String PLSQL_ELEMENTS_TITLE_TASK_DEBUG_SP = "Procedures to debug:"; //$NON-NLS-1$
	public static String PLSQL_ELEMENTS_TITLE_TASK_DEBUG_UDF = "Functions to debug:"; //$NON-NLS-1$
	public static String PLSQL_ELEMENTS_TITLE_TASK_OTHER = "Select a procedure or function:"; //$NON-NLS-1$
}
