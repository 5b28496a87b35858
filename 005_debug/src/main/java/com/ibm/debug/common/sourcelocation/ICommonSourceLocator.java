package com.ibm.debug.common.sourcelocation;

import org.eclipse.debug.core.model.ISourceLocator;

/**
 * Interface that all common source locators should implement.
 */
public interface ICommonSourceLocator extends ISourceLocator {
	
	/**
	 * ISourceLocationManager registers locators of this type as listeners through
	 * addSourceLocationListener.
	 */
	public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2003, 2004. All rights reserved."; //$NON-NLS-1$
	
	/**
	 * Sets a common source locator's source locations.
	 */
	public void setSourceLocations(ISourceLocation[] sourceLocations, boolean newLocations);
}
