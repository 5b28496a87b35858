package com.ibm.etools.iseries.dds.dom.dev;

/**
 * A field of a display file record: a named field or a constant.
 */
public interface IDspfField extends IPositionableField
{
    /**
     * @return the CCSID the field's text is held in
     */
    int getCcsid();

    /**
     * @return the display attributes (DSPATR) of the field; null if it has none
     */
    DisplayAttributes getDisplayAttributes();

    /**
     * @return the column of the field on the device, counted from 1
     */
    int getCol(Device device);
}
