/*
 * Gives the Java result command handlers shared helpers that read the structured selection from a
 * command event and filter it to IResultAdapter items. The filtered adapters are then either
 * mapped to their CoverageLaunch objects, for the actions that work on launches, or wrapped
 * unchanged, for zip export. A non-structured or null selection leads to an empty array and then
 * to an empty selection.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java.handlers;

import com.ibm.debug.pdt.codecoverage.internal.ui.view.java.JavaCCResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultHandler;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.rational.llc.common.launch.CoverageLaunch;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

abstract class AbstractJavaResultHandler extends AbstractResultHandler {

	/**
	 * Keeps only JavaCCResultAdapter entries and maps each one to its launch, dropping other
	 * adapters without notice and keeping the input order; for example, [java A, other B, java C]
	 * becomes a selection of [launch A, launch C], and an empty input gives an empty selection.
	 */
	protected IStructuredSelection getJavaSelection(IResultAdapter[] selections) {
		List<CoverageLaunch> javaSelections = new ArrayList<CoverageLaunch>();
		for (IResultAdapter selection : selections) {
			if (selection instanceof JavaCCResultAdapter) {
				CoverageLaunch adapter = ((JavaCCResultAdapter) selection).getLaunch();
				javaSelections.add(adapter);
			}
		}
		return new StructuredSelection(javaSelections.toArray());
	}

	/**
	 * Gathers all IResultAdapters from the selections in the event
	 * @param event the event holding the current selections
	 * @return an array of all IResultAdapters
	 */
	protected IResultAdapter[] getSelectedResults(ExecutionEvent event) {
		ArrayList<IResultAdapter> results = new ArrayList<IResultAdapter>();
		// A null or non-structured selection fails the instanceof test, so the method returns an
		// empty array rather than null.
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection instanceof IStructuredSelection) {
			for (Object item : ((IStructuredSelection)selection).toArray()) {
				if (item instanceof IResultAdapter) {
					results.add((IResultAdapter) item);
				}
			}
		}		
		return results.toArray(new IResultAdapter[results.size()]);
	}
	
	/**
	 * Gathers all IResultAdapters from the selections in the event
	 * @param event the event holding the current selections
	 * @return an array of all IResultAdapters
	 */
	protected IResultAdapter[] getMultiSelectedResults(ExecutionEvent event) {
		ArrayList<IResultAdapter> results = new ArrayList<IResultAdapter>();
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection instanceof IStructuredSelection) {
			for (Object item : ((IStructuredSelection)selection).toArray()) {
				if (item instanceof IResultAdapter) {
					results.add((IResultAdapter) item);
				}
			}
		}
		return results.toArray(new IResultAdapter[results.size()]);
	}
	
	/**
	 * Wraps the adapters as they are, with no filtering or conversion to launches, unlike
	 * getJavaSelection.
	 */
	protected IStructuredSelection getZipSelection(IResultAdapter[] selections) {
		return new StructuredSelection(selections);
	}
}
