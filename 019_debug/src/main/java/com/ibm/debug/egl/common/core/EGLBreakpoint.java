/*
 * EGL debug breakpoint that keeps its install count as an attribute on its resource marker rather
 * than in a field. setMarker resets that attribute to zero. The increment and decrement methods
 * read and rewrite it, and isInstalled reports whether it is above zero. getAdapter supplies a
 * workbench adapter whose label comes from the EGL model presentation, and defers every other
 * adapter type to the platform.
 */
package com.ibm.debug.egl.common.core;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.Breakpoint;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class EGLBreakpoint extends Breakpoint
{
	@Override
	public String getModelIdentifier() {
		// The debug platform uses this identifier to group the breakpoint with the EGL debug
		// model.
		return "com.ibm.debug.egl.common.core"; //$NON-NLS-1$
	}

	protected void registerBreakpoint() throws CoreException
	{
   		// Adding to the platform breakpoint manager makes the breakpoint known to the workbench;
   		// it reads the marker, so the marker must already be set.
   		DebugPlugin.getDefault().getBreakpointManager().addBreakpoint(this);
	}

	/**
	 * Returns <code>true</code> if this breakpoint has a positive install
	 * count, or <code>false</code> otherwise.
	 *
	 * @return whether this breakpoint is installed
	 */
	public boolean isInstalled() {
		// A marker without the attribute reads as 0, so a breakpoint that was never counted
		// reports not installed.
		int count = getMarker().getAttribute("com.ibm.debug.egl.common.installCount", 0); //$NON-NLS-1$

		if (count > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Increments the install count of this breakpoint.
	 */
	public void incrementInstallCount() {
		// A failed marker read or write is swallowed here, leaving the stored count as it was.
		try {
			int count = getMarker().getAttribute("com.ibm.debug.egl.common.installCount", 0); //$NON-NLS-1$
			getMarker().setAttribute("com.ibm.debug.egl.common.installCount", count + 1); //$NON-NLS-1$
		}
		catch (CoreException ce)
		{
		}

	}

	/**
	 * Decrements the install count of this breakpoint, never going below zero.
	 */
	public void decrementInstallCount() {
		try {
			int count = getMarker().getAttribute("com.ibm.debug.egl.common.installCount", 0); //$NON-NLS-1$
			// The guard keeps the stored count at zero or above: a count of 0 stays 0 however
			// often this is called.
			if (count > 0) {
				count--;
				getMarker().setAttribute("com.ibm.debug.egl.common.installCount", count); //$NON-NLS-1$
			}
		}
		catch (CoreException ce)
		{
		}
	}

	@Override
	public void setMarker(IMarker marker) throws CoreException
    {
        super.setMarker(marker);
        // Any count already on the marker is overwritten, so a newly attached marker always starts
        // uninstalled.
        marker.setAttribute("com.ibm.debug.egl.common.installCount", 0); //$NON-NLS-1$
    }

    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IWorkbenchAdapter.class) {
            return new IWorkbenchAdapter() {

                // The label is cached on the first getLabel call, but each getAdapter call builds
                // a new adapter, so the cache lasts only for that instance.
                private String label;

                public Object[] getChildren(Object o) {
                    return null;
                }

                public ImageDescriptor getImageDescriptor(Object object) {
                    return null;
                }

                public String getLabel(Object o) {
                    if (label == null)
                    {
                        label = new EGLCommonModelPresentation().getText(o, false);
                    }
                    return label;
                }

                public Object getParent(Object o) {
                    return null;
                }
            };
        }
        // Adapter types other than the workbench adapter fall through to the platform's default
        // lookup.
        return super.getAdapter(adapter);
    }
}
