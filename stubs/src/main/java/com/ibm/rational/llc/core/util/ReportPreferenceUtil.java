// Stand-in for the line-level coverage library's ReportPreferenceUtil (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.core.util;

import com.ibm.rational.llc.common.report.IReportGenerationConfiguration;
import com.ibm.rational.llc.common.report.PreferenceReportConfiguration;

import java.util.HashMap;

public final class ReportPreferenceUtil {

	private ReportPreferenceUtil() {
	}

	public static IReportGenerationConfiguration generateDefaultReportConfig() {
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("defaultConstructor", Boolean.FALSE); //$NON-NLS-1$
		values.put("ignoreNonBaselineEntries", Boolean.TRUE); //$NON-NLS-1$
		values.put("classLoadCutoff", Long.valueOf(-1)); //$NON-NLS-1$
		return new PreferenceReportConfiguration(values);
	}
}
