package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.debug.egl.common.core.IEGLValue;
import com.ibm.debug.egl.common.core.IEGLVariable;

import org.eclipse.debug.core.DebugException;

/**
 * Finds a variable by a dotted name among a frame's variables and their children. EGL names are
 * not case-sensitive, so "rec.Field" finds the child "field" of the variable "REC".
 */
public class StackFrameVariableFinder {

	/**
	 * @return the variable the whole dotted expression names, or null if some segment is not
	 *         found
	 */
	public static IEGLVariable findVariable(String expression, IEGLVariable[] variables) throws DebugException {
		if (expression == null || variables == null) {
			return null;
		}
		String[] segments = expression.trim().split("\\."); //$NON-NLS-1$
		IEGLVariable[] scope = variables;
		IEGLVariable found = null;
		for (int i = 0; i < segments.length; i++) {
			found = null;
			String segment = segments[i].trim();
			for (int j = 0; j < scope.length; j++) {
				if (scope[j].getName().equalsIgnoreCase(segment)) {
					found = scope[j];
					break;
				}
			}
			if (found == null) {
				return null;
			}
			if (i + 1 < segments.length) {
				IEGLValue value = found.getEGLValue();
				if (value == null) {
					return null;
				}
				scope = value.getUnfilteredUnsortedVariables();
			}
		}
		return found;
	}
}
