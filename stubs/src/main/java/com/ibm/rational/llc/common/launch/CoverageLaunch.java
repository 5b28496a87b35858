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

	private String fDisplayedName;

	/** The Java projects whose classes this launch covered; a launch that records none has none. */
	public org.eclipse.jdt.core.IJavaProject[] getProjects() {
		return new org.eclipse.jdt.core.IJavaProject[0];
	}

	/** The name shown for this launch: the one set by {@link #setDisplayedName(String)}, else its name. */
	public String getDisplayedName() {
		return fDisplayedName != null ? fDisplayedName : getName();
	}

	public void setDisplayedName(String displayedName) {
		fDisplayedName = displayedName;
	}

	/** The folder that holds this launch's data and its artifacts, or "" when it has no backing store. */
	public String getArtifactsStoreLocation() {
		String store = getBackingStore();
		java.io.File parent = store == null ? null : new java.io.File(store).getParentFile();
		return parent == null ? "" : parent.getPath(); //$NON-NLS-1$
	}
}
