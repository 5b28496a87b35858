/*
 * Decides whether an imported breakpoint's attribute map matches an existing EGL breakpoint, and
 * checks imported breakpoints afterwards. matches requires equal marker types, then compares the
 * condition for global breakpoints or the line number for line breakpoints. verify turns a
 * non-string condition into a string and rejects a global breakpoint whose condition is blank.
 */
package com.ibm.debug.egl.common.core;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IBreakpointImportParticipant;

public class EGLBreakpointImportParticipant implements IBreakpointImportParticipant
{

	public boolean matches(Map attributes, IBreakpoint breakpoint) throws CoreException
	{
		//Check Breakpoint type
		String type = (String)attributes.get("type"); //$NON-NLS-1$
		// A missing type in the map, or a different marker type, never matches.
		if (type != null && type.equals(breakpoint.getMarker().getType()))
		{
			// A marker without a condition reads as an empty string, so it matches only a map
			// whose condition is also empty; a null condition in the map gives false.
			if (breakpoint instanceof EGLGlobalBreakpoint)
			{
				//Check the condition
				return breakpoint.getMarker().getAttribute(
					"com.ibm.debug.egl.common.EGLCondition", "").equals(attributes.get("com.ibm.debug.egl.common.EGLCondition")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			if (breakpoint instanceof EGLLineBreakpoint)
			{
				//Check the line number
				Integer attrLine = (Integer)attributes.get("lineNumber"); //$NON-NLS-1$
				if (attrLine == null)
					return false;
				else if (((EGLLineBreakpoint)breakpoint).getLineNumber() == attrLine.intValue())
					return true;
				else
					return false;
			}
		}
		return false;
	}

	public void verify(IBreakpoint breakpoint) throws CoreException
	{
		if (breakpoint instanceof EGLConditionalBreakpoint)
		{
			Object condition = breakpoint.getMarker().getAttribute("com.ibm.debug.egl.common.EGLCondition"); //$NON-NLS-1$
			// Example: a stored numeric condition such as 5 is rewritten as the string "5", so
			// later string reads of the attribute succeed.
			if (condition != null && !(condition instanceof String))
				breakpoint.getMarker().setAttribute("com.ibm.debug.egl.common.EGLCondition", String.valueOf(condition)); //$NON-NLS-1$
		}

		if (breakpoint instanceof EGLGlobalBreakpoint)
		{
			String condition = breakpoint.getMarker().getAttribute("com.ibm.debug.egl.common.EGLCondition", ""); //$NON-NLS-1$ //$NON-NLS-2$
			// A condition that is empty or only whitespace leaves nothing to evaluate, so the
			// cancel status rejects the breakpoint.
			if (condition == null || condition.trim().length() == 0)
				throw new CoreException(Status.CANCEL_STATUS);
		}
	}
}
