/*
 * Works in both directions with no state of its own beyond the view. Selection events are read
 * straight from the event. A part activation is matched by identity against every result of every
 * location the view returns. The first match is selected in the view; other part events need no
 * action.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Links the results view with the report editors: selecting a result brings its open editor to the
 * top, and activating a result's editor selects that result in the view.
 */
class LinkWithEditorListener implements ISelectionChangedListener, IPartListener {

	private final CCResultsView fView;

	LinkWithEditorListener(CCResultsView view) {
		fView = view;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		ISelection selection = event.getSelection();
		// Only a single selected result is linked.
		if (selection instanceof IStructuredSelection && ((IStructuredSelection) selection).size() == 1) {
			Object item = ((IStructuredSelection) selection).getFirstElement();
			if (item instanceof IResultAdapter) {
				IEditorPart editor = ((IResultAdapter) item).getOpenEditor();
				// A result without an open editor is ignored; no editor is opened for it.
				if (editor != null) {
					editor.getSite().getPage().bringToTop(editor);
				}
			}
		}
	}

	@Override
	public void partActivated(IWorkbenchPart part) {
		// Views and other non-editor parts never match a result's editor, so the scan is skipped.
		if (!(part instanceof IEditorPart)) {
			return;
		}
		for (IResultLocation location : fView.getResultLocations()) {
			for (IResultAdapter adapter : location.getResults()) {
				// Identity comparison, so only the exact editor instance a result reports links
				// back to it.
				if (adapter.getOpenEditor() == part) {
					fView.setSelection(new StructuredSelection(adapter), true);
					return;
				}
			}
		}
	}

	@Override
	public void partBroughtToTop(IWorkbenchPart part) {
	}

	@Override
	public void partClosed(IWorkbenchPart part) {
	}

	@Override
	public void partDeactivated(IWorkbenchPart part) {
	}

	@Override
	public void partOpened(IWorkbenchPart part) {
	}
}
