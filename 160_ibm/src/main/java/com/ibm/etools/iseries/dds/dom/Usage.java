package com.ibm.etools.iseries.dds.dom;

/**
 * The usage of a field (position 38 of its source line): how the program and the device use it.
 */
public enum Usage
{
    /** Position 38 left blank. */
    DEFAULT_LITERAL(0),
    OUTPUT_LITERAL(1),
    INPUT_LITERAL(2),
    BOTH_LITERAL(3),
    /** Passed between program and file, never shown. */
    HIDDEN_LITERAL(4),
    /** Passed from the program to the system, never shown. */
    PROGRAM_TO_SYSTEM_LITERAL(5),
    MESSAGE_LITERAL(6);

    private final int _iValue;

    private Usage(int iValue)
    {
        _iValue = iValue;
    }

    public int getValue()
    {
        return _iValue;
    }
}
