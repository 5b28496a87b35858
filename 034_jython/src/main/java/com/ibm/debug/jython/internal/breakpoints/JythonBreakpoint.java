package com.ibm.debug.jython.internal.breakpoints;

import com.ibm.debug.jython.JythonDebugPlugin;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.LineBreakpoint;

/**
 * A line breakpoint in a Jython module. Its marker holds the resource, the line and whether it is
 * enabled.
 */
public class JythonBreakpoint extends LineBreakpoint {

	public static final String MARKER_TYPE = "com.ibm.debug.jython.JythonBreakpointMarker"; //$NON-NLS-1$

	/**
	 * Default constructor is required for the breakpoint manager to re-create persisted
	 * breakpoints; setMarker(...) then restores the breakpoint's attributes.
	 */
	public JythonBreakpoint() {
	}

	/**
	 * Creates an enabled breakpoint on the line of the module and registers it.
	 */
	public JythonBreakpoint(final IResource resource, final int lineNumber) throws CoreException {
		IWorkspaceRunnable runnable = monitor -> {
			IMarker marker = resource.createMarker(MARKER_TYPE);
			setMarker(marker);
			marker.setAttribute(IBreakpoint.ENABLED, true);
			marker.setAttribute(IMarker.LINE_NUMBER, lineNumber);
			marker.setAttribute(IBreakpoint.ID, getModelIdentifier());
			marker.setAttribute(IMarker.MESSAGE, resource.getName() + " [line: " + lineNumber + "]"); //$NON-NLS-1$ //$NON-NLS-2$
		};
		run(getMarkerRule(resource), runnable);
		DebugPlugin.getDefault().getBreakpointManager().addBreakpoint(this);
	}

	public String getModelIdentifier() {
		return JythonDebugPlugin.getPluginID();
	}
}
