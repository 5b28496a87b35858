/*
 * Checkable toolbar action that makes the file content provider of the tree's main viewer leave
 * out file items with zero coverage items, or show them again when the action is unchecked.
 */
package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.actions;

import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.TattTree;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.contentProviders.TattTreeFileContentProvider;
import com.ibm.debug.pdt.tatt.internal.ui.utils.TattUIUtilsLabels;
import com.ibm.debug.pdt.tatt.internal.ui.utils.TattUIUtilsPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Toolbar action for not showing file items that contain a zero number
 * of coverage items.
 */
public class HideZeroLineItemsActions extends Action {

	public final static String ID = "com.ibm.debug.pdt.tatt.ui.mergeviewer.actions.HideZeroLineItemsActions"; //$NON-NLS-1$

	private TattTree fTree;

	public HideZeroLineItemsActions(TattTree tree) {
		// Style 2 makes this a check-box action, so isChecked already holds the new state when run
		// executes.
		super(TattUIUtilsLabels.HIDE_ZERO_TOOLTIP, 2);
		setId(ID);
		setImageDescriptor(TattUIUtilsPlugin.getDefault().getImageRegistry().getDescriptor("icons/palette/empty.gif")); //$NON-NLS-1$
		fTree = tree;

	}

	public void run() {
		final TreeViewer viewer = fTree.getMainViewer();
		if (viewer != null) {
			IContentProvider provider = viewer.getContentProvider();
			// Only the file provider supports this filter; other providers are left unchanged.
			if (provider instanceof TattTreeFileContentProvider) {
				((TattTreeFileContentProvider) provider).setHideZeroFiles(isChecked());

			}
		}
	}

}
