package com.ibm.etools.iseries.dds.dom;

/**
 * The data types of a named field that the designer tells apart.
 */
public enum FieldType
{
    FT_NUMERIC_LITERAL,
    FT_PUREDBCS_LITERAL,
    FT_CHARACTER_LITERAL,
    FT_DATE_LITERAL,
    FT_TIME_LITERAL,
    FT_TIMESTAMP_LITERAL
}
