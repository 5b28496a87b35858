package com.ibm.debug.common;

import com.ibm.debug.common.sourcelocation.ISourceLocationManager;

import java.util.Iterator;

import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.ISourceLocator;

/**
 * A source locator that keeps one language-specific locator per debug target and exposes one
 * shared source location manager to those targets.
 */
public interface ISuperSourceLocator extends ISourceLocator {
	
	public static final String IBMCopyRight = "(C) Copyright Acme Tools Ltd. 2003, 2004. All rights reserved.";
	/**
	 * Allows for a Language specific source locator to be registered for
	 * this super locator. Pass in the local source locator for the
	 * debug target that is registering with this locator.
	 * @param target Target to register
	 * @param sourceLocator Source locator to register with the target
	 */
	public void registerTargetSourceLocatorPair(IDebugTarget target, ISourceLocator sourceLocator);

	/**
	 * Given the IDebugTarget, remove the sourcelocator that is registered
	 * to it. This will remove the whole pair from the super source locator.
	 * @param target Target whose pair is removed
	 */
	public void removeTargetSourceLocatorPair(IDebugTarget target);

	/**
	 * Get the source locator associated to the debug target
	 * @param target Target to look up
	 * @return the source locator registered for the target
	 */
    public ISourceLocator getSourceLocator(IDebugTarget target);

    /**
     * @return An iterator over all of the source locators in the super source locator.
     */
    public Iterator getAllSourceLocators();

    /**
     * Return the source location manager, giving debug targets access to it.
     * 
     * @return the source location manager
     */
    public ISourceLocationManager getSourceLocationManager();
}
