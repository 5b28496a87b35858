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

    /**
     * @return the data length of the field in positions; 0 if none is given
     */
    int getDataLengthAsInt();

    /**
     * @return the data type of the field
     */
    FieldType getType();

    /**
     * @return the number of bytes the field's data takes
     */
    int getDataByteLength();
}
