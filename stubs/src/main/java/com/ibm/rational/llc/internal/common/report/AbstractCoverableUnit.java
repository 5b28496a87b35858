// Stand-in for the line-level coverage library's AbstractCoverableUnit (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.common.report;

import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverableUnit;

public abstract class AbstractCoverableUnit extends CoverableElementHandle implements ICoverableUnit {

	public AbstractCoverableUnit(ICoverableElement parent, String name, long offset) {
		super(parent, name, offset);
	}

	public int getElementType() {
		return 3;
	}
}
