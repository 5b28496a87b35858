package com.ibm.etools.iseries.dds.dom;

/**
 * The data types of a named field that the designer tells apart.
 */
public enum FieldType
{
    FT_NUMERIC_LITERAL,
    FT_PUREDBCS_LITERAL
}
