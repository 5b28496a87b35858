// Part of the stand-in for the line-level coverage library's launch actions (outside product, not on any registry): an action on the selected coverage launches.
package com.ibm.rational.llc.internal.ui.action;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;

import com.ibm.rational.llc.common.launch.CoverageLaunch;

public abstract class LaunchSelectionAction extends Action {

	private IStructuredSelection fSelection = StructuredSelection.EMPTY;
	private final Shell fShell;

	protected LaunchSelectionAction(String text, Shell shell) {
		super(text);
		fShell = shell;
	}

	public void setSelection(IStructuredSelection selection) {
		fSelection = selection == null ? StructuredSelection.EMPTY : selection;
	}

	public IStructuredSelection getSelection() {
		return fSelection;
	}

	protected Shell getShell() {
		return fShell;
	}

	/** The coverage launches in the selection. */
	protected CoverageLaunch[] getSelectedLaunches() {
		List<CoverageLaunch> launches = new ArrayList<CoverageLaunch>();
		for (Object element : fSelection.toArray())
			if (element instanceof CoverageLaunch)
				launches.add((CoverageLaunch) element);
		return launches.toArray(new CoverageLaunch[launches.size()]);
	}
}
