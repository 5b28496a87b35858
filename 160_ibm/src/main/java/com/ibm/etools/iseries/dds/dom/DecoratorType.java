package com.ibm.etools.iseries.dds.dom;

/**
 * How a value parameter is written in the source.
 */
public enum DecoratorType
{
    /** A name or number as it stands. */
    NONE_LITERAL,
    /** 'value' */
    SINGLEQUOTED_LITERAL,
    /** "value" */
    DOUBLEQUOTED_LITERAL,
    /** &amp;name: a reference to a field */
    AMPERSAND_LITERAL,
    /** X'hex digits' */
    HEX_LITERAL,
    /** G'graphic characters' */
    GRAPHIC_LITERAL;
}
