package com.ibm.etools.iseries.dds.dom.annotation;

/**
 * One line of sample text that shows what a field holds.
 */
public interface SampleData
{
}
