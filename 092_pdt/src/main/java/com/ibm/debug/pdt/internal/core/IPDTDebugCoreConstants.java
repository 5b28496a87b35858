package com.ibm.debug.pdt.internal.core;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Constants shared by the debugger core and its user interface.
 */
public interface IPDTDebugCoreConstants
{
	/**
	 * Returned in place of the contributions of an extension point that is not there.
	 */
	public static final IConfigurationElement[] EMPTYCONFIGELEMENTS = new IConfigurationElement[0];
}
