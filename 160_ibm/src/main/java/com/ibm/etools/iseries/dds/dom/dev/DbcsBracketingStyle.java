package com.ibm.etools.iseries.dds.dom.dev;

/**
 * How the shift-out and shift-in characters around double-byte text are shown.
 */
public enum DbcsBracketingStyle
{
    /** The brackets take no position. */
    NO_CHARS,
    /** Each bracket shows as a space. */
    SPACES
}
