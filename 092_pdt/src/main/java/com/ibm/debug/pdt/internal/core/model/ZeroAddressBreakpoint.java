package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.ECPBreakpoint;

import java.util.Map;

import org.eclipse.core.resources.IMarker;

/**
 * This class represents a ZeroAddressBreakpoint
 */
public class ZeroAddressBreakpoint extends EventBreakpoint {
	private static final long serialVersionUID = 202218430018624749L;

	public ZeroAddressBreakpoint(DebuggeeProcess process, ECPBreakpoint bkptChgItem, Map<Integer, Object> properties) {
		super(process, bkptChgItem, properties);
	}

	@Override
	protected void doCleanupDetails() {
	}
	
	/**
	 * Also records the enablement on the debug engine and saves the
	 * engine's debug objects.
	 */
	@Override
	public void setEnable(boolean enable) throws EngineRequestException {
		// The engine flag and the save happen only after the superclass call succeeds. If it
		// throws, both are skipped.
		super.setEnable(enable);
		getDebugEngine().fZeroAddressBreakpointEnabled = enable;
		getDebugEngine().saveDebugObjects();
	}
	
	@Override
	public void remove(IMarker marker) throws EngineRequestException {
		super.remove(marker);
		// Saves only after a successful removal.
		getDebugEngine().saveDebugObjects();
	}
}
