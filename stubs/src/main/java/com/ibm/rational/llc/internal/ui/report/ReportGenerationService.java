// Stand-in for the line-level coverage library's report generation service (outside product, not on any registry): shows generated reports.
package com.ibm.rational.llc.internal.ui.report;

import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.internal.ui.CoverageUIPlugin;

import java.io.File;
import java.net.URI;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.ide.IDE;

public class ReportGenerationService {

	private static final ReportGenerationService INSTANCE = new ReportGenerationService();

	public static ReportGenerationService getInstance() {
		return INSTANCE;
	}

	/**
	 * Shows a generated report: an HTML report (its folder's index.html when the URI is a folder)
	 * in a browser, any other report in the editor for its file.
	 */
	public void displayGeneratedReport(CoverageReportType type, URI report, CoverageLaunch[] launches) {
		if (report == null)
			return;
		try {
			URI target = report;
			if (type != null && type.getInputType() == 2 && "file".equals(report.getScheme())) { //$NON-NLS-1$
				File folder = new File(report);
				if (folder.isDirectory())
					target = new File(folder, "index.html").toURI(); //$NON-NLS-1$
			}
			if (type != null && type.getReportType() == 1) {
				IWebBrowser browser = PlatformUI.getWorkbench().getBrowserSupport().createBrowser(type.getUniqueIdentifier());
				browser.openURL(target.toURL());
				return;
			}
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			IWorkbenchPage page = window == null ? null : window.getActivePage();
			if (page != null)
				IDE.openEditorOnFileStore(page, EFS.getStore(target));
		} catch (CoreException | java.net.MalformedURLException e) {
			CoverageUIPlugin.getInstance().log(e);
		}
	}

	/** Shows a report written by a report generator; the report is the URI its generateReport answered. */
	public void displayGeneratedReport(com.ibm.rational.llc.common.report.AbstractCoverageReportType type, Object report, CoverageLaunch[] launches) throws java.lang.reflect.InvocationTargetException {
		if (!(report instanceof URI))
			throw new java.lang.reflect.InvocationTargetException(new IllegalArgumentException("Not a report location: " + report)); //$NON-NLS-1$
		displayGeneratedReport(type.getReportType(), (URI) report, launches);
	}
}
