package com.ibm.debug.egl.common.core;

import org.eclipse.core.runtime.CoreException;

public class EGLConditionalBreakpoint extends EGLBreakpoint {
	
	/**
	 * Returns whether this breakpoint has a condition that is enabled.
	 * 
	 * @return whether this breakpoint has a condition that is enabled
	 * @exception CoreException if unable to access the associated attribute
	 */
	public boolean isConditionEnabled() throws CoreException {
		// A marker without this attribute counts as having no enabled condition.
		return ensureMarker().getAttribute("com.ibm.debug.egl.common.EGLConditionEnabled", false);
	}
	
	/**
	 * Sets whether this breakpoint has a condition that is enabled.
	 * 
	 * @param enabled whether this breakpoint has a condition that is enabled
	 * @exception CoreException if unable to access the associated attribute
	 */
	public void setConditionEnabled(boolean enabled) throws CoreException {
		// Writes only on an actual change, so setting the current value leaves the marker
		// untouched.
		if (enabled != isConditionEnabled()) {
			setAttribute("com.ibm.debug.egl.common.EGLConditionEnabled", enabled);
		}
	}
	
	/**
	 * Returns the condition associated with this breakpoint,
	 * or <code>null</code> if none.
	 * 
	 * @return the condition associated with this breakpoint,
	 *  	null if none.
	 * @exception CoreException if unable to access the associated 
	 *  	attribute
	 */
	public String getCondition() throws CoreException {
		return ensureMarker().getAttribute("com.ibm.debug.egl.common.EGLCondition", null);
	}
	
	/**
	 * Sets the condition of this breakpoint.
	 * A <code>null</code> condition indicates no condition.
	 * 
	 * @param condition, null if there is no condition
	 * @exception CoreException if unable to access the associated 
	 * 	attribute
	 */
	public void setCondition(String condition) throws CoreException {
		if (condition != null) {
			// Surrounding whitespace is dropped, so " x > 1 " is stored as "x > 1". A blank or
			// whitespace-only condition is stored as null, meaning no condition. This does not
			// change the enabled flag.
			condition = condition.trim();
			if (condition.length() == 0) {
				condition = null;
			}
		}
		setAttribute("com.ibm.debug.egl.common.EGLCondition", condition);
	}
	
}
