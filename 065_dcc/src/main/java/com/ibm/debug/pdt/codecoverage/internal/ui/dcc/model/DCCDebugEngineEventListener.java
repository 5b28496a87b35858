/*
 * Listens for debug engine events for coverage data, but the process-added, engine-terminated and
 * model-state events are overridden with empty bodies, so those events are ignored; only the
 * inherited fData is exposed.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.dcc.model;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCDebugEngineEventListener;
import com.ibm.debug.pdt.internal.core.model.DebugEngineTerminatedEvent;
import com.ibm.debug.pdt.internal.core.model.ModelStateReadyEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessAddedEvent;

public class DCCDebugEngineEventListener extends CCDebugEngineEventListener {
	/**
	 * @param data {@link CCData} to which this listener is attached
	 */
	public DCCDebugEngineEventListener(CCData data) {
		super(data);
	}
	
	/**
	 * Empty body, so the superclass handling for an added process never runs.
	 */
	@Override
	public void processAdded(ProcessAddedEvent event) {
	}

	@Override
	public void debugEngineTerminated(DebugEngineTerminatedEvent event) {
	}

	@Override
	public void modelStateChanged(ModelStateReadyEvent event) {
	}

	@Override
	public CCData getCCData() {
		// Returns the inherited fData field.
		return fData;
	}
}
