/*
 * Merges the code coverage results selected in a view into one result and opens it. execute passes
 * the selected result adapters to mergeResults, which analyzes any adapter that has no result yet
 * and gathers each local dump path, plus any baseline file, into a set. One merged result is built
 * from those files and opened, then a RESULT_CHANGED event is fired for the selected adapters. If
 * a CCResultException is thrown, its nested messages are logged and any partial result it carries
 * is still opened.
 */
package com.ibm.debug.pdt.tatt.internal.ui.handlers;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultHandler;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelUtils;
import com.ibm.debug.pdt.tatt.internal.ui.TattUILabels;
import com.ibm.debug.pdt.tatt.internal.ui.TattUIPlugin;
import com.ibm.debug.pdt.tatt.internal.ui.TattUtilities;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

/**
 * Handler for the action to merge results.
 */
public class TattMergeAnalyzeHandler extends AbstractResultHandler implements IElementUpdater {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IResultAdapter[] ras = getSelectedResults(event);
		mergeResults(ras);
		return null;
	}

	private void mergeResults(IResultAdapter[] ras) {
		// A set, so a dump or baseline shared by several selections is passed to the merge only
		// once.
		Set<String> dumpFiles = new HashSet<String>();

		for (IResultAdapter resultAdapter : ras) {
			if (resultAdapter.getResult() == null) {
				// analyze without opening viewer
				resultAdapter.analyze(true);
			}
			String localDump = resultAdapter.getLocalPath();
			dumpFiles.add(localDump);
			// The baseline file joins the merge inputs alongside the adapter's own dump.
			if (resultAdapter.isBaselineUsed()) {
				String baseline = resultAdapter.getBaselineFileName();
				dumpFiles.add(baseline);
			}
		}

		try {
			ICCResult mergedResult = CCResultsFactory.getInstance().createResult(dumpFiles.toArray(new String[dumpFiles.size()]));
			doOpen(mergedResult);
		} catch (CCResultException e) {
			for (CCAbstractException exception : e.getExceptions()) {
				TattUIPlugin.log(exception.getMessage());
			}
			// If getting or opening the partial result fails, the method returns here, so
			// listeners are not notified.
			try {
				ICCResult mergedResult = e.getResult();
				if (mergedResult != null) {
					doOpen(mergedResult);
				}
			} catch (Exception e1) {
				// cannot get merged result
				return;
			}
		}

		// notify result listeners
		CCResultEventManager.getDefault().fireResultEvent(new CCResultEvent(ras, CCResultEvent.RESULT_CHANGED));
	}

	/**
	 * Protected so subclasses can change how the merged result is shown.
	 */
	protected void doOpen(ICCResult result) {
		TattUtilities.openMergedViewer(result, null, true);
	}

	@SuppressWarnings({ "rawtypes", "restriction" })
	public void updateElement(UIElement element, Map map) {
		// In baseline mode the element's text is left unchanged.
		if (!TattModelUtils.isBaselineMode()) {
			element.setText(TattUILabels.MERGE);
		}
	}
}
