// Stand-in for the line-level coverage library's ICoverableComponent (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report;

import org.eclipse.core.runtime.IProgressMonitor;

public interface ICoverableComponent extends ICoverableElement {

	ICoverablePackage[] getPackages(IProgressMonitor monitor) throws CoverageReportException;
}
