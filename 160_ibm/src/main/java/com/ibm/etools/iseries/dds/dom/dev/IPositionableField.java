package com.ibm.etools.iseries.dds.dom.dev;

/**
 * A field that stands at a position of the device.
 */
public interface IPositionableField extends IDeviceField
{
    /**
     * @return the position of the field's first line
     */
    IPosition getPosition();
}
