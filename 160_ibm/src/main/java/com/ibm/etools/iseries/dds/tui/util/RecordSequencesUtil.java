package com.ibm.etools.iseries.dds.tui.util;

import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.dev.DspfRecord;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequences;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequencesRecordWrite;

import java.util.BitSet;

/**
 * Utilities for managing some RecordSequences behaviors.
 */
public class RecordSequencesUtil {
	public static final String copyright = "(c) Copyright Example Corporation 2005, 2009.";

	/**
	 * Constructs an RecordSequences utilities instance. 
	 */
    public RecordSequencesUtil() {
        super();
    }
    
	/**
	 * Climbs parent statements to the enclosing display record. Returns null when the statement is
	 * null or not inside a DspfRecord, or when no record write exists for this screen and record
	 * name.
	 */
	public static BitSet getIndicatorBitSetForRecord(RecordSequences recordSequences, String strScreen, DdsStatement statement) {

		// find the parent record
		DdsStatement statementRecord = statement;
		while (statementRecord != null && !(statementRecord instanceof DspfRecord)) {
			statementRecord = statementRecord.getParentStatement();
		}
		if (!(statementRecord instanceof DspfRecord))
			return null;

		// Use the record to get the indicators from the recordSequences object

		String strRecord = ((DspfRecord) statementRecord).getName();

		RecordSequencesRecordWrite recordWrite = recordSequences.getRecordWrite(strScreen, strRecord);
		if (recordWrite == null)
			return null;
		return recordWrite.getIndicatorBitSet(recordSequences);
	}

}
