package com.ibm.etools.iseries.dds.dom.dev;

import com.ibm.etools.iseries.dds.dom.Record;

/**
 * A record format of a device file (display or printer file).
 */
public interface DeviceRecord extends Record
{

    /**
     * Orders the record's fields by their row and column.
     */
    void sortFieldsByPosition();
}
