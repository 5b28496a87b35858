// Stand-in for the line-level coverage library's merged method (outside product, not on any registry).
package com.ibm.rational.llc.internal.common.report.merged;

import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverableMethod;
import com.ibm.rational.llc.common.report.ICoverableType;

public class MergedCoverableMethod extends MergedCoverableElement implements ICoverableMethod {

	public MergedCoverableMethod(ICoverableElement parent, ICoverableElement source, CoverableElementDelta delta) {
		super(parent, source, delta);
	}

	public ICoverableType getType() {
		ICoverableElement type = getAncestor(1);
		return type instanceof ICoverableType ? (ICoverableType) type : null;
	}
}
