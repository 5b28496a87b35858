package com.ibm.etools.iseries.dds.dom.dev;

/**
 * A constant of a display file record.
 */
public interface DspfConstant extends ConstantField, IDspfField
{
    /**
     * @return the number of positions the constant takes on the display
     */
    int getDisplayLength();
}
