// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): one record of a
// file as the system holds it, its bytes in the file's CCSID.
package com.ibm.as400.access;

public class Record implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private final RecordFormat recordFormat;
	private final byte[] contents;

	public Record(RecordFormat recordFormat, byte[] contents) {
		this.recordFormat = recordFormat;
		this.contents = contents;
	}

	public RecordFormat getRecordFormat() { return recordFormat; }

	/** @return the bytes of the record, as the system holds them */
	public byte[] getContents() { return contents.clone(); }
}
