// Part of the stand-in for the line-level coverage library's coverage service (outside product, not on any registry): the provider that getProvider() returns.
package com.ibm.rational.llc.core.service;

import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.CoreException;

public interface ICoverageDataProvider {

	/** The modification time of a coverage data file. */
	long getDataFileTimeStamp(IFileStore store) throws CoreException;
}
