package com.ibm.etools.iseries.dds.dom.dev;

/**
 * A field of a printer file record: a named field or a constant.
 */
public interface IPrtfField extends IPositionableField
{
}
