/*
 * Runs a command that compares two selected coverage results in one of three modes ("workbench",
 * "html" or "pdf") and keeps the menu entries for those modes up to date. execute reads the mode
 * parameter and turns "default" into the last mode used, which is kept in a static field that all
 * instances share. The html and pdf modes both go through compareResults. It resolves each launch,
 * analyzing the result first if no launch exists yet. It then schedules a background job that
 * builds the comparison report and shows it. updateElement reads the same parameter and the same
 * static last mode to pick each entry's icon and checked state.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.actions;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.report.birt.CLHTMLReport;
import com.ibm.debug.pdt.codecoverage.internal.report.birt.ICCBirtReportGenerator;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageUI;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIPlugin;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageViewerUtils;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultAdapter;
import com.ibm.debug.pdt.codecoverage.report.birt.internal.pdf.PDFReportGenerator;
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
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

/**
 * fLastMode is static, so the mode picked from one menu carries over to later uses of the command
 * and to updateElement.
 */
public class ResultsCompareHander extends AbstractLaunchResultHandler implements IElementUpdater {


	// Remember the last mode executed so that, if the user arrives at the context menu via "Default", the user is taken to that mode
	private static String fLastMode = "workbench"; //$NON-NLS-1$
	
	/**
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Only selected items that are ResultAdapter instances are kept, so other selected objects
		// do not count toward the two needed.
		ResultAdapter[] adapters = getSelectedResults(event);
		ICCResultsView view = getCCResultsView(event);
		String mode = event.getParameter("com.ibm.debug.pdt.codecoverage.ui.commandParameter.mode"); //$NON-NLS-1$

        // Any mode other than "default" is stored before it is checked, even an unknown one. For
        // example, running "html" and then "default" runs html again.
        if (mode.equals("default")) //$NON-NLS-1$
            mode = fLastMode;
        else
            fLastMode = mode;
        
		// With any count other than two, nothing is compared, but fLastMode has still been updated
		// above.
		if (adapters.length == 2)
		{
		    if (mode.equals("workbench")) //$NON-NLS-1$
		    {
               	// The first selected adapter is always passed as the first result of the
               	// comparison.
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
	
	private void compareResultsPDFReport(ResultAdapter result1, ResultAdapter result2,
			ICCResultsView view) {
				// Passing true selects PDF output for the shared report path.
				compareResults(result1, result2, true, view);		
	}	
	
	private void compareResultsHTMLReport(ResultAdapter result1, ResultAdapter result2,
			ICCResultsView view) {
				// Passing false selects HTML output for the shared report path.
				compareResults(result1, result2, false, view);		
	}

	protected void compareResults(ResultAdapter result1, ResultAdapter result2, boolean isPDF, ICCResultsView view)
	{
    	// These final copies exist so the anonymous Job below can capture them.
    	final boolean is_PDF = isPDF;
    	final ResultAdapter result_1 = result1;
		//Analyze the results if not done already
		final CLCoverageLaunch launch1 = getLaunch(result1, view);
		// getLaunch may run analysis and refresh the view, and it returns null when the adapter is
		// null or no launch is found even after analysis.
		final CLCoverageLaunch launch2 = getLaunch(result2, view);
		final CoverageReport report1 = CLCoverageViewerUtils.findOrCreateCoverageReport(launch1);
		final CoverageReport report2 = CLCoverageViewerUtils.findOrCreateCoverageReport(launch2);		
				
		// If either report is missing, no job is scheduled and nothing is shown to the user.
		if (report1!=null && report2!=null)
		{
		  final String title = NLS.bind(is_PDF?Labels.GENERATE_COMPARISON_PDF_REPORT:Labels.GENERATE_COMPARISON_HTML_REPORT, 
				new Object[]{launch1.getName(), launch2.getName()});

		  Job generateComparisonHTMLJob = new Job(title)
          {
          	protected IStatus run( IProgressMonitor monitor )
          	{
    			// CLHTMLReport generates both formats; only the reportGenerator argument below
    			// tells them apart.
    			CLHTMLReport htmlReport = new CLHTMLReport();
    			File dataFile = new File(result_1.getDataFileName());
                // The input location is the grandparent directory of the first result's data file.
                // For example, /a/b/c/data gives /a/b/.
                URI inputLoc = dataFile.getParentFile().getParentFile().toURI();

                ICCBirtReportGenerator reportGenerator = null;
                
                // For HTML, reportGenerator stays null.
                if (is_PDF)
                	reportGenerator = new PDFReportGenerator();
                
    			try {
                    URI rptResultURI = htmlReport.generateComparisonReport(new CoverageReport[]{report1, report2}, new CLCoverageLaunch[]{launch1, launch2}, inputLoc, monitor, reportGenerator);

                    // A null URI means nothing is displayed.
                    if (rptResultURI!=null)
                    {
                    	if (is_PDF)
                    	  CLCoverageViewerUtils.displayPDFReport(rptResultURI);
                    	else
                          ResultsViewUtilities.displayHTMLReport( rptResultURI, launch1.getName(), CoverageMessages.ReportGenerationService_3 );
                    }
				} catch (CoreException ce) {
					// Generation errors are only logged; the job still finishes normally.
					CCUtilities.log(ce);
				}
    			
                return Status.OK_STATUS;
          	}
          };
          // A non-system job shows up to the user in the progress UI.
          generateComparisonHTMLJob.setSystem(false);
          // The job runs asynchronously, so compareResults returns before the report exists.
          generateComparisonHTMLJob.schedule();
		}
	}	
	
	/**
	 * Workbench mode opens the comparison directly on the calling thread, without a background
	 * job.
	 */
	private void compareResultsWorkbenchReport(ResultAdapter result1, ResultAdapter result2,
			ICCResultsView view) {	
		//Analyze the results if not done already
		CLCoverageLaunch launch1 = getLaunch(result1, view);
		CLCoverageLaunch launch2 = getLaunch(result2, view);
		try {
			CLCoverageUI.openComparisonReport(launch1, launch2);
		}
		catch (CoreException ex) {
			// A failure to open the comparison is only logged.
			CCUtilities.log( ex );
		}
	}	
	
	/**
	 * @see org.eclipse.ui.commands.IElementUpdater#updateElement(org.eclipse.ui.menus.UIElement, java.util.Map)
	 */
	@Override
	public void updateElement(UIElement element, Map parameters)
	{
		// determine whether this request is for the listing in the drop-down or the top-level representation
		if (parameters.containsKey("com.ibm.debug.pdt.codecoverage.ui.commandParameter.mode")) //$NON-NLS-1$
		{
    		String mode = (String)parameters.get("com.ibm.debug.pdt.codecoverage.ui.commandParameter.mode"); //$NON-NLS-1$
            ImageDescriptor image = null;
            boolean updateState = true;
            
    		// The "default" entry shows the icon of the last mode used but is never checked.
    		if (mode.equals("default")) //$NON-NLS-1$
    		{
    			mode = fLastMode;
    			updateState = false;
    		}

            // update the image based on the parameter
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
		    
    		// For an unrecognized mode, image stays null.
    		element.setIcon(image );
        	// A mode entry is checked only when it matches the last mode. If the last mode was
        	// "pdf", the pdf entry is checked and the html and workbench entries are not.
        	element.setChecked(updateState && mode.equals(fLastMode));
		}
		else
		{
			// this is the request to update the top-level
            element.setChecked(false);
		}
	}
}
