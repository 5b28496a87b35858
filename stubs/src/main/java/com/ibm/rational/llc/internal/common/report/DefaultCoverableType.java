// Stand-in for the line-level coverage library's DefaultCoverableType (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.common.report;

import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverableType;
import com.ibm.rational.llc.common.report.ICoverableMethod;

import java.util.Arrays;

import org.eclipse.core.runtime.IProgressMonitor;

public class DefaultCoverableType extends CoverableElementHandle implements ICoverableType {

	public DefaultCoverableType(ICoverableElement parent, String name, long offset) {
		super(parent, name, offset);
	}

	public int getElementType() {
		return 1;
	}

	public ICoverableMethod[] getMethods(IProgressMonitor monitor) throws CoverageReportException {
		ICoverableElement[] children = getChildren(monitor);
		return Arrays.copyOf(children, children.length, ICoverableMethod[].class);
	}
}
