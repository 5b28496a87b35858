/*
 * Serves a snapshot from an in-memory string. exists reports whether a string was given, and
 * getInputStream wraps its bytes. getOutputStream returns null, which SnapshotWriter.write treats
 * as a location it cannot open, so it returns an error status.
 */
package com.ibm.etools.iseries.projects.internal.snapshots;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * StringSnapshotLocation is a read-only SnapshotLocation backed by a string.
 */
class StringSnapshotLocation implements SnapshotLocation {

	private String snapshotString = null;
	
	public StringSnapshotLocation(String snapshotString) { 
		this.snapshotString = snapshotString;
	}
	
	/* (non-Javadoc)
	 * 
	 * @see com.ibm.etools.iseries.projects.internal.snapshots.SnapshotLocation#exists()
	 */
	public boolean exists() {
		if (this.snapshotString != null) {
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * 
	 * @see com.ibm.etools.iseries.projects.internal.snapshots.SnapshotLocation#getInputStream()
	 */
	public InputStream getInputStream() {
		// Needs a non-null string, which exists() reports; bytes use the platform default charset.
		return new ByteArrayInputStream(this.snapshotString.getBytes());
	}

	/* (non-Javadoc)
	 * 
	 * @see com.ibm.etools.iseries.projects.internal.snapshots.SnapshotLocation#getOutputStream()
	 */
	public OutputStream getOutputStream() {
		return null;
	}
}
