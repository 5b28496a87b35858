// Stand-in for the line-level coverage library's IMethodInfo (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report.model;

/** A method of a type; it has no children. */
public interface IMethodInfo extends IReportElementInfo {
}
