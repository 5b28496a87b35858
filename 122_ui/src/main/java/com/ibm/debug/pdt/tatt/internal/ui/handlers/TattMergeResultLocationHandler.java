package com.ibm.debug.pdt.tatt.internal.ui.handlers;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultLocationHandler;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelUtils;
import com.ibm.debug.pdt.tatt.internal.ui.TattUILabels;
import com.ibm.debug.pdt.tatt.internal.ui.TattUIPlugin;
import com.ibm.debug.pdt.tatt.internal.ui.TattUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

/**
 * This handler is responsible to merge the results for the selected result locations
 *
 */
public class TattMergeResultLocationHandler extends AbstractResultLocationHandler implements IElementUpdater
{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		// Get all the selected result locations
		IResultLocation[] resultLocations = getSelectedResultLocations(event);
		
		// The adapters of all selected locations go into one flat list, in selection order.
		List<IResultAdapter> adapters = new ArrayList<IResultAdapter>();
		
		// Collect the result adapters of each location
		for( IResultLocation resultLocation : resultLocations )
		{
			List<IResultAdapter> adapter = resultLocation.getResults();
			adapters.addAll(adapter);
		}
		
		// Merge the results
		mergeResults(adapters);

		return null;
	}

	/**
	 * Merge the results of the specified list of result adapters
	 * @param adapters
	 */
	private void mergeResults(List<IResultAdapter> adapters)
	{
		// Create list of result paths
		List<String> results = new ArrayList<String>();
		for( IResultAdapter adapter : adapters )
		{
			// An adapter without a result is analyzed before its local path is taken.
			if( adapter.getResult() == null )
			{
				adapter.analyze(true);
			}

			results.add(adapter.getLocalPath());
		}
		
		// Now create the result
		try 
		{
			// A single merged result is built from all the local paths and opened in the merged
			// viewer.
			ICCResult result = CCResultsFactory.getInstance().createResult(results.toArray(new String[results.size()]));
			
			// Open the merged viewer
			TattUtilities.openMergedViewer(result);
		}
		catch(CCResultException e) 
		{
			// One CCResultException can hold several causes. Each message is logged, and no event
			// is fired.
			for (CCAbstractException exception : e.getExceptions()) 
			{
				TattUIPlugin.log(exception.getMessage());
			}
			
			return;
		}
		
		// Register a result event
		CCResultEvent rev = new CCResultEvent(adapters, CCResultEvent.RESULT_CHANGED);
		// Fired only after the merged viewer has opened, and it carries every adapter that was
		// merged.
		CCResultEventManager.getDefault().fireResultEvent(rev);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.commands.IElementUpdater#updateElement(org.eclipse.ui.menus.UIElement, java.util.Map)
	 */
	public void updateElement(UIElement element, Map parameters)
	{
		// In baseline mode the label is left as it is; otherwise it is set to the merge label.
		if( !TattModelUtils.isBaselineMode() )
		{
			element.setText(TattUILabels.MERGE);
		}
	}
}
