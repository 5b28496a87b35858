// Stand-in for the line-level coverage library's CoverageCommon (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class CoverageCommon {

	private static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock();

	private CoverageCommon() {
	}

	/** The lock readers of report data hold; shared by all reports. */
	public static Lock getReadLock() {
		return LOCK.readLock();
	}

	public static Lock getWriteLock() {
		return LOCK.writeLock();
	}
}
