package com.ibm.etools.iseries.dds.dom.dev;

import com.ibm.etools.iseries.dds.dom.Keyword;

/**
 * A keyword of a device file that option indicators can condition.
 */
public interface ConditionableKeyword extends Keyword
{
    /**
     * @return the condition of the keyword; null if the keyword is not conditioned
     */
    IndicatorCondition getCondition();

    /**
     * @return true if the keyword has no condition or the context satisfies it
     */
    boolean isActive(IDeviceWriteContext context);
}
