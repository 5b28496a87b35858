package com.ibm.etools.iseries.dds.dom.dev;

/**
 * A record format of a printer file.
 */
public interface PrtfRecord extends DeviceRecord
{
}
