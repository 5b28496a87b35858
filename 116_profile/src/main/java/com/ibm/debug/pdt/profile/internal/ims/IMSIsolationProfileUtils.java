package com.ibm.debug.pdt.profile.internal.ims;

import com.ibm.debug.pdt.profile.internal.LogUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * Retrieves the API from an implementation of the extension point for IMS isolation profiles, if
 * available.
 *
 */
public class IMSIsolationProfileUtils
{
    private static IIMSIsolationAPIProvider fIMSIsoAPIProvider = null;

    /**
     * Gets the IMS isolation profile API. The API is loaded using the Eclipse extension point
     * and is only available if an implementation of the extension point is installed.
     * 
     * @return IMS Isolation Profile API, or null if none is available
     */
    public synchronized static IIMSIsolationAPIProvider getIMSIsolationAPIProvider()
    {
    	// The provider is cached after the first successful load. While none has loaded, every
    	// call searches the extension registry again. The method is synchronized so concurrent
    	// first calls do not each create a provider.
    	if (fIMSIsoAPIProvider == null)
    	{
	        IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.debug.pdt.profile.eclipse.imsIsolationAPI"); //$NON-NLS-1$
	        if (extensionPoint != null)
	        {
	            // If several implementations are registered, each one is created in turn and the
	            // last one that loads is kept.
	            for (IConfigurationElement config : extensionPoint.getConfigurationElements())
	            {
		            try
		            {
		                // A failing or wrongly typed element is logged and skipped, and any
		                // provider loaded earlier in the loop is kept.
		                fIMSIsoAPIProvider = (IIMSIsolationAPIProvider)config.createExecutableExtension("class"); //$NON-NLS-1$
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
    	
        return fIMSIsoAPIProvider;
    }
}
