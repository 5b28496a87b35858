// Stand-in for the line-level coverage library's merged package (outside product, not on any registry).
package com.ibm.rational.llc.internal.common.report.merged;

import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverablePackage;
import com.ibm.rational.llc.common.report.ICoverableUnit;

import org.eclipse.core.runtime.IProgressMonitor;

public class MergedCoverablePackage extends MergedCoverableElement implements ICoverablePackage {

	public MergedCoverablePackage(ICoverableElement parent, ICoverableElement source, CoverableElementDelta delta) {
		super(parent, source, delta);
	}

	public ICoverableUnit[] getUnits(IProgressMonitor monitor) {
		return childrenOf(ICoverableUnit.class);
	}
}
