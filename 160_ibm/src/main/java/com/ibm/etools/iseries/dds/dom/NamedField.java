package com.ibm.etools.iseries.dds.dom;

/**
 * A field of a record that has a name.
 */
public interface NamedField extends Field
{
    /**
     * @return the field name
     */
    String getName();
}
