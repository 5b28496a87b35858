// Stand-in for the line-level coverage library's IMergedCoverableElement (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report;

import com.ibm.rational.llc.internal.common.report.merged.CoverableElementDelta;

/** A node of a comparison (merged) report. */
public interface IMergedCoverableElement extends ICoverableElement {

	void addChild(ICoverableElement child);

	IMergedCoverableElement[] getChildren();

	CoverableElementDelta getElementDelta();

	boolean isElementDeltaEntry();
}
