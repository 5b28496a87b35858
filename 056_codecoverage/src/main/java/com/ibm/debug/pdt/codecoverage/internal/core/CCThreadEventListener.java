/*
 * Sends each stop of one debuggee thread to the shared coverage stop handling, using the session
 * data given at construction. The process listener attaches one per thread only when the session
 * runs asynchronously, so thread stops are handled here rather than through process stops. Other
 * thread events are ignored.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.ExpressionAddedEvent;
import com.ibm.debug.pdt.internal.core.model.IThreadEventListener;
import com.ibm.debug.pdt.internal.core.model.ThreadChangedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadEndedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadStoppedEvent;

public class CCThreadEventListener implements IThreadEventListener {

	private CCData fData;

	CCThreadEventListener(CCData data) {
		fData = data;
	}

	@Override
	public void expressionLocalAdded(ExpressionAddedEvent event) {
		// Event not used
	}

	@Override
	public void threadChanged(ThreadChangedEvent event) {
		// Event not used
	}

	@Override
	public void threadEnded(ThreadEndedEvent event) {
		// Event not used
	}

	@Override
	public void threadStopped(ThreadStoppedEvent event) {

		if (CCUtilities.fLogging) {
			CCUtilities.log("Thread stopped"); //$NON-NLS-1$
		}

		try {
			// If the engine connection fails, this stop is dropped without logging.
			CCUtilities.processStop(fData, event.getThread(), event.getStopInfo());
		} catch (EngineConnectionException e) {
			return;
		}
	}

}
