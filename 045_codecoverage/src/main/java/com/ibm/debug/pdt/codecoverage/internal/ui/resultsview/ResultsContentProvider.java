/*
 * Turns the view's input list into the tree's top-level rows and makes each result location the
 * parent of its results. Child lookup goes down through the location itself. Parent lookup goes
 * back up by asking the owning view for all current locations and picking the first one that
 * contains the result's path.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

class ResultsContentProvider implements ITreeContentProvider {

	private final static Object[] EMPTY = new Object[0];

	private CCResultsView fView;
		
	public ResultsContentProvider(CCResultsView view) {
		fView = view;
	}

	

	@Override
	public void dispose() {
		
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	@Override
	public Object[] getElements(Object input) {
		// Any input other than a List, including null, yields no rows.
		if (input instanceof List<?>) {
			List<?> list = (List<?>)input;
			
			return list.toArray();
		}
		
		return new Object[0];
	}

	@Override
	public Object[] getChildren(Object parent) {
		if (parent instanceof IResultLocation) {
			List<IResultAdapter> results = ((IResultLocation) parent).getResults();;
			
			// toArray builds a new array, so the viewer never holds the location's list object.
			return results.toArray(new IResultAdapter[results.size()]);
		}
		
		return EMPTY;
	}

	
	@Override
	public Object getParent(Object element) {
		if (element instanceof IResultAdapter) {
			IResultAdapter result = (IResultAdapter)element;
			
			IResultLocation[] locations = fView.getResultLocations();
			// The first match wins: if two locations contain the same result path, the earlier one
			// in the view's order is returned. If none matches, the result has no parent and null
			// is returned.
			for (IResultLocation location : locations) {
				if (location.containsResult(result.getResultPath())) {
					return location;
				}
			}
		}
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		if (element instanceof IResultLocation) {
			// Uses the count rather than fetching the results, so the tree can decide on an expand
			// arrow without building the child array.
			if (((IResultLocation)element).getNumberOfResults() > 0) {
				return true;
			}
		}
		
		return false;
	}

}
