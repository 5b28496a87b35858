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
}
