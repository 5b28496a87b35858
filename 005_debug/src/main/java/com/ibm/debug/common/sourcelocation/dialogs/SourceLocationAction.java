package com.ibm.debug.common.sourcelocation.dialogs;

import com.ibm.debug.common.sourcelocation.ISourceLocation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

/**
 * Common function of the actions that change the entries of a source location viewer
 * (up, down, remove, add). An action follows the selection of its viewer, and may be
 * tied to a push button that runs it and shows its enablement.
 */
public abstract class SourceLocationAction extends BaseSelectionListenerAction {

	private SourceLocationViewer fViewer;
	private Button fButton;

	/**
	 * Creates an action with the given label working on the given viewer, which may be
	 * null until setViewer is called.
	 */
	public SourceLocationAction(String label, SourceLocationViewer viewer) {
		super(label);
		setViewer(viewer);
	}

	/**
	 * Attaches this action to a viewer, so that it follows the viewer's selection.
	 */
	public void setViewer(SourceLocationViewer viewer) {
		if (fViewer != null) {
			fViewer.removeSelectionChangedListener(this);
		}
		fViewer = viewer;
		if (fViewer != null) {
			fViewer.addSelectionChangedListener(this);
			update();
		}
	}

	/**
	 * Returns the viewer this action works on.
	 */
	protected SourceLocationViewer getViewer() {
		return fViewer;
	}

	/**
	 * Ties a push button to this action: pressing the button runs the action, and the button
	 * is enabled together with the action.
	 */
	public void setButton(Button button) {
		fButton = button;
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				run();
			}
		});
		button.setEnabled(isEnabled());
	}

	/**
	 * Enables or disables the action and its button.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (fButton != null && !fButton.isDisposed()) {
			fButton.setEnabled(enabled);
		}
	}

	/**
	 * Recomputes the enablement from the viewer's current selection.
	 */
	protected void update() {
		selectionChanged((IStructuredSelection) getViewer().getSelection());
	}

	/**
	 * Returns the selected entries in the order they stand in the viewer.
	 */
	protected List getOrderedSelection() {
		List result = new ArrayList();
		List selection = ((IStructuredSelection) getViewer().getSelection()).toList();
		ISourceLocation[] entries = getViewer().getEntries();
		for (int i = 0; i < entries.length; i++) {
			if (selection.contains(entries[i])) {
				result.add(entries[i]);
			}
		}
		return result;
	}

	/**
	 * Returns a modifiable copy of the viewer's entries.
	 */
	protected List getEntriesAsList() {
		ISourceLocation[] entries = getViewer().getEntries();
		List list = new ArrayList(entries.length);
		for (int i = 0; i < entries.length; i++) {
			list.add(entries[i]);
		}
		return list;
	}

	/**
	 * Puts the given entries into the viewer, in list order.
	 */
	protected void setEntries(List entries) {
		getViewer().setEntries((ISourceLocation[]) entries.toArray(new ISourceLocation[entries.size()]));
		update();
	}

	/**
	 * Returns whether the entry at the given index of the viewer is in the selection.
	 */
	protected boolean isIndexSelected(IStructuredSelection selection, int index) {
		if (selection.isEmpty()) {
			return false;
		}
		Iterator entries = selection.iterator();
		while (entries.hasNext()) {
			Object next = entries.next();
			if (next instanceof ISourceLocation && getViewer().indexOf((ISourceLocation) next) == index) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the shell of the viewer's control.
	 */
	protected Shell getShell() {
		return getViewer().getControl().getShell();
	}
}
