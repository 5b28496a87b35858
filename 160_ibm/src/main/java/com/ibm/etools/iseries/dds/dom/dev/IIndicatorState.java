package com.ibm.etools.iseries.dds.dom.dev;

/**
 * The on/off state of the option indicators 01 to 99 when a record is written.
 */
public interface IIndicatorState
{
    /**
     * @param index indicator number, 1 to 99
     * @return true if the indicator is on
     */
    boolean getIndicatorState(int index);
}
