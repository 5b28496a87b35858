package com.ibm.etools.iseries.dds.dom.dev;

/**
 * A field of a device file record: a named field or a constant.
 */
public interface IDeviceField
{
}
