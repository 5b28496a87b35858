package com.ibm.debug.pdt.internal.core.util;

/**
 * The definition of a handler that can determine if a product is valid.
 */
public interface ILicenseCheckHandlerExtension extends ILicenseCheckHandler
{
    /**
     * Returns whether the license is valid
     * @param forceCheck whether to force another license check or not
     * @return <code>true</code> if the license is valid, <code>false</code> if not
     */
    public boolean isLicenseValid(boolean forceCheck);
}
