// Stand-in for the line-level coverage library's IUnitInfo (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report.model;

/** A source unit of a package; its children are its types. */
public interface IUnitInfo extends IReportElementInfo {
}
