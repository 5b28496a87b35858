package com.ibm.etools.iseries.edit.verifiers.comm.bridge;

/**
 * Values the Java side of the verifier bridge and the C side agree on.
 */
public interface ICODECommIntegrationConstants
{
	/** Control block holding the lines of a source member. */
	public static final int ADE_CB_MEMBER = 1;
	/** Control block holding the field list of a record format. */
	public static final int ADE_CB_FIELD_LIST = 3;
	/** Control block holding the lines of an IFS or local file. */
	public static final int ADE_CB_IFS_FILE = 6;

	/** Status written in place of a next entry when a list has no more entries. */
	public static final int ADE_END_OF_LIST = 0x0104;

	/** Status: no fields in the record. */
	public static final int ADE_RC_NO_FIELDS = 454;
	/** Status: the record was not found in the file. */
	public static final int ADE_RC_RECORD_NOT_FOUND = 473;
	/** Status: a key field is not among the fields of the record. */
	public static final int ADE_RC_KEY_NOT_FOUND = 133;
}
