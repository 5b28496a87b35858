// Stand-in for the line-level coverage library's IReportInfo (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report.model;

import com.ibm.rational.llc.common.report.IComponent;

/** What an analysis is written from: the raw coverage tree and the names of the runs read. */
public interface IReportInfo extends IReportElementInfo {

	IComponent getRootComponent();

	long getReportGenerationDate();

	String[] getReportNames();

	/** @return the packages of the report, in the order of the raw tree */
	IPackageInfo[] getPackages();
}
