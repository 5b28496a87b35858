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

    /**
     * Remove a position of the field: the absolute position, or one of its relative positioning
     * entries, as getPosition returns them.
     */
    void removePosition(IPosition position);

    /**
     * Place the field's first line absolutely at the row (line) and column (position) given.
     */
    void setPosition(int row, int column);
}
