// Stand-in for the data tools' routines UI messages (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.core.ui;

/**
 * Message texts of the routines UI; {0} is filled in with NLS.bind.
 */
public class RoutinesCoreUIMessages {

	/** {0}: the routine */
	public static String DEBUG_ROLE_NOT_GRANTED = "You do not hold the debug role needed to debug {0}. Ask your database administrator to grant it."; //$NON-NLS-1$

	/** {0}: the routine */
	public static String DEBUG_ROLE_CHECK_TITLE = "Debug {0}"; //$NON-NLS-1$

	public static String BREAKPOINT_INVALID_TITLE = "Breakpoint"; //$NON-NLS-1$

	public static String BREAKPOINT_INVALID_DESC = "A breakpoint cannot be set on this line."; //$NON-NLS-1$

	/** {0}: the run's id */
	public static String BEFORE_RUN_OPERATION = "Before run {0}"; //$NON-NLS-1$

	/** {0}: the run's id */
	public static String AFTER_RUN_OPERATION = "After run {0}"; //$NON-NLS-1$

	public static String RUN_OPERATION = "Run {0}"; //$NON-NLS-1$

	/** {0}: the error */
	public static String MSG_INFO_106 = "Run failed: {0}"; //$NON-NLS-1$

	public static String R_FAILED = "Failed"; //$NON-NLS-1$
}
