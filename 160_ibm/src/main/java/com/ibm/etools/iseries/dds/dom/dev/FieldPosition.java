package com.ibm.etools.iseries.dds.dom.dev;

/**
 * The position of one line of a field on the device.
 */
public interface FieldPosition
{
}
