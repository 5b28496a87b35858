package com.ibm.debug.pdt.codecoverage.internal.core.events;

/**
 * Each callback runs inside its own Eclipse Job scheduled by CCEventManager, so callbacks may run
 * concurrently.
 */
public interface ICCListener {

	public abstract void collectionStart(CCEventCollectionStart event);

	public abstract void collectionEnd(CCEventCollectionEnd event);

	public abstract void reportEnd(CCEventReportEnd event);
	
	public abstract void complete(CCEventComplete event);

	public abstract void error(CCEventError event);

	/** Coverage results were updated while collecting; listeners that show live coverage override it. */
	public default void coverageChanged(CCEventCoverageChange event) {
	}

}
