package com.ibm.debug.team.client.ui;

import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.IMemento;

/**
 *  Interface for comparator to match breakpoints.
 */
@Deprecated
public interface IBreakpointComparator {
	
    /**
     * Find the marker that corresponds to the breakpoint described by the given attribute nodes.
     * 
     * @param breakpointNode  Breakpoint node for the breakpoint we're trying to match
     * @param resourceNode  Resource node for the breakpoint we're trying to match
     * @param markerNode  Marker node for the breakpoint we're trying to match
     * @param attributeNodes  Attribute nodes for the breakpoint we're trying to match
     * @param markers  List of markers to search through
     * @return marker matching the breakpoint described by breakpointNode or null
     */
    public IMarker findExistingMarker(IMemento breakpointNode, IMemento resourceNode, IMemento markerNode,
    		IMemento[] attributeNodes, IMarker[] markers);
}
