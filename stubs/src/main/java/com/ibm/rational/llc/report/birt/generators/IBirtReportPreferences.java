// Stand-in for the coverage report library's IBirtReportPreferences (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.report.birt.generators;

/**
 * Settings for a BIRT coverage report.
 */
public interface IBirtReportPreferences {

	/**
	 * @return the folder of a BIRT runtime chosen by the user, or null to use the BIRT_HOME
	 *         environment variable
	 */
	String getBirtHome();

	/**
	 * @return true for a report that compares two runs, whose designs lie in a folder of their own
	 */
	boolean isComparisonReport();

	/**
	 * @return the filter of the elements to show, or null for none
	 */
	IReportFilter getFilter();
}
