package com.ibm.debug.pdt.internal.core.util;

/**
 * The definition of a handler that can determine if a valid product license exists
 * for a specific mode. The mode signifies the relevant product ID.
 */
public interface ILicenseCheckHandlerWithModeExtension extends ILicenseCheckHandler
{
    /**
     * Returns whether the license is valid for the given mode
     * @param forceCheck whether to force another license check or not
     * @param mode the mode used to check the license - the mode signifies the relevant productID
     * @return <code>true</code> if the license is valid, <code>false</code> if not
     */
    public boolean isLicenseValid(boolean forceCheck, String mode);

}
