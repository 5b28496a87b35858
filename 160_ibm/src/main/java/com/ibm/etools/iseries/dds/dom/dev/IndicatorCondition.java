package com.ibm.etools.iseries.dds.dom.dev;

import com.ibm.etools.iseries.dds.dom.IDdsElement;

/**
 * The option indicators that condition a keyword or a field.
 */
public interface IndicatorCondition extends IDdsElement
{
    /**
     * @return true if the indicators of the context satisfy the condition
     */
    boolean isSatisfiedBy(IDeviceWriteContext context);

    /**
     * @return where the indicators of the condition stand in the source
     */
    com.ibm.etools.iseries.dds.dom.SourceLocation getSourceLocation();
}
