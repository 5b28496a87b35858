/*
 * Moves each selected source location entry one place down and writes the reordered list back. The
 * selection is walked from last to first, and maxDownPossible is set to each entry's old index so
 * the next one up stops there. For example, with [A,B,C,D] and A and B selected, B swaps with C to
 * give [A,C,B,D] with the limit 1, then A swaps with C to give [C,A,B,D].
 */
package com.ibm.debug.common.sourcelocation.dialogs;

import com.ibm.debug.internal.common.CommonUtils;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;

public class DownAction extends SourceLocationAction {
	public static final String IBMCopyRight = "(C) Copyright Example Vendor 2003, 2004. All rights reserved."; //$NON-NLS-1$

	public DownAction(SourceLocationViewer viewer) {
		super(CommonUtils.getResourceString("sourceTab.downButton"), viewer); //$NON-NLS-1$
	}
	
	public void run() {
		List orderedSelection= getOrderedSelection();
		if (orderedSelection.isEmpty())
			return;
		List newEntries= getEntriesAsList();
		int maxDownPossible= newEntries.size() - 1;
		for (int i = orderedSelection.size() - 1; i >= 0; --i) {
			Object entry= orderedSelection.get(i);
			int index= newEntries.indexOf(entry);
			if (index < maxDownPossible) {
				Object entryBelow= newEntries.get(index + 1);
				newEntries.set(index + 1, entry);
				newEntries.set(index, entryBelow);
			}
			maxDownPossible= index;
		}
		setEntries(newEntries);
	}
	
	/**
	 * @see SourceLocationAction#updateSelection
	 * @return true if the viewer is enabled, the selection is not empty and the last entry is not selected.
	 */
	protected boolean updateSelection(IStructuredSelection selection) {
		// Disabled when the last entry (index size-1) is selected, because it cannot move further
		// down.
		return getViewer().isEnabled() && !selection.isEmpty() &&!isIndexSelected(selection, getEntriesAsList().size()-1);
	}
}
