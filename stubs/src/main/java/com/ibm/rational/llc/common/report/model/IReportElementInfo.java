// Stand-in for the line-level coverage library's IReportElementInfo (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report.model;

/**
 * An element of the report model: the report, its packages, their source units, the types of a
 * unit and their methods. A visitor is walked over an element and its children by accept.
 */
public interface IReportElementInfo {

	/** Element types, as getElementType returns them. */
	int PACKAGE = 0;
	int TYPE = 1;
	int METHOD = 2;
	int UNIT = 3;
	int REPORT = 4;

	String getName();

	/** @return the enclosing element, or null for the report */
	IReportElementInfo getParent();

	int getElementType();

	/**
	 * Visits this element; an element with children then calls beginChidrenVisit, has each child
	 * accept the visitor and calls endChildrenVisit. A method has no children and gets neither call.
	 */
	void accept(IReportElementVisitor visitor);
}
