package com.ibm.debug.spd.common.syn;

import com.ibm.debug.spd.common.SPDCommonPlugin;
import com.ibm.debug.spd.common.SPDVariableBreakpoint;
import com.ibm.debug.spd.common.internal.core.SPDCommonUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.ILineBreakpoint;

/**
 * Helpers of SPDSynBreakpointsManager: where the breakpoint list is persisted, and the values a
 * workbench breakpoint is known by in that list.
 */
public class SPDSynBreakpointsUtils {

	/** Name of the persistence file in the plug-in's state location. */
	public static final String PERSIST_FILE_NAME = "spdSynBreakpoints.ser"; //$NON-NLS-1$

	public static String getPersistFileName() {
		return SPDCommonPlugin.getDefault().getStateLocation().append(PERSIST_FILE_NAME).toOSString();
	}

	/**
	 * @return the line number of a line breakpoint as a string, or null for any other breakpoint
	 *         or when the marker can't be read
	 */
	public static String getLineNumber(IBreakpoint breakpoint) {
		if (breakpoint instanceof ILineBreakpoint) {
			try {
				return String.valueOf(((ILineBreakpoint) breakpoint).getLineNumber());
			} catch (CoreException e) {
				SPDCommonUtils.logError(e);
			}
		}
		return null;
	}

	/**
	 * @return the variable name of a variable breakpoint, or null for any other breakpoint or when
	 *         the marker can't be read
	 */
	public static String getVariableName(IBreakpoint breakpoint) {
		if (breakpoint instanceof SPDVariableBreakpoint) {
			try {
				return ((SPDVariableBreakpoint) breakpoint).getVariableName();
			} catch (CoreException e) {
				SPDCommonUtils.logError(e);
			}
		}
		return null;
	}
}
