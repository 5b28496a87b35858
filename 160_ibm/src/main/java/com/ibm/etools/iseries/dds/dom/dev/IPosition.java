package com.ibm.etools.iseries.dds.dom.dev;

import com.ibm.etools.iseries.dds.dom.IDdsElement;

/**
 * A row and column position on the device.
 */
public interface IPosition extends IDdsElement
{
    /**
     * @return the row, counted from 1
     */
    int getRow();

    /**
     * @return the column, counted from 1
     */
    int getColumn();
}
