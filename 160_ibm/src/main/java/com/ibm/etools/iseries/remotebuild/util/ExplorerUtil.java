package com.ibm.etools.iseries.remotebuild.util;

import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.model.ISystemRegistry;

public class ExplorerUtil
{

   /**
    * Null elements are ignored. The event carries the library as its source and null as the third
    * argument.
    */
   public static void refresh(IQSYSLibrary element)
   {
   	if (element != null)
   	{
   		// fire a refresh event (85) in the registry, letting explorer know
   		// that the contents of this element have changed...
   		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
   		SystemResourceChangeEvent event = new SystemResourceChangeEvent(element, 85, null);
   		registry.fireEvent(event);
   	}
   }
}
