// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): record-level
// access to a member by its IFS path. No IBM i system is reachable from here: opening the file is kept on this side
// (open type, record format) so a holder can tell whether it has the member open; records are never read or written.
package com.ibm.as400.access;

public class SequentialFile {

	public static final int READ_ONLY = 0;
	public static final int READ_WRITE = 1;
	public static final int WRITE_ONLY = 2;

	public static final int COMMIT_LOCK_LEVEL_NONE = 3;

	private final AS400 system;
	private final String path;
	private RecordFormat recordFormat;
	private int openType = -1;

	public SequentialFile(AS400 system, String path) {
		this.system = system;
		this.path = path;
	}

	public AS400 getSystem() { return system; }

	public String getPath() { return path; }

	public void setRecordFormat(RecordFormat recordFormat) { this.recordFormat = recordFormat; }

	public RecordFormat getRecordFormat() { return recordFormat; }

	public void open(int openType, int blockingFactor, int commitLockLevel) {
		this.openType = openType;
	}

	public void close() { openType = -1; }

	public boolean isOpen() { return openType >= 0; }

	public boolean isReadOnly() { return openType == READ_ONLY; }

	public boolean isReadWrite() { return openType == READ_WRITE; }

	public boolean isWriteOnly() { return openType == WRITE_ONLY; }
}
