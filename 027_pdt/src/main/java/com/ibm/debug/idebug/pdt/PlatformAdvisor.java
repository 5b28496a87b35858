/*
 * Connects the Eclipse product lifecycle to the debug daemon and the engine registry. preStartup
 * starts the CoreDaemon listener and preShutdown stops it, so the listener runs between those two
 * callbacks. postStartup sets the perspective preference, reads the running product's ID, chooses
 * a connection profile from PDTConstants, and registers each non-null engine identifier in it with
 * PICLDebugTarget.
 */
package com.ibm.debug.idebug.pdt;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.idebug.platform.IPlatformAdvisor;
import com.ibm.debug.internal.pdt.EngineIdentifier;
import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLDebugTarget;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;

/**
 * Platform advisor for IDebug.
 * Starts and stops the daemon listener and registers the debug engines supported by the running product.
 */

public class PlatformAdvisor implements IPlatformAdvisor
{

	public void preStartup() 
	{
	  CoreDaemon.startListening();
	}
	
	public void postStartup() 
	{
		PICLDebugPlugin.setPrefSwitchPerspectiveID("com.ibm.debug.idebug.platform.CompiledDebugPerspective");

		// identify the selected product
		IProduct product = Platform.getProduct();
		// Platform.getProduct returns null when no product is defined, so the ID is null-guarded
		// here and handled first below.
		String productId = product == null ? null : product.getId();
		EngineIdentifier supportedEngineConnections[] = (EngineIdentifier[]) null;
		
		// Tested before the equals calls, which would throw NullPointerException on a null ID.
		if (productId == null)
		  {
			supportedEngineConnections = PDTConstants.DAEMON_CONNECTION_PROFILE_NO_DMN_CONN;		
		  }
		else if (productId.equals(PDTConstants.ID_PRODUCT_CPP_FOR_AIX))
		  {
			supportedEngineConnections = PDTConstants.DAEMON_CONNECTION_PROFILE_CPP_FOR_AIX;
		  }
		else if (productId.equals(PDTConstants.ID_PRODUCT_DEVELOPMENT))
		  {
			supportedEngineConnections = PDTConstants.DAEMON_CONNECTION_PROFILE_DEVELOPMENT;	
		  }
		else if (productId.equals(PDTConstants.ID_PRODUCT_TPF_TOOLKIT))
		  {
			supportedEngineConnections = PDTConstants.DAEMON_CONNECTION_PROFILE_TPF_TOOLKIT;
		  }
		else if (productId.equals(PDTConstants.ID_PRODUCT_FOR_ZSERIES))
		  {
			supportedEngineConnections = PDTConstants.DAEMON_CONNECTION_PROFILE_FOR_ZSERIES;
		  }
		else
		  {
			// Unrecognized IDs get the empty profile, so no engines are registered.
			supportedEngineConnections = PDTConstants.DAEMON_CONNECTION_PROFILE_NO_DMN_CONN;
		  }
		
		// register the supported Engines for the product identified above.
		for (int i =0; i < supportedEngineConnections.length; i++ )
		  {
		    EngineIdentifier engineId = supportedEngineConnections[i];
		    // Null entries in a profile are skipped rather than passed to addSupportedEngine.
		    if (engineId != null)
		       PICLDebugTarget.addSupportedEngine(engineId);
		  }
	}
	
	public void preShutdown() 
	{
		CoreDaemon.stopListening();
	}
	
	public void postShutdown() 
	{
	}

}
