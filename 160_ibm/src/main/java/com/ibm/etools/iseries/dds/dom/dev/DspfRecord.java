package com.ibm.etools.iseries.dds.dom.dev;

/**
 * A record format of a display file.
 */
public interface DspfRecord extends DeviceRecord
{
    /**
     * @return SFL_LITERAL for a subfile record, else RECORD_LITERAL
     */
    RecordType getType();

    /**
     * @return true for a subfile record (SFL keyword)
     */
    boolean isSFL();

    /**
     * @return the positioned fields of the record ordered by row, then column
     */
    java.util.List<IPositionableField> getFieldsOrderedByPosition();
}
