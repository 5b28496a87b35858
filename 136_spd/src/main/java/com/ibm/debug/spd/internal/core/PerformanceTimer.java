package com.ibm.debug.spd.internal.core;

import java.util.Date;

/**
 * Times one traced operation for the performance trace: the start and stop times and a marker
 * that pairs the start and stop lines in the trace.
 */
public class PerformanceTimer {

	private Date fStart;
	private Date fStop;
	private String fMatchMarker = ""; //$NON-NLS-1$

	public Date start() {
		fStart = new Date();
		fStop = null;
		return fStart;
	}

	public Date stop() {
		fStop = new Date();
		return fStop;
	}

	/** @return the milliseconds from start to stop, or to now while running; 0 if never started */
	public long getExecutionTime() {
		if (fStart == null)
			return 0;
		Date end = fStop != null ? fStop : new Date();
		return end.getTime() - fStart.getTime();
	}

	public String getMatchMarker() {
		return fMatchMarker;
	}

	public void setMatchMarker(String marker) {
		fMatchMarker = marker;
	}
}
