/*
 * Runs as the plug-in of the IMS isolation launch user interface. It keeps its running instance in
 * a static field between start and stop, logs failures through that instance, and registers the
 * three launch icons in its image registry.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the IMS isolation launch user interface.
 */
public class IMSIsolationUIPlugin extends AbstractUIPlugin implements ILaunchImageConstants
{
    public static final String PLUGIN_ID = "com.ibm.debug.pdt.idz.launches.ims.isolation.ui"; //$NON-NLS-1$

    private static IMSIsolationUIPlugin plugin;

    @Override
    public void start(BundleContext context) throws Exception
    {
        super.start(context);
        plugin = this;
    }

    @Override
    public void stop(BundleContext context) throws Exception
    {
        // Cleared before the superclass stops, so from here on log falls back to the error stream.
        plugin = null;
        super.stop(context);
    }

    public static IMSIsolationUIPlugin getDefault()
    {
        return plugin;
    }

    /**
     * Logs the failure in the plug-in's log; without the running plug-in, on the error stream.
     */
    public static void log(Throwable e)
    {
        if (plugin == null)
        {
            e.printStackTrace();
            return;
        }
        plugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
    }

    @Override
    protected void initializeImageRegistry(ImageRegistry reg)
    {
        // Each icon constant is both the registry key and the plug-in-relative path of the image
        // file.
        for (String icon : new String[] { LIBRARY_ICON, IMS_ICON, PROFILE_ICON })
        {
            reg.put(icon, imageDescriptorFromPlugin(PLUGIN_ID, icon));
        }
    }
}
