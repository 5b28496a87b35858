/*
 * Compares two selected coverage results, either by opening a comparison report in the workbench
 * or by building an HTML or PDF comparison report in a background job. execute resolves the mode
 * parameter, replacing "default" with the static last mode. That static value is shared by every
 * instance and is overwritten by any explicit mode. updateElement reads the same value to choose
 * the menu icon and check mark. The HTML and PDF paths both go through compareResults and differ
 * only in the generator they pass.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer.handlers;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.report.birt.CLHTMLReport;
import com.ibm.debug.pdt.codecoverage.internal.report.birt.ICCBirtReportGenerator;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.Messages;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultAdapter;
import com.ibm.debug.pdt.codecoverage.report.birt.internal.pdf.PDFReportGenerator;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageUI;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageViewerUtils;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultsView;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.internal.ui.CoverageMessages;

import java.io.File;
import java.net.URI;
import java.util.Map;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

/**
 * Needed because updateElement takes the raw Map that IElementUpdater declares.
 */
@SuppressWarnings("rawtypes")
public class ResultsCompareHander extends AbstractLaunchResultHandler implements IElementUpdater 
{
	/**
	 * The last mode used to compare results.
	 */
	private static String fLastMode = "workbench"; //$NON-NLS-1$

	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		ResultAdapter[] adapters = getSelectedResults(event);
		ICCResultsView view = getCCResultsView(event);
		String mode = event.getParameter("com.ibm.debug.pdt.codecoverage.ui.commandParameter.mode"); //$NON-NLS-1$
		// "default" reuses the last explicit mode, so after a "pdf" run a "default" run produces a
		// PDF again.
		if (mode.equals("default")) //$NON-NLS-1$
		{
			mode = fLastMode;
		}
		else
		{
			// The mode is remembered before the count check, so an explicit mode still changes the
			// default even when only one result is selected.
			fLastMode = mode;
		}		
		// Any other selection size, or a mode outside the three known values, does nothing and
		// returns null.
		if (adapters.length == 2)
		{
			if (mode.equals("workbench")) //$NON-NLS-1$
			{
				compareResultsWorkbenchReport(adapters[0], adapters[1], view);
			}
			else if (mode.equals("html")) //$NON-NLS-1$
			{
				compareResultsHTMLReport(adapters[0], adapters[1], view);
			}
			else if (mode.equals("pdf")) //$NON-NLS-1$
			{
				compareResultsPDFReport(adapters[0], adapters[1], view);
			}
		}
		return null;
	}
	
	private void compareResultsPDFReport(ResultAdapter result1,
			ResultAdapter result2, ICCResultsView view)
	{
		// The PDF wrapper passes true, which makes compareResults supply a PDF generator.
		compareResults(result1, result2, true, view);
	}

	private void compareResultsHTMLReport(ResultAdapter result1, ResultAdapter result2, ICCResultsView view)
	{
		// The HTML wrapper passes false, which leaves the generator null.
		compareResults(result1, result2, false, view);
	}
	
	/**
	 * Generates html or pdf comparison report.
	 * 
	 * @param result1 result one.
	 * @param result2 result two.
	 */
	protected void compareResults(final ResultAdapter result1, final ResultAdapter result2, final boolean isPDF, ICCResultsView view)
	{
		final CLCoverageLaunch launch1 = getLaunch(result1, view);
		final CLCoverageLaunch launch2 = getLaunch(result2, view);
		
		final CoverageReport report1 = CLCoverageViewerUtils.findOrCreateCoverageReport(launch1);
		final CoverageReport report2 = CLCoverageViewerUtils.findOrCreateCoverageReport(launch2);
		
		// The job is scheduled only when both reports are found; otherwise the command ends
		// silently.
		if (report1 != null && report2 != null)
		{
			Job generateComparisonHTMLJob = new Job(NLS.bind(isPDF ? Labels.GENERATE_COMPARISON_PDF_REPORT : Labels.GENERATE_COMPARISON_HTML_REPORT, launch1.getName(), launch2.getName())) 
			{
				protected IStatus run(IProgressMonitor monitor) 
				{
					CLHTMLReport htmlReport = new CLHTMLReport();
					
					File dataFile1 = new File(result1.getDataFileName());
					// The input location is the grandparent directory of the first result's data
					// file, so /ws/results/run1/data.cc gives /ws/results.
					URI inputLoc = dataFile1.getParentFile().getParentFile().toURI();
										
					// A null generator tells generateComparisonReport to produce HTML.
					ICCBirtReportGenerator generator =  isPDF ? new PDFReportGenerator() : null;
					try
					{
						URI uri = htmlReport.generateComparisonReport(new CoverageReport[]{report1,report2},new CLCoverageLaunch[]{launch1, launch2},inputLoc, monitor,generator);
						
						// A null URI ends the job with OK status and nothing is displayed.
						if (uri != null && isPDF)
						{
							CLCoverageViewerUtils.displayPDFReport(uri);
						}
						else if (uri != null)
						{
							ResultsViewUtilities.displayHTMLReport(uri, launch1.getName(), CoverageMessages.ReportGenerationService_3);
						}
					}
					catch (CoreException ce) 
					{						
						// Failures are logged and also reported through the job's status.
						CCUtilities.log(ce);
						// Returning the exception's status makes the job framework report the
						// failure.
						return ce.getStatus();
					}
					
					return Status.OK_STATUS;
				}
			};
			// A non-system job appears in the progress UI for the user.
			generateComparisonHTMLJob.setSystem(false);
			generateComparisonHTMLJob.schedule();
		}
	}


	/**
	 * Opens the comparison report of the two results in the workbench.
	 * 
	 * @param result1 result one.
	 * @param result2 result two.
	 */
	private void compareResultsWorkbenchReport(ResultAdapter result1, ResultAdapter result2, ICCResultsView view)
	{
		try
		{
			// Pending results are analyzed first, so the launch lookup below sees analyzed data.
			if (result1.isPending())
			{
				result1.analyze(true);
			}
			
			if (result2.isPending())
			{
				result2.analyze(true);
			}
			
			CLCoverageLaunch launch1 = getLaunch(result1, view);
			CLCoverageLaunch launch2 = getLaunch(result2, view);
			
			// If either of the result were invalid, then open a warning dialog and do not generate the
			// report
			if (launch1 != null && launch2 != null)
			{
				CLCoverageUI.openComparisonReport(launch1, launch2);
			}
			else
			{
				MessageDialog.openWarning(PlatformUI.getWorkbench().getDisplay().getActiveShell(), 
						Labels.COVERAGE_ACTION_TITLE, Messages.CRRDG7611);
			}
		}
		catch (CoreException ex)
		{
			// Analysis failures are only logged; no dialog is shown for them.
			CCUtilities.log(ex);

		}
	}

	/**
	 * Called by the window manager to update the command element. 
	 * 
	 * @param element
	 * @param parameters
	 */
	public void updateElement(UIElement element, Map parameters) 
	{
		// Elements that carry no mode parameter are always shown unchecked.
		if (parameters.containsKey("com.ibm.debug.pdt.codecoverage.ui.commandParameter.mode")) //$NON-NLS-1$
		{
			String mode = (String)parameters.get("com.ibm.debug.pdt.codecoverage.ui.commandParameter.mode"); //$NON-NLS-1$
			ImageDescriptor image = null;			
			boolean updateState = true;			
			// The "default" element takes the icon of the last mode but is never checked.
			if (mode.equals("default")) //$NON-NLS-1$
			{
				mode = fLastMode;			
				updateState = false;
			}
			if (mode.equals("workbench")) //$NON-NLS-1$
			{
				image = CLCoverageUIPlugin.getImageDescriptor("icons/full/view16/report_viewer.gif"); //$NON-NLS-1$
			}
			else if (mode.equals("html")) //$NON-NLS-1$
			{
				image = CLCoverageUIPlugin.getImageDescriptor("icons/elcl16/html_pal.gif"); //$NON-NLS-1$
			}
			else if (mode.equals("pdf")) //$NON-NLS-1$
			{
				image = CLCoverageUIPlugin.getImageDescriptor("icons/elcl16/pdf_16.gif"); //$NON-NLS-1$
			}
			// An unrecognized mode leaves the image null, which clears the icon.
			element.setIcon(image);
			// An explicit-mode element is checked only when it matches the remembered mode, so at
			// most one of the three is checked at a time.
			element.setChecked(updateState && mode.equals(fLastMode));				
		}
		else
		{
			element.setChecked(false);
		}
	}


}
