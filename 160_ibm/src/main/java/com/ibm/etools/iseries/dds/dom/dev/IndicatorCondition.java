package com.ibm.etools.iseries.dds.dom.dev;

/**
 * The option indicators that condition a keyword or a field.
 */
public interface IndicatorCondition
{
    /**
     * @return true if the indicators of the context satisfy the condition
     */
    boolean isSatisfiedBy(IDeviceWriteContext context);
}
