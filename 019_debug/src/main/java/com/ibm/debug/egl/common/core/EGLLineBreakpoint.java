package com.ibm.debug.egl.common.core;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;

public class EGLLineBreakpoint extends EGLConditionalBreakpoint {

	/**
	 * Constructs a line breakpoint - default constructor for 
	 * extensions.
	 */
	public EGLLineBreakpoint() {
	}
	
	/**
	 * Creates a line breakpoint marker on the given resource and
	 * registers the breakpoint.
	 */
	public EGLLineBreakpoint(final IResource resource, final int lineNumber, final int charStart, final int charEnd) {
		
		// Creating the marker, setting its attributes and registering the breakpoint all run as
		// one workspace operation. The marker must be set before registration, and it starts out
		// enabled.
		IWorkspaceRunnable runnable = new IWorkspaceRunnable() {

			public void run(IProgressMonitor pm) throws CoreException {
				
				// create marker resource
				IMarker breakpointmarker = resource.createMarker("com.ibm.debug.egl.common.EGLLineBreakpointMarker");
				
				// setup attributes
				breakpointmarker.setAttributes(new String[]{IBreakpoint.ID, IBreakpoint.ENABLED, IMarker.LINE_NUMBER, IMarker.CHAR_START, IMarker.CHAR_END},
				            new Object[]{"com.ibm.debug.egl.common.core", Boolean.TRUE, lineNumber, charStart, charEnd});
					
				setMarker(breakpointmarker);
				
				// register this breakpoint with the breakpoint manager.
				registerBreakpoint();
			}
		};
		
		try {
			// Create the marker for this breakpoint in a batch operation
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			workspace.run(runnable, null);
		} catch (CoreException e) {
			DebugPlugin.log(e);
		}
	}
	
	/**
	 * Creates a line breakpoint without character range.
	 */
	public EGLLineBreakpoint(IResource resource, int lineNumber) {
		// -1 for both character positions means no character range.
		this(resource, lineNumber, -1, -1);
	}
	
	/**
	 * Returns the line number this breakpoint is installed at.
	 * 
	 * @return the line number this breakpoint is installed at
	 * @exception CoreException if unable to retrieve the associated 
	 *  	marker attribute
	 */
	public int getLineNumber() throws CoreException {
		// -1 is returned when the marker has no line number attribute.
		return ensureMarker().getAttribute(IMarker.LINE_NUMBER, -1);
	}
	
}
