package com.ibm.etools.iseries.projects.internal.snapshots;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;

/**
 * SnapshotWriteJob writes the contents of a Snapshot out to its location. The 
 * location is retrieved by asking the Snapshot for its SnapshotLocation. 
 *
 */
public class SnapshotWriteJob extends Job {

	/**
	 * belongsTo matches this family name, so callers can wait for or cancel all snapshot writes
	 * through the job manager.
	 */
	public static final String PRIMARY_FAMILY = "SnapshotWriteJobs";
	
	private Snapshot snapshot = null;
	
	/**
	 * Create a job for writing a snapshot.
	 * @param snapshot the snapshot to write. 
	 */
	public SnapshotWriteJob(Snapshot snapshot) {  
		super(SnapshotMessages.Snapshot_Writing_Sync_Data);
		this.snapshot = snapshot;
	}

	/**
	 * Writes the snapshot out to the snapshot location.
	 * 
	 * @param monitor the IProgressMonitor to use
	 */ 
	protected IStatus run(IProgressMonitor monitor) {

		// A location that cannot be opened comes back as an ERROR status rather than an exception.
		SnapshotLocation location = this.snapshot.getLocation();
		SnapshotWriter writer = new SnapshotWriter(); 
		return writer.write(snapshot, location, monitor);
	}

	/**
	 * Returns true if this job is part of specified family
	 * @param family the family
	 * @return true if this job is part of specified family; other false.
	 */ 
	public boolean belongsTo(Object family) {
		return PRIMARY_FAMILY.equals(family);
	}
	
	SnapshotRecord getSnapshotRoot() {
		return this.snapshot.getRoot();
	}
}
