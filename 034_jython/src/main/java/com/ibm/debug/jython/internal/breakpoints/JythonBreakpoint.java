package com.ibm.debug.jython.internal.breakpoints;

import com.ibm.debug.jython.JythonDebugPlugin;

import org.eclipse.debug.core.model.LineBreakpoint;

/**
 * A line breakpoint in a Jython module. Its marker holds the resource, the line and whether it is
 * enabled.
 */
public class JythonBreakpoint extends LineBreakpoint {

	/**
	 * Default constructor is required for the breakpoint manager to re-create persisted
	 * breakpoints; setMarker(...) then restores the breakpoint's attributes.
	 */
	public JythonBreakpoint() {
	}

	public String getModelIdentifier() {
		return JythonDebugPlugin.getPluginID();
	}
}
