package com.ibm.etools.iseries.projects.internal.snapshots;

/**
 * SnapshotVisitor visits the records of a SnapshotRecord tree.
 */
public interface SnapshotVisitor {
	
	/**
	 * Visits a SnapshotRecord.
	 * @param sr the snapshot record to visit
	 * @return true continue traversal; otherwise false.
	 */
	public boolean visit(SnapshotRecord sr); 
}
