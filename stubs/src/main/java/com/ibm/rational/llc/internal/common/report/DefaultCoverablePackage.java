// Stand-in for the line-level coverage library's DefaultCoverablePackage (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.common.report;

import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverablePackage;
import com.ibm.rational.llc.common.report.ICoverableUnit;

import java.util.Arrays;

import org.eclipse.core.runtime.IProgressMonitor;

public class DefaultCoverablePackage extends CoverableElementHandle implements ICoverablePackage {

	public DefaultCoverablePackage(ICoverableElement parent, String name, long offset) {
		super(parent, name, offset);
	}

	public int getElementType() {
		return 0;
	}

	public ICoverableUnit[] getUnits(IProgressMonitor monitor) throws CoverageReportException {
		ICoverableElement[] children = getChildren(monitor);
		return Arrays.copyOf(children, children.length, ICoverableUnit[].class);
	}
}
