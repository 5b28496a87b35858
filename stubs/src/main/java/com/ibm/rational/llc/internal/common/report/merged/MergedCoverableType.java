// Stand-in for the line-level coverage library's merged type (outside product, not on any registry).
package com.ibm.rational.llc.internal.common.report.merged;

import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverableMethod;
import com.ibm.rational.llc.common.report.ICoverableType;

import org.eclipse.core.runtime.IProgressMonitor;

public class MergedCoverableType extends MergedCoverableElement implements ICoverableType {

	public MergedCoverableType(ICoverableElement parent, ICoverableElement source, CoverableElementDelta delta) {
		super(parent, source, delta);
	}

	public ICoverableMethod[] getMethods(IProgressMonitor monitor) {
		return childrenOf(ICoverableMethod.class);
	}
}
