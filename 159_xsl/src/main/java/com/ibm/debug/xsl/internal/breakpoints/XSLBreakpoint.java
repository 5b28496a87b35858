/*
 * Base XSL breakpoint that keeps its runtime bookkeeping in attributes of its resource marker. An
 * install count on the marker tracks installations: setMarker resets it to zero, the increment and
 * decrement methods adjust it, and isInstalled reports whether it is positive. Hit count settings
 * are stored the same way, with getters returning defaults when no marker is attached.
 */
package com.ibm.debug.xsl.internal.breakpoints;

import com.ibm.debug.xsl.XSLDebugPlugin;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.Breakpoint;

/**
 * XSLBreakpoint
 */
public class XSLBreakpoint extends Breakpoint
{
	public String getModelIdentifier() 
	{
		return XSLDebugPlugin.getPluginID();
	}
	
	protected void registerBreakpoint() throws CoreException
	{
		DebugPlugin.getDefault().getBreakpointManager().addBreakpoint(this);
	}

	public boolean isInstalled() 
	{
        // A missing attribute reads as 0, so a fresh marker counts as not installed.
        int count = getMarker().getAttribute(IXSLBreakpointConstants.BREAKPOINT_INSTALL_COUNT,0);    
		if (count > 0) return true;
		return false;
	}
	
	public void incrementInstallCount() 
	{
		// If the attribute write fails, the exception is dropped and the count keeps its old
		// value.
		try {
			int count = getMarker().getAttribute(IXSLBreakpointConstants.BREAKPOINT_INSTALL_COUNT,0);
			setAttribute(IXSLBreakpointConstants.BREAKPOINT_INSTALL_COUNT,count+1);
		} 
		catch(CoreException x) {}
	}
	
	public void decrementInstallCount() 
	{
		try {
			int count = getMarker().getAttribute(IXSLBreakpointConstants.BREAKPOINT_INSTALL_COUNT,0);	
			// The count never goes below zero; decrementing at 0 writes nothing.
			if (count > 0) 
			{
				count--;
				setAttribute(IXSLBreakpointConstants.BREAKPOINT_INSTALL_COUNT,count);	
			}
			
		} 
		catch(CoreException x) {}
	}	
	
	public void setMarker(IMarker marker) throws CoreException 
	{
		super.setMarker(marker);
		// Runs after super.setMarker because setAttribute writes to the marker just attached; any
		// count a reused marker carried is cleared to 0.
		setAttribute(IXSLBreakpointConstants.BREAKPOINT_INSTALL_COUNT,0);
	}

    public IResource getResource()
    {
        IMarker marker = getMarker();
        if (marker != null)
        {
            return marker.getResource();
        }
        return null;
    }
    
    // Hit Count 
    public void setHitCountEnabled(boolean hitCountEnabled) throws CoreException
    {
        IMarker marker = getMarker();
        // Without a marker the setting is silently not stored.
        if (marker != null)
        {
            setAttribute(IXSLBreakpointConstants.HIT_COUNT_ENABLED, hitCountEnabled);
        }
    }
    
    public boolean getHitCountEnabled()
    {
        IMarker marker = getMarker();
        if (marker != null)
        {
            return marker.getAttribute(IXSLBreakpointConstants.HIT_COUNT_ENABLED, false);
        }
        return false;
    }
    
    public void setHitCount(int hitcount) throws CoreException
    {
        IMarker marker = getMarker();
        if (marker != null)
        {
            setAttribute(IXSLBreakpointConstants.HIT_COUNT, hitcount);
        }
    }
    
    public int getHitCount()
    {
        IMarker marker = getMarker();
        if (marker != null)
        {
            // Returns -1 both when no hit count was stored and when no marker is attached.
            return marker.getAttribute(IXSLBreakpointConstants.HIT_COUNT, -1);
        }
        return -1;
    }

    /**
     * Returns this breakpoint when adapted to XSLBreakpoint,
     * otherwise defers to the superclass.
     *
     * @param adapter the class to adapt to
     * @return the adapted object or <code>null</code>
     */
    public Object getAdapter(Class adapter) {
        // Identity check on the class, so only a request for exactly XSLBreakpoint returns this
        // object directly.
        if (adapter == XSLBreakpoint.class) {
            return this;
        }
        return super.getAdapter(adapter);
    }
}
