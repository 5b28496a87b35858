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

/**
 * A breakpoint that is bound to no line: execution stops wherever its condition becomes true.
 * Its condition is always in force, so the condition-enabled flag is set when it is created.
 */
public class EGLGlobalBreakpoint extends EGLConditionalBreakpoint {

	/**
	 * Constructs a global breakpoint - default constructor for
	 * extensions.
	 */
	public EGLGlobalBreakpoint() {
	}

	/**
	 * Creates a global breakpoint marker with the given condition on the given resource
	 * (normally the workspace root) and registers the breakpoint.
	 */
	public EGLGlobalBreakpoint(final IResource resource, final String condition) {

		IWorkspaceRunnable runnable = new IWorkspaceRunnable() {

			public void run(IProgressMonitor pm) throws CoreException {

				// create marker resource
				IMarker breakpointmarker = resource.createMarker(IEGLCommonDebugConstants.EGL_GLOBAL_BREAKPOINT);

				// setup attributes
				breakpointmarker.setAttributes(new String[]{IBreakpoint.ID, IBreakpoint.ENABLED, IEGLCommonDebugConstants.CONDITION_ENABLED},
				            new Object[]{IEGLCommonDebugConstants.EGL_COMMON_MODEL_IDENTIFIER, Boolean.TRUE, Boolean.TRUE});

				setMarker(breakpointmarker);
				setCondition(condition);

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
}
