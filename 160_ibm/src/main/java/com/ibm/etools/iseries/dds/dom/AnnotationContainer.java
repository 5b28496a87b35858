package com.ibm.etools.iseries.dds.dom;

/**
 * The annotations of a DDS statement that the source keeps in comments: sample data and the
 * extensions that tools store with the statement.
 */
public interface AnnotationContainer extends IDdsElement
{
}
