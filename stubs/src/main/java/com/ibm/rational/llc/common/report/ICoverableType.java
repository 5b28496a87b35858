// Stand-in for the line-level coverage library's ICoverableType (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report;

import org.eclipse.core.runtime.IProgressMonitor;

public interface ICoverableType extends ICoverableElement {

	ICoverableMethod[] getMethods(IProgressMonitor monitor) throws CoverageReportException;
}
