package com.ibm.debug.pdt.codecoverage.internal.ui;

/**
 * IErrorCoverableElement is implemented by representations of coverable elements (eg. IRemoteFile) in the
 * project tree that have not been collected for coverage due to an error.
 */
public interface IErrorCoverableElement
{
	/**
	 * Retrieve a localized message describing why this element cannot be collected for coverage.
	 * @return reason this element cannot be collected for coverage
	 */
	public String getError();
}
