package com.ibm.debug.pdt.codecoverage.ui.internal.viewer;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultsViewUtils;
import com.ibm.rational.llc.common.report.CoverageReport;

import org.eclipse.rse.core.SystemResourceManager;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * This is the plugin activator class for the Coverage Viewer feature.
 *
 */

public class CLCoverageViewerPlugin implements BundleActivator {
	
	/** The report shown last in the report viewer; source files opened later are looked up in it. */
	private static CoverageReport fCurrentReport;
	
	static {
		// set the project to be used by the Results View
		CCResultsViewUtils.setProject(SystemResourceManager.getRemoteSystemsTempFilesProject());
	}

	/**
	 * Both lifecycle methods do nothing. The Results View project is set once, in the static
	 * block, when the class loads, which is before start runs.
	 */
	@Override
	public void start(BundleContext context) throws Exception {
	}

	@Override
	public void stop(BundleContext context) throws Exception {
	}

	public static CoverageReport getCurrentReport() {
		return fCurrentReport;
	}

	public static void setCurrentReport(CoverageReport report) {
		fCurrentReport = report;
	}
}
