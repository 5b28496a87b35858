package com.ibm.etools.iseries.dds.dom;

/**
 * A qualified object name as DDS keywords write it: [library/]name.
 */
public interface ObjectName
{
    /**
     * @return the library; null when the name is not qualified
     */
    String getLibrary();

    /**
     * @return the object name
     */
    String getName();
}
