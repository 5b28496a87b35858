package com.ibm.debug.wsa.extensions.java;

import org.eclipse.debug.core.model.ISourceLocator;

/**
 * Source locator of an extension debug target.
 */
public interface IJavaElementSourceLocator extends ISourceLocator {
}
