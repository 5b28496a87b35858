package com.ibm.etools.iseries.remotebuild;

import org.eclipse.swt.widgets.Shell;

/**
 * configure receives an SWT Shell, so implementations that open dialogs must run on the display
 * thread. saveTo and loadFrom work against one project, saveDefaults and loadDefaults against the
 * defaults.
 */
public interface IBuildStyleConfiguration
{
    public final static String Copyright = "(C) Copyright Sample Vendor 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

    /**
     * Returns true of the the configuration is complete.
     */

    public boolean isComplete();

    /**
     * Configure or reconfigure the build style
     */

    public void configure(Shell shell, boolean changeID);

    /**
     * Save the configuration's information to an enclosing resource
     * @param resource The enclosing resource
     */

    public void saveTo(RBProject resource);

    /**
     * Load the configuration's information from an enclosing resource.
     *
     * @param resource The enclosing resource
     */

    public void loadFrom(RBProject resource);

    /**
     * Save the configuration's information to the defaults
     */

    public void saveDefaults();

    /**
     * Load the configuration's information from the defaults
     */

    public void loadDefaults();

    /**
     * Sets the build style that belings with this configuration
     *
     */

    public void setStyle(IBuildStyle style);

    /**
     * Returns the style that belongs to this configuration
     */

    public IBuildStyle getStyle();

}
