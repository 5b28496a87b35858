/*
 * Keeps a running total of elapsed time for each of four timing categories, each starting at zero.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import java.util.HashMap;

public class CCTimingLog {

	public static final byte LOADEXECUTABLELINES = 1;
	public static final byte ADDLINEBREAKPOINTS = 2;
	public static final byte SAVESOURCE = 3;
	public static final byte PARSEENTRIES = 4;

	private HashMap<Byte, Long> fTimings = new HashMap<Byte, Long>();

	public CCTimingLog() {
		fTimings.put(LOADEXECUTABLELINES, 0L);
		fTimings.put(ADDLINEBREAKPOINTS, 0L);
		fTimings.put(SAVESOURCE, 0L);
		fTimings.put(PARSEENTRIES, 0L);
	}

	public void addTime(byte type, long internval) {
		// The type must be one of the four constants, since only they are seeded. For example,
		// adding 5 then 7 to SAVESOURCE gives 12.
		Long time = fTimings.get(type);
		fTimings.put(type, time + internval);
	}

	public long getTime(byte type) {
		return fTimings.get(type);
	}

	public long resetTime(byte type) {
		// Returns the total, such as 12, and restarts that category at zero.
		long value = getTime(type);
		fTimings.put(type, 0L);

		return value;
	}
}
