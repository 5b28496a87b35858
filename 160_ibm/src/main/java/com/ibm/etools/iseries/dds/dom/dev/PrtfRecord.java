package com.ibm.etools.iseries.dds.dom.dev;

/**
 * A record format of a printer file.
 */
public interface PrtfRecord extends DeviceRecord
{

    /**
     * @return whether a field of the record is placed relative to the one before it (SPACEA, SKIPB, +n)
     */
    boolean hasRelativePositions();
}
