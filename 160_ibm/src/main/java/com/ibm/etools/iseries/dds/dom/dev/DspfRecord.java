package com.ibm.etools.iseries.dds.dom.dev;

/**
 * A record format of a display file.
 */
public interface DspfRecord extends DeviceRecord
{
}
