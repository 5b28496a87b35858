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

    /**
     * @return true if the field's source gives decimal positions
     */
    boolean isDecimalPositionSpecified();

    /**
     * @return the decimal positions of the field; 0 if none are given
     */
    int getDecimalPositionAsInt();

    /**
     * Set the data length as the source writes it; null leaves it to the field's reference.
     */
    void setDataLength(String length);

    /**
     * @return the reference the field takes its attributes from; null if it has none
     */
    Reference getReference();

    /**
     * Set the reference the field takes its attributes from.
     */
    void setReference(Reference reference);
}
