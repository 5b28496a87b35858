package com.ibm.debug.pdt.codecoverage.core;

import com.ibm.debug.pdt.codecoverage.internal.core.events.ICCListener;

/**
 * A listener to code coverage sessions, contributed through the extension point
 * com.ibm.debug.pdt.codecoverage.core.codeCoverageListeners. It is told when collection starts
 * and ends, when a report is done, when all processing is complete and of errors.
 */
public interface ICodeCoverageListener extends ICCListener
{
}
