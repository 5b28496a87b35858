package com.ibm.etools.iseries.dds.dom.dev;

import com.ibm.etools.iseries.dds.dom.Usage;

/**
 * A named field of a display file record.
 */
public interface DspfField extends DeviceField, IDspfField
{
    /**
     * @return how the program and the display use the field
     */
    Usage getUsage();

    void setName(String name);
}
