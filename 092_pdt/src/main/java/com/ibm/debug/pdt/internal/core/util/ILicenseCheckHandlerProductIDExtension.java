package com.ibm.debug.pdt.internal.core.util;

/**
 * The definition of a handler that can determine if a valid product license exists
 *   for a specific product ID.
 */
public interface ILicenseCheckHandlerProductIDExtension extends ILicenseCheckHandler
{
    /**
     * Returns the product ID for which the license has been validated.
     * @return <code>String</code> the product ID
     */
    public String getProductID();
}
