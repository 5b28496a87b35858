// Stand-in for the line-level coverage library's ICoverableRegion (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report;

/** A line of a unit and whether it was executed. */
public interface ICoverableRegion {

	int getLine();

	boolean isCovered();
}
