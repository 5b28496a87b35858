/*
 * Handles the compare command: it takes the first two selected results, analyses either one that
 * has no result yet, and opens a compare web report through ReportServerFactory. Each result is
 * passed with a one-element adapter array that holds only its own adapter.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.web.actions;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.web.ReportServerFactory;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultHandler;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;

import org.eclipse.core.commands.ExecutionEvent;

/**
 * Handler for compare opening results as a web report.
 *
 */
public class ResultsCompareHandler extends AbstractResultHandler
{

    public Object execute(ExecutionEvent event)
    {
        IResultAdapter[] adapters = getSelectedResults(event);
        // Only the first two selected adapters are used; a selection of fewer than two throws
        // ArrayIndexOutOfBoundsException here.
        compareResultsWebReport(adapters[0], adapters[1]);
        return null;
    }

    /**
     * Compare results and open a web report.
     * 
     * @param adapter1
     * @param adapter2
     */
    private void compareResultsWebReport(IResultAdapter adapter1, IResultAdapter adapter2)
    {

        if (adapter1.getResult() == null)
        {
            // Analysis runs only when no result is held yet, so an adapter that was already
            // analysed is not analysed again.
            adapter1.analyze(true);
        }

        if (adapter2.getResult() == null)
        {
            adapter2.analyze(true);
        }

        ICCResult result1 = adapter1.getResult();
        ICCResult result2 = adapter2.getResult();

        ReportServerFactory.getInstance().openCompareReport(result1, new IResultAdapter[] { adapter1 },
                result2, new IResultAdapter[] { adapter2 });
    }

}
