package com.ibm.etools.iseries.dds.dom.dev;

/**
 * The condition of a keyword on a display size (*DS3 or *DS4): the keyword applies only while the
 * file is shown on that display.
 */
public interface DisplaySizeCondition extends IndicatorCondition
{
    /**
     * @return the display size the condition names
     */
    Device getIndex();

    /**
     * @return the source line whose condition columns hold the display size; null for a condition
     *         given inside a keyword
     */
    com.ibm.etools.iseries.dds.dom.DdsLine getLine();
}
