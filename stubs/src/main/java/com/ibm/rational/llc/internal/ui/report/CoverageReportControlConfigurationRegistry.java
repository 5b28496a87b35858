// Stand-in for the line-level coverage library's report configuration registry (outside product, not on any registry).
package com.ibm.rational.llc.internal.ui.report;

import com.ibm.rational.llc.ui.report.CoverageReportControlConfiguration;

import java.util.HashMap;
import java.util.Map;

/** One configuration per target id, made on first request. */
public final class CoverageReportControlConfigurationRegistry {

	private static final CoverageReportControlConfigurationRegistry INSTANCE = new CoverageReportControlConfigurationRegistry();

	private final Map<String, CoverageReportControlConfiguration> fConfigurations = new HashMap<String, CoverageReportControlConfiguration>();

	private CoverageReportControlConfigurationRegistry() {
	}

	public static CoverageReportControlConfigurationRegistry getInstance() {
		return INSTANCE;
	}

	public synchronized CoverageReportControlConfiguration getConfiguration(String id) {
		return fConfigurations.computeIfAbsent(id, CoverageReportControlConfiguration::new);
	}
}
