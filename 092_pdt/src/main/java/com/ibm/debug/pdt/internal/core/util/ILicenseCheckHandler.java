package com.ibm.debug.pdt.internal.core.util;

/**
 * The definition of a handler that can determine if a valid product license exists.
 */
public interface ILicenseCheckHandler
{
    /**
     * Returns whether the license is valid
     * @return <code>true</code> if the license is valid, <code>false</code> if not
     */
    public boolean isLicenseValid();
}
