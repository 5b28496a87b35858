// Stand-in for the line-level coverage library's status line updater (outside product, not on any registry).
package com.ibm.rational.llc.internal.ui.viewer;

import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableElement;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/** Shows the selected element's name and line coverage in the status line. */
public class CoverageStatusBarUpdater implements ISelectionChangedListener {

	private final IStatusLineManager fManager;

	public CoverageStatusBarUpdater(IStatusLineManager manager) {
		fManager = manager;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		fManager.setMessage(getMessage(event.getSelection() instanceof IStructuredSelection ? (IStructuredSelection) event.getSelection() : null));
	}

	/** "name: covered/total lines (percent%)" for one element; nothing for none or many. */
	static String getMessage(IStructuredSelection selection) {
		if (selection == null || selection.size() != 1 || !(selection.getFirstElement() instanceof ICoverableElement))
			return null;
		ICoverableElement element = (ICoverableElement) selection.getFirstElement();
		try {
			int total = element.getAggregate(0, null);
			int covered = element.getAggregate(4, null);
			int percentage = element.getAggregate(8, null);
			return element.getName() + ": " + covered + "/" + total + (percentage < 0 ? "" : " (" + percentage + "%)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		} catch (CoverageReportException e) {
			return element.getName();
		}
	}
}
