package com.ibm.etools.iseries.dds.dom;

/**
 * The kinds of DDS source: display, printer, physical and logical files.
 */
public enum DdsType
{
    DSPF_LITERAL,
    PRTF_LITERAL,
    PF_LITERAL,
    LF_LITERAL;
}
