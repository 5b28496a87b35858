package com.ibm.etools.iseries.dds.dom.dev;

import com.ibm.etools.iseries.dds.dom.DdsStatement;

/**
 * A field of a device file record: a named field or a constant.
 */
public interface IDeviceField extends DdsStatement
{
}
