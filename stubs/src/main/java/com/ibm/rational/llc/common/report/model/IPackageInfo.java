// Stand-in for the line-level coverage library's IPackageInfo (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report.model;

/** A package (part) of the report; its children are its source units. */
public interface IPackageInfo extends IReportElementInfo {
}
