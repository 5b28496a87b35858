package com.ibm.etools.iseries.dds.tui.recordsequences;

/**
 * Names used in the record sequences XML.
 */
public interface IRecordSequencesConstants {
}
