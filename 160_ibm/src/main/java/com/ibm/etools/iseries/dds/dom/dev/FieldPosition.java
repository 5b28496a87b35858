package com.ibm.etools.iseries.dds.dom.dev;

/**
 * The position of one line of a field on the device.
 */
public interface FieldPosition
{
    /**
     * @return whether the position is wrong for the device (off the screen, overlapping)
     */
    boolean isInError();

    /**
     * @return the source line whose location columns (39 through 44) give the position
     */
    com.ibm.etools.iseries.dds.dom.DdsLine getLine();
}
