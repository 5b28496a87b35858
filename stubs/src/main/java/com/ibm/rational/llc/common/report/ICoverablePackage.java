// Stand-in for the line-level coverage library's ICoverablePackage (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report;

import org.eclipse.core.runtime.IProgressMonitor;

public interface ICoverablePackage extends ICoverableElement {

	ICoverableUnit[] getUnits(IProgressMonitor monitor) throws CoverageReportException;
}
