package com.ibm.debug.pdt.codecoverage.internal.collector;

import com.ibm.debug.pdt.internal.core.util.ILicenseCheckHandler;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class RDzCollectorLicenseCheck implements ILicenseCheckHandler
{
	private static final String  UI_PLUGIN		= "com.ibm.debug.pdt.ui"; //$NON-NLS-N$
	
	/**
	 * Returns false only off z/OS when the com.ibm.debug.pdt.ui bundle is installed. On z/OS, or
	 * without that bundle, the license counts as valid.
	 */
	public boolean isLicenseValid() 
	{    
		// if we are not running on z/OS but on a Windows or Linux workstation
		// we use the installed RDz plugins to determine the license validation.
		if(!CodeCoverageCollector.isZOS() && isUIClient())
		{
			return false;
		}
		return true;
	}
	
	private boolean isUIClient() 
	{
		Bundle bundle = Platform.getBundle(UI_PLUGIN); // check if the UI client is installed
		if(bundle != null){
			return true;
		}
		return false;
	}
}
