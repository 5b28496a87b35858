// Stand-in for the line-level coverage library's IReportElementInfo (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report.model;

public interface IReportElementInfo {

	String getName();
}
