package com.ibm.debug.activescript.internal.debug.ui;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.ILineBreakpoint;

/* 
 * This class helps with the attributes of the run to line
 * breakpoints.
 */
public class BreakpointUtils {
	
    private static final String RUN_TO_LINE =
	   ActiveScriptDebugUIPlugin.getPluginId() + ".run_to_line"; //$NON-NLS-1$

    /** 
     * Adds the attributes of a run to line breakpoint:
     * <br> - the persisted flag set to false
     * <br> - RUN_TO_LINE to keep track of which markers are run to line markers
     * @param attributes the map of attributes to add the attributes.
     */
	public static void addRunToLineAttributes(Map attributes) 
	{
	  // Marked non-persisted so the run to line breakpoint is not saved with the workspace.
	  attributes.put("org.eclipse.debug.core.persisted", new Boolean(false)); //$NON-NLS-1$
      attributes.put(RUN_TO_LINE, new Boolean(true)); 
	}
	
	/* Return true if the line breakpoint is a run to line breakpoint */
	public static boolean isRunToLineBreakpoint(ILineBreakpoint bp) throws CoreException
	{
	   // Markers without this attribute default to false, so ordinary line breakpoints are not
	   // reported as run to line.
	   return bp.getMarker().getAttribute(RUN_TO_LINE,false);
	}

}
