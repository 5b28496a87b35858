// Stand-in for the line-level coverage library's PreferenceReportConfiguration (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report;

import java.util.Map;

/** A configuration read from a map with the keys defaultConstructor, ignoreNonBaselineEntries and classLoadCutoff. */
public class PreferenceReportConfiguration implements IReportGenerationConfiguration {

	private final Map<String, Object> fValues;

	public PreferenceReportConfiguration(Map<String, Object> values) {
		fValues = values;
	}

	public long getClassLoadCutoffTime() {
		Object value = fValues.get("classLoadCutoff"); //$NON-NLS-1$
		return value instanceof Number ? ((Number) value).longValue() : -1;
	}

	public boolean ignoreEntriesNotInBaseline() {
		return Boolean.TRUE.equals(fValues.get("ignoreNonBaselineEntries")); //$NON-NLS-1$
	}

	public boolean ignoreDefaultConstructors() {
		// defaultConstructor says whether default constructors are shown
		return Boolean.FALSE.equals(fValues.get("defaultConstructor")); //$NON-NLS-1$
	}
}
