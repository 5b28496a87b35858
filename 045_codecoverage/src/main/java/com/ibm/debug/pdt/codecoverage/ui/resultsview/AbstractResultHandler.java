/*
 * Base class for results-view command handlers that work on selected results. Subclasses collect
 * the IResultAdapter items from the current selection and can ask for a refresh. The refresh is
 * done by firing a result-changed event on the display thread.
 */
package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.handlers.HandlerUtil;

public abstract class AbstractResultHandler extends AbstractResultsViewHandler
{
    /**
     * Keeps only the selected items that are IResultAdapter, in iteration order. A selection that
     * is not structured yields an empty array, never null.
     */
    protected IResultAdapter[] getSelectedResults(ExecutionEvent event)
    {
        ArrayList<IResultAdapter> selectedResults = new ArrayList<>();
        ISelection selection = HandlerUtil.getCurrentSelection(event);

        if(selection instanceof IStructuredSelection)
        {
            IStructuredSelection structured = (IStructuredSelection) selection;
            Iterator<?> iterator = structured.iterator();

            while(iterator.hasNext())
            {
                Object next = iterator.next();
                if(next instanceof IResultAdapter)
                {
                    selectedResults.add((IResultAdapter) next);
                }
            }
        }

        return selectedResults.toArray(new IResultAdapter[selectedResults.size()]);
    }

    /**
     * Refreshes the view
     */
    protected void refreshView(final IResultAdapter adapter, ICCResultsView view)
    {
        // Refreshes the view
        if (view != null && adapter != null)
        {
            // asyncExec queues the work for the display thread and returns at once, so listeners
            // run on the UI thread after this method has returned.
            Display.getDefault().asyncExec(new Runnable()
            {
                @Override
				public void run()
                {
                    // The event carries only the adapter. The view is used solely in the null
                    // check above.
                    CCResultEventManager.getDefault().fireResultEvent(new CCResultEvent(adapter,
                                    CCResultEvent.RESULT_CHANGED));
                }
            });
        }
    }
}
