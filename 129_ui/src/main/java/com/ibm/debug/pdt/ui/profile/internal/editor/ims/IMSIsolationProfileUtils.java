/*
 * Looks up the IMS isolation UI provider through the Eclipse extension registry on first use and
 * caches it in a static field. The getter is synchronized, so concurrent first calls cannot run
 * the lookup at the same time. When no provider can be created, the field stays null, null is
 * returned, and the next call searches the registry again.
 */
package com.ibm.debug.pdt.ui.profile.internal.editor.ims;

import com.ibm.debug.pdt.profile.internal.LogUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class IMSIsolationProfileUtils
{

    /**
     * Null until a lookup creates a provider; after that it is returned without consulting the
     * registry.
     */
    private static IIMSIsolationUIProvider fIMSIsoUIProvider = null;

    public static synchronized IIMSIsolationUIProvider getIMSIsolationUIProvider()
    {
        if (fIMSIsoUIProvider == null)
        {
            IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
            final IExtensionPoint extensionPoint = extensionRegistry.getExtensionPoint("com.ibm.debug.pdt.ui.profile.eclipse.imsIsolationUI");
            if (extensionPoint != null)
            {
                // Every contributed element is instantiated in turn, and each success overwrites
                // the field, so the last element that loads wins.
                for (IConfigurationElement config : extensionPoint.getConfigurationElements())
                {
                    try
                    {
                        // A class that fails to load or does not implement the provider interface
                        // is logged and skipped, and the loop continues with the next element.
                        fIMSIsoUIProvider = (IIMSIsolationUIProvider)config.createExecutableExtension("class");
                    }
                    catch (CoreException e)
                    {
                        LogUtils.log(e);
                    }
                    catch (ClassCastException e)
                    {
                        LogUtils.log(e);
                    }
                }
            }
        }
        return fIMSIsoUIProvider;
    }

}
