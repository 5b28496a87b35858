package com.ibm.debug.spd.common.internal.core;

import com.ibm.debug.spd.common.syn.SPDSynBreakpointsManager;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;

/**
 * Made by SPDCommonPlugin when it starts: keeps the synchronized breakpoint list of
 * SPDSynBreakpointsManager listening to the workbench breakpoints while the plug-in runs, and
 * persists that list when the plug-in stops.
 */
public class SPDCommonBreakpointManager {

	public SPDCommonBreakpointManager() {
		IBreakpointManager manager = DebugPlugin.getDefault().getBreakpointManager();
		manager.addBreakpointListener(SPDSynBreakpointsManager.getInstance());
	}

	/**
	 * Stops listening and writes the breakpoint list to its persistence file. The manager reads
	 * that file only when a debug session first synchronizes, so an empty list (nothing read, nothing
	 * set) is not written over it.
	 */
	public void cleanUp() {
		DebugPlugin plugin = DebugPlugin.getDefault();
		if (plugin != null) {
			plugin.getBreakpointManager().removeBreakpointListener(SPDSynBreakpointsManager.getInstance());
		}
		SPDSynBreakpointsManager manager = SPDSynBreakpointsManager.getInstance();
		if (!manager.getBreakpointContainer().isEmpty()) {
			manager.persistSynBreakpoints();
		}
	}
}
