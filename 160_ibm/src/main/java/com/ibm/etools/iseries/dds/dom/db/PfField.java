package com.ibm.etools.iseries.dds.dom.db;

import com.ibm.etools.iseries.dds.dom.NamedField;

/**
 * A field of a physical or logical file record.
 */
public interface PfField extends NamedField
{
}
