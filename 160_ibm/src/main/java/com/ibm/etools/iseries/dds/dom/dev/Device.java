package com.ibm.etools.iseries.dds.dom.dev;

/**
 * The devices a DDS device file is written to: the two display sizes and the printer. A position
 * on the device runs from row 1 and column 1 to the maximum row and column.
 */
public enum Device
{
    /** A 24 x 80 display. */
    DSZ_24X80_LITERAL(24, 80),
    /** A 27 x 132 display. */
    DSZ_27X132_LITERAL(27, 132),
    /** A printer: lines 1 to 255, positions 1 to 378. */
    PRT_LITERAL(255, 378);

    private final int _iMaximumRow;
    private final int _iMaximumColumn;

    private Device(int iMaximumRow, int iMaximumColumn)
    {
        _iMaximumRow = iMaximumRow;
        _iMaximumColumn = iMaximumColumn;
    }

    /**
     * @return the last column (position) of the device
     */
    public int getMaximumColumn()
    {
        return _iMaximumColumn;
    }

    /**
     * @return the last row (line) of the device
     */
    public int getMaximumRow()
    {
        return _iMaximumRow;
    }
}
