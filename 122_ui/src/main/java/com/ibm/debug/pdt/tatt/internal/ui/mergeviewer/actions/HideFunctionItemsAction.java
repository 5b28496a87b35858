/*
 * A check-box action that switches the main tree of a TattTree page between showing files with
 * their functions and showing files only, by passing its checked state to the tree's file content
 * provider.
 */
package com.ibm.debug.pdt.tatt.internal.ui.mergeviewer.actions;

import com.ibm.debug.pdt.tatt.internal.ui.TattUILabels;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.TattTree;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.contentProviders.TattTreeFileContentProvider;
import com.ibm.debug.pdt.tatt.internal.ui.utils.TattUIUtilsPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.TreeViewer;

/*
 * This action hides function item in the main viewer tree
 */
public class HideFunctionItemsAction extends Action
{
	public static final String ID = "com.ibm.debug.pdt.tatt.ui.mergeviewer.actions.HideFunctionItemsAction";
	private TattTree fPage = null;

	public HideFunctionItemsAction(TattTree viewerPage)
	{
		super(TattUILabels.SHOW_FILES_ONLY, AS_CHECK_BOX);
		setId(ID);
		setImageDescriptor(TattUIUtilsPlugin.getDefault().getImageRegistry().getDescriptor("icons/obj16/file_obj.gif")); //$NON-NLS-1$
		fPage = viewerPage;
	}

	@Override
	public void run()
	{
		// The viewer is fetched on each run, so the action follows whatever viewer the page holds
		// now; with no viewer, or a content provider of another type, the toggle has no effect.
		TreeViewer viewer = fPage.getMainViewer();
		if (viewer != null)
		{
			IContentProvider contentProvider = viewer.getContentProvider();
			if (contentProvider instanceof TattTreeFileContentProvider)
			{
				((TattTreeFileContentProvider)contentProvider).setHideFunctions(isChecked());

			}
		}
	}
}
