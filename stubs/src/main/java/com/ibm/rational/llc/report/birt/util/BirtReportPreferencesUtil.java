// Stand-in for the coverage report library's BirtReportPreferencesUtil (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.report.birt.util;

import com.ibm.rational.llc.report.birt.generators.IBirtReportPreferences;
import com.ibm.rational.llc.report.birt.generators.IReportFilter;

public final class BirtReportPreferencesUtil {

	private BirtReportPreferencesUtil() {
	}

	/**
	 * The default report settings: no BIRT home of its own, so the BIRT_HOME environment variable
	 * decides; no comparison and no filter.
	 */
	public static IBirtReportPreferences generateDefaultReportConfig() {
		return new IBirtReportPreferences() {
			@Override
			public String getBirtHome() {
				return null;
			}

			@Override
			public boolean isComparisonReport() {
				return false;
			}

			@Override
			public IReportFilter getFilter() {
				return null;
			}
		};
	}
}
