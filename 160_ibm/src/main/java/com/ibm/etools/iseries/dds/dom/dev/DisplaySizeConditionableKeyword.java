package com.ibm.etools.iseries.dds.dom.dev;

/**
 * A display file keyword that a display size condition can condition, for example SFLPAG.
 */
public interface DisplaySizeConditionableKeyword extends ConditionableKeyword
{
    /**
     * @param device the display the file is shown on
     * @return TRUE if the keyword applies on the device, FALSE if it does not, and null ("maybe")
     *         if its condition depends on option indicators as well
     */
    Boolean isSatisfiedByCondition(Device device);
}
