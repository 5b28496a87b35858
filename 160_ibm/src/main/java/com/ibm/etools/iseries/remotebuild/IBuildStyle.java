package com.ibm.etools.iseries.remotebuild;

import org.osgi.framework.Bundle;

/**
 * A build style supplies an identifier, a vendor string and a default configuration; isInstalled
 * tells whether it can be used now, isConfigurable whether it takes properties beyond the
 * defaults.
 */
public interface IBuildStyle
{
    public final String Copyright = "(C) Copyright Sample Vendor 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

    /**
     * Return the description of the build style
     */

    public abstract String getDescription();


    /**
     * Set the bundle that declared this build style
     */

    public abstract void setDeclaringPluginBundle(Bundle bundle);

    /**
     * Get the identifying string of the build style's vendor
     */

    public abstract String getVendorString();

    /**
     * Set this style's identifier
     */

    public abstract void setId(String id);

    /**
     * Return the style's unique identifier
     */

    public abstract String getId();

    /**
     * Returns true if the BuildStyle accepts any properties, other than
     * the default ones.
     */

    public abstract boolean isConfigurable();

    /**
     * Return true if the build style is ready for use.
     *
     */

    public abstract boolean isInstalled();

    /**
     * Return a configuration for the build style
     */

    public abstract IBuildStyleConfiguration getDefaultConfiguration();

}
