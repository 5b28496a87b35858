/*
 * Exports selected coverage results as a zip. execute keeps only the IResultAdapter items from the
 * current selection and wraps them in a new StructuredSelection. It hands that selection to an
 * ExportCCZipAction tied to the active shell and runs the action directly.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.handlers;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.actions.ExportCCZipAction;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultHandler;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;

import java.util.ArrayList;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class ExportCCZipHandler extends AbstractResultHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ExportCCZipAction action = new ExportCCZipAction(HandlerUtil.getActiveShell(event));
		IStructuredSelection selection = getZipSelection(getSelectedResults(event));
		action.setSelection(selection);
		action.run();
		return null;
	}

	@Override
	protected IResultAdapter[] getSelectedResults(ExecutionEvent event) {
		ArrayList<IResultAdapter> selectedResults = new ArrayList<>();
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection instanceof IStructuredSelection) {
			Object[] items = ((IStructuredSelection) selection).toArray();
			for (Object object : items) {
				if (object instanceof IResultAdapter)
					selectedResults.add((IResultAdapter) object);
			}
		}

		return selectedResults.toArray(new IResultAdapter[selectedResults.size()]);
	}

	/**
	 * Wraps the filtered array unchanged; being protected, it lets a subclass reshape what the
	 * export action receives.
	 */
	protected IStructuredSelection getZipSelection(IResultAdapter[] results) {
		return new StructuredSelection(results);
	}
}
