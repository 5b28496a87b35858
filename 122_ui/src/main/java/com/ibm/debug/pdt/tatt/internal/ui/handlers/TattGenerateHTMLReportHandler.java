package com.ibm.debug.pdt.tatt.internal.ui.handlers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;
import com.ibm.debug.pdt.tatt.internal.core.generators.ITattHTMLReportGenerator;
import com.ibm.debug.pdt.tatt.internal.core.generators.html.TattDashboardHTMLGenerator;
import com.ibm.debug.pdt.tatt.internal.core.generators.html.TattReportHTMLGenerator;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelFactory;
import com.ibm.debug.pdt.tatt.internal.ui.TattUIPlugin;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.menus.UIElement;
import org.eclipse.ui.statushandlers.StatusManager;

/**
 * Generates the test analysis report of the merged results (standard or dashboard HTML) to
 * testana.html in the temporary folder and shows it.
 */
public class TattGenerateHTMLReportHandler extends TattMergeAnalyzeHandler
{
	private ITattHTMLReportGenerator fGenerator 					= null;

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
    	// Set before delegating so that any doOpen call made during super.execute uses the
    	// generator picked for this event's report type.
    	fGenerator = getGenerator(event);

    	return super.execute(event);
    }

    private ITattHTMLReportGenerator getGenerator(ExecutionEvent event)
    {
    	// Only "standardHtml" and "dashboardHtml" map to a generator; any other report type value
    	// yields null.
    	String reportType = event.getParameter("com.ibm.debug.pdt.tatt.ui.command.parameter.reporttype"); //$NON-NLS-1$

		// TODO: These should really be externalized
    	if (reportType.equals("standardHtml")) //$NON-NLS-1$
    	{
        	return new TattReportHTMLGenerator();
    	}
    	else if (reportType.equals("dashboardHtml")) //$NON-NLS-1$
    	{
        	return new TattDashboardHTMLGenerator();
    	}

	    // This means something went wrong
    	return null;
    }

	/**
	 * Keeps the report's own menu label: the merge label that the superclass sets belongs to
	 * Merge and Analyze.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void updateElement(UIElement element, Map map)
	{
	}

	@Override
	protected void doOpen(ICCResult mergedResult)
	{
    	// The model is built from the merged coverage result on every open, so each report
    	// reflects the current merge.
    	ITattModel model = TattModelFactory.getInstance().createModel(mergedResult);

        File reportFile = new File(System.getProperty("java.io.tmpdir"), "testana.html"); //$NON-NLS-1$

        // Now generate the test data HTML
    	if (fGenerator.generateReport(reportFile.getAbsolutePath(), model))
    	{
            // The report is shown only when generation returns true, and it is opened from the URI
            // of the file just written.
            ResultsViewUtilities.displayHTMLReport(reportFile.toURI(), "testana","Targeted Test Report"); //$NON-NLS-1$ //$NON-NLS-2$
    	}
    	else
    	{
    		// Show and log the generation errors in an error window
    		StatusManager.getManager().handle(new Status(IStatus.ERROR, TattUIPlugin.PLUGIN_ID,
    			"Targeted Test Report could not be generated: " + Arrays.toString(fGenerator.getGenerationErrors())), //$NON-NLS-1$
    			StatusManager.SHOW | StatusManager.LOG);
    	}
	}

}
