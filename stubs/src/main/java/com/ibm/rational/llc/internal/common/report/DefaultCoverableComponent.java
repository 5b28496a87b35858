// Stand-in for the line-level coverage library's DefaultCoverableComponent (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.common.report;

import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverableComponent;
import com.ibm.rational.llc.common.report.ICoverablePackage;

import java.util.Arrays;

import org.eclipse.core.runtime.IProgressMonitor;

public class DefaultCoverableComponent extends CoverableElementHandle implements ICoverableComponent {

	public DefaultCoverableComponent(DefaultCoverageReport report, String name, int index) {
		super(report, name, index);
	}

	public int getElementType() {
		return 5;
	}

	public ICoverablePackage[] getPackages(IProgressMonitor monitor) throws CoverageReportException {
		ICoverableElement[] children = getChildren(monitor);
		return Arrays.copyOf(children, children.length, ICoverablePackage[].class);
	}
}
