package com.ibm.etools.iseries.dds.dom;

/**
 * The reserved words that keyword parameters name. Each has a number of its own; the display
 * attributes keep the numbers that DSPATR parameters are told apart by.
 */
public enum ReservedWordId
{
    BL_LITERAL(7),
    CS_LITERAL(64),
    HI_LITERAL(103),
    ND_LITERAL(129),
    RI_LITERAL(163),
    UL_LITERAL(193),
    BLU_LITERAL(1001),
    GRN_LITERAL(1002),
    PNK_LITERAL(1003),
    RED_LITERAL(1004),
    TRQ_LITERAL(1005),
    WHT_LITERAL(1006),
    YLW_LITERAL(1007),
    CHAR_LITERAL(1101),
    COLOR_LITERAL(1102),
    DSPATR_LITERAL(1103),
    TEXT_LITERAL(1104);

    private final int _iValue;

    private ReservedWordId(int iValue)
    {
        _iValue = iValue;
    }

    /**
     * @return the number of the reserved word
     */
    public int getValue()
    {
        return _iValue;
    }

    /**
     * @return the reserved word as written in the source, without a leading asterisk
     */
    public String getName()
    {
        return name().substring(0, name().length() - "_LITERAL".length()); //$NON-NLS-1$
    }
}
