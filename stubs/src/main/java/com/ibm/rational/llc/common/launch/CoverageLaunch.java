// Stand-in for the line-level coverage library's CoverageLaunch (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.launch;

import org.eclipse.core.runtime.PlatformObject;

/** One coverage run whose data a report is built from. */
public abstract class CoverageLaunch extends PlatformObject implements Comparable<CoverageLaunch> {

	public abstract String getId();

	public abstract String getName();

	public abstract long getTimeStamp();

	public abstract boolean isInternal();

	public abstract String getBackingStore();

	@Override
	public int compareTo(CoverageLaunch launch) {
		return Long.compare(getTimeStamp(), launch.getTimeStamp());
	}
}
