/*
 * Runs the coverage indicators history action on the selected Java results, then fires a
 * RESULT_CHANGED event for each selected result so that result listeners can refresh after the
 * action has finished.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java.handlers;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.rational.llc.internal.ui.action.ShowCoverageIndicatorsHistoryAction;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Show coverage indicators history handler
 */
public class ShowCoverageIndicatorsHistoryHandler extends AbstractJavaResultHandler 
{
    public Object execute(ExecutionEvent event) throws ExecutionException 
    {
        ShowCoverageIndicatorsHistoryAction action = new ShowCoverageIndicatorsHistoryAction();
        // The action takes a structured selection, so the selected result adapters are converted
        // before the action is given them.
        IStructuredSelection selection = getJavaSelection(getSelectedResults(event));
        action.setSelection(selection);
        action.run();
        
        // Notify listeners that the selected results have changed
        IResultAdapter[] results = getSelectedResults(event);
        // The selected results are read again from the event, and no events fire when that read
        // returns null.
        if (results != null) {
            for (IResultAdapter result : results) {
                CCResultEventManager.getDefault()
                        .fireResultEvent(new CCResultEvent(result, CCResultEvent.RESULT_CHANGED));
            }
        }
        return null;
    }
}
