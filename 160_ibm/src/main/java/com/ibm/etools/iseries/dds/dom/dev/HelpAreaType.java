package com.ibm.etools.iseries.dds.dom.dev;

/**
 * The kinds of area an HLPARA keyword names: a rectangle of the screen, the record, a field, a
 * constant or none.
 */
public enum HelpAreaType
{
    RECTANGLE_LITERAL,
    RECORD_LITERAL,
    FIELD_LITERAL,
    CONSTANT_LITERAL,
    NONE_LITERAL;
}
