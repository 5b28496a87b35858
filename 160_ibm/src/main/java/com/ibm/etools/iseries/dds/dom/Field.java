package com.ibm.etools.iseries.dds.dom;

/**
 * A field of a record: a named field or a constant.
 */
public interface Field extends DdsStatement
{
}
