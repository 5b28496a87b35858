package com.ibm.etools.iseries.dds.dom.fldformat;

/**
 * The definition of a field whose format data can be formatted to.
 */
public interface IFormattableFieldDefinition
{
}
