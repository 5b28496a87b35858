package com.ibm.etools.iseries.dds.dom.dev;

/**
 * The kinds of record format of a display file: a plain record or a subfile record (SFL).
 */
public enum RecordType
{
    RECORD_LITERAL,
    SFL_LITERAL;
}
