package com.ibm.etools.iseries.projects.internal.snapshots;

import java.io.InputStream;
import java.io.OutputStream;

/**
  * An indirection layer for the place where a snapshot is stored.
  */
interface SnapshotLocation {

    OutputStream getOutputStream();

    InputStream getInputStream();
    
    /**
     * Snapshot.load checks this before reading, and starts a fresh snapshot when it is false.
     */
    boolean exists();
}
