// Stand-in for the line-level coverage library's DefaultCoverableMethod (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.common.report;

import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverableMethod;
import com.ibm.rational.llc.common.report.ICoverableType;

public class DefaultCoverableMethod extends CoverableElementHandle implements ICoverableMethod {

	public DefaultCoverableMethod(ICoverableElement parent, String name, long offset) {
		super(parent, name, offset);
	}

	public int getElementType() {
		return 2;
	}

	public ICoverableType getType() {
		return (ICoverableType) getParent();
	}
}
