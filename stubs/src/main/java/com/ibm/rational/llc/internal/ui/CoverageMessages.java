// Stand-in for the line-level coverage library's UI messages (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.ui;

import org.eclipse.osgi.util.NLS;

public final class CoverageMessages extends NLS {

	/**
	 * Each message is fixed English text set here, and no NLS.initializeMessages call loads a
	 * properties bundle, so unlike a usual NLS subclass the locale never changes these values.
	 */
	public static String CoverageMigrationDialogTitle = "Coverage Launch Migration";
	public static String CoverageMigrationMessage = "Coverage launches of an earlier version were found. Do you want to migrate them to the current workspace?";
	public static String CoverageMirgrationError = "The coverage launches could not be migrated.";
	public static String ComparisonReportTooltip_4 = "Coverage: {0}% (was {1}%)";
	public static String ComparisonReportTooltip_5 = "Coverage: {0}% (new element)";
	public static String CoverageLaunchLabelProvider_1 = "{0} (active)";
	public static String CoveragePatternControl_6 = "Remove";
	public static String CoveragePreferencePage_25 = "Code coverage preferences";
	public static String CoverageResultControl_18 = "Arrange by";
	public static String CoverageResultControl_2 = "Element";
	public static String CoverageResultControl_6 = "Coverage";
	public static String CoverageResultFormPage_0 = "Overview";
	public static String CoverageResultFormPage_2 = "Coverage Report";
	public static String CoverageResultFormPage_3 = "Coverage Results";
	public static String CoverageResultFormPage_4 = "Comparison Results";
	public static String CoverageResultFormPage_5 = "Coverage Comparison Report";
	public static String DefaultCoverageResultContentProvider_1 = "Pending...";
	public static String DeferredCoverableElementWorkbenchAdapter_0 = "Loading coverage elements";
	public static String LaunchHistoryView_0 = "Launch";
	public static String LaunchHistoryView_2 = "Date";
	public static String LaunchHistoryView_3 = "Refresh";
	public static String LaunchHistoryView_4 = "Refresh the coverage launch history";
	public static String LaunchHistoryView_5 = "Refreshing coverage launch history";
	public static String ReportGenerationService_3 = "Coverage Report";
	public static String RunCoverageAnalysisAction_0 = "&Generate";
	public static String RunCoverageAnalysisAction_1 = "Generate Report...";
	public static String RunCoverageAnalysisAction_2 = "Generate a coverage report";
	public static String RunCoverageAnalysisAction_3 = "Generates a coverage report for the selected launches";
	public static String RunCoverageAnalysisWizardPage_21 = "Report Location";
	public static String RunCoverageAnalysisWizardPage_22 = "The report location {0} does not exist. Create it?";
	public static String RunCoverageAnalysisWizardPage_25 = "report";
	public static String RunCoverageAnalysisWizardPage_29 = "Overwrite Report";
	public static String RunCoverageAnalysisWizardPage_30 = "The report {0} exists. Overwrite it?";
	public static String RunCoverageAnalysisWizardPage_32 = "Generate Report";
	public static String RunCoverageAnalysisWizardPage_33 = "The coverage report could not be generated.";
	public static String RunCoverageAnalysisWizardPage_7 = "Generating coverage report";
	public static String ShowCoverageReportComparison_0 = "Compare";
	public static String ShowCoverageReportComparison_1 = "Compare the selected coverage reports";
	public static String ShowCoverageReportComparison_2 = "Opens a comparison of two coverage reports";
	public static String ShowCoverageReportComparison_3 = "Comparing coverage reports";

	private CoverageMessages() {
	}

	/** Looks a message up by field name; an unknown key comes back marked. */
	public static String getString(String key) {
		try {
			Object value = CoverageMessages.class.getField(key).get(null);
			return value == null ? '!' + key + '!' : value.toString();
		} catch (ReflectiveOperationException e) {
			return '!' + key + '!';
		}
	}
}
