/*
 * Claims command-line handling only for the C/C++ for AIX product on an OS reported as "aix". Its
 * syntax check and both startup steps do no work; each returns a new OK status.
 */
package com.ibm.debug.idebug.pdt.commandline;

import com.ibm.debug.idebug.pdt.PDTConstants;
import com.ibm.debug.idebug.platform.commandline.ICommandLineArgument;
import com.ibm.debug.idebug.platform.commandline.ICommandLineArgumentProcessor;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Command-line argument processor for the C/C++ for AIX product
 * running on AIX; all processing steps report success.
 */
public class LocalAixPiclArgProcessor implements
        ICommandLineArgumentProcessor
{

	public boolean appliesToThisProductContext(String productID, String os,
			String arch) {
		// Calling equals on the constants means a null productID or os gives false instead of
		// throwing; arch is never checked.
		if (PDTConstants.ID_PRODUCT_CPP_FOR_AIX.equals(productID) && "aix".equals(os)) //$NON-NLS-1$
			return true;
		else
			return false;
	}

    public IStatus postStartupProcessing(ICommandLineArgument command)
    {
    	return new Status(IStatus.OK, PDTConstants.ID_PLUGIN, IStatus.OK,
                "no message", null); //$NON-NLS-1$
    }

    
    public IStatus preStartupProcessing(ICommandLineArgument command)
    {
    	return new Status(IStatus.OK, PDTConstants.ID_PLUGIN, IStatus.OK,
                "no message", null); //$NON-NLS-1$

    }

    /**
     * Accepts any value, including null or empty, because the value is never read.
     */
    public IStatus validateSyntax(String value)
    {
    	return new Status(IStatus.OK, PDTConstants.ID_PLUGIN, IStatus.OK,
                "no message", null); //$NON-NLS-1$

    }

}
