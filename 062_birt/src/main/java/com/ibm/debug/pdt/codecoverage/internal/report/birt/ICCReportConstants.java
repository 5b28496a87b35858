/*
 * Holds relative image paths for the no-debug, error, warning and info icons, and inherits every
 * constant of the core constants interface.
 */
package com.ibm.debug.pdt.codecoverage.internal.report.birt;

import com.ibm.debug.pdt.codecoverage.internal.core.ICCCoreConstants;

public interface ICCReportConstants extends ICCCoreConstants {

    String NO_DEBUG_ICON =
            "images/no_debug_obj.gif"; //$NON-NLS-1$
	String ERROR_ICON =
			"images/error_obj.gif";
	String WARNING_ICON =
			"images/warning_obj.gif"; //$NON-NLS-1$
	String INFO_ICON =
			"images/info_obj.gif"; //$NON-NLS-1$

}
