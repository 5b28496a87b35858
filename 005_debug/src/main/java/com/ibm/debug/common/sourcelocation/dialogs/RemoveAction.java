package com.ibm.debug.common.sourcelocation.dialogs;

import com.ibm.debug.internal.common.CommonUtils;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Removes the selected locations from the source lookup path.
 */
public class RemoveAction extends SourceLocationAction {

	public RemoveAction(SourceLocationViewer viewer) {
		super(CommonUtils.getResourceString("sourceTab.removeButton"), viewer); //$NON-NLS-1$
	}

	public void run() {
		List targets = getOrderedSelection();
		if (targets.isEmpty()) {
			return;
		}
		List entries = getEntriesAsList();
		entries.removeAll(targets);
		setEntries(entries);
	}

	/**
	 * @see SourceLocationAction#updateSelection
	 * @return true if the viewer is enabled and the selection is not empty.
	 */
	protected boolean updateSelection(IStructuredSelection selection) {
		return getViewer().isEnabled() && !selection.isEmpty();
	}
}
