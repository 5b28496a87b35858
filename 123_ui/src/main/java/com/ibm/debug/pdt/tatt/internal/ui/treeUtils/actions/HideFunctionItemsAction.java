/*
 * Checkable toolbar action that asks the file content provider of the tree's main viewer to hide
 * or show function rows beneath each file, according to whether the action is checked.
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
 * Toolbar action for hiding function items so that only files are shown.
 */
public class HideFunctionItemsAction extends Action {

	public final static String ID = "com.ibm.debug.pdt.tatt.ui.mergeviewer.actions.HideFunctionItemsAction"; //$NON-NLS-1$

	private TattTree fTree;

	public HideFunctionItemsAction(TattTree tree) {
		// Style 2 is the JFace check-box style, so each click flips isChecked before run is
		// called.
		super(TattUIUtilsLabels.SHOW_FILES_ONLY, 2);
		setId(ID);
		setImageDescriptor(TattUIUtilsPlugin.getDefault().getImageRegistry().getDescriptor("icons/obj16/file_obj.gif")); //$NON-NLS-1$
		fTree = tree;
	}

	public void run() {
		final TreeViewer viewer = fTree.getMainViewer();
		if (viewer != null) {
			IContentProvider provider = viewer.getContentProvider();
			// The change applies only when the viewer uses the file provider; with any other
			// provider, or no viewer, the click has no effect.
			if (provider instanceof TattTreeFileContentProvider) {
				((TattTreeFileContentProvider) provider).setHideFunctions(isChecked());
			}
		}
	}

}
