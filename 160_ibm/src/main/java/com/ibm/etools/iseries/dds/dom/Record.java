package com.ibm.etools.iseries.dds.dom;

/**
 * A record format of a DDS file.
 */
public interface Record extends DdsStatement
{
    /**
     * @return the record format name
     */
    String getName();

    /**
     * @return the fields of the record in source order
     */
    org.eclipse.emf.common.util.EList<Field> getFields();

    /**
     * @return the named field of the record with the name; null if it has none
     */
    NamedField findNamedField(String name);
}
