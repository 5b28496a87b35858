package com.ibm.debug.wsa;

import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.jdt.launching.sourcelookup.IJavaSourceLocation;

/**
 * A source locator that wraps another source locator and can be initialized
 * with a set of Java source locations.
 */
public interface IJavaSourceLocatorWrapper extends ISourceLocator {
	/**
	 * Interface fields are implicitly public, static and final, so every class implementing this
	 * interface also inherits this constant.
	 */
	public static final String IBMCopyRight= "(C) Copyright Example Corp. 2002. All rights reserved."; //$NON-NLS-1$
	
	/**
	 * Initialize the source locator using the <code>source</code> and set the source locations to
	 * be that specified by the <code>locations</code>.
	 * @param source the source locator to wrap
	 * @param locations the set of source locations to use
	 */
	public void initialize(ISourceLocator source, IJavaSourceLocation[] locations);

}
