/*
 * Abstract base for event breakpoints that adds no properties of its own. It hands the
 * EventBreakpoint, target and marker to PICLBreakpoint with a null fourth argument, the slot where
 * PICLLocationBreakpoint passes an image.
 */
package com.ibm.debug.pdt.breakpoints;

import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.pdt.internal.core.model.EventBreakpoint;

import org.eclipse.core.resources.IMarker;

//--------------------------
public abstract class PICLEventBreakpoint extends PICLBreakpoint
{
    // no properties, so no prefix

    //------------------------------------------------------------------------
    /**
     * Constructor for PICLEventBreakpoint
     */
   //------------------------------------------------------------------------
    public PICLEventBreakpoint(EventBreakpoint breakpoint, PICLDebugTarget target, IMarker marker)
    {
        super(breakpoint, target, marker, null);
    }
}
