// Stand-in for the line-level coverage library's ITypeInfo (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report.model;

/** A type (class) of a source unit; its children are its methods. */
public interface ITypeInfo extends IReportElementInfo {
}
