// Stand-in for the line-level coverage library's ShowCoverageComparisonReport (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.ui.action;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;

import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.internal.core.report.HTMLReport;
import com.ibm.rational.llc.internal.ui.CoverageUIPlugin;
import com.ibm.rational.llc.internal.ui.report.ReportGenerationService;

public class ShowCoverageComparisonReport extends LaunchSelectionAction {

	public ShowCoverageComparisonReport() {
		super("Compare", null); //$NON-NLS-1$
	}

	/** Writes the comparison report of the selected launches to a new folder and shows it. */
	@Override
	public void run() {
		CoverageLaunch[] launches = getSelectedLaunches();
		if (launches.length < 2)
			return;
		try {
			File folder = Files.createTempDirectory("coverageComparison").toFile(); //$NON-NLS-1$
			HTMLReport report = new HTMLReport();
			report.setComparisonReport(true);
			Object location = report.generateReport(launches, folder.toURI(), new NullProgressMonitor(), null, true);
			ReportGenerationService.getInstance().displayGeneratedReport(report, location, launches);
		} catch (IOException | CoreException | InvocationTargetException e) {
			CoverageUIPlugin.getInstance().log(e);
		}
	}
}
