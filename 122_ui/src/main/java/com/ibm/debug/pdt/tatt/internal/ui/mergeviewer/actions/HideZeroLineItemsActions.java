/*
 * A check-box action that passes its checked state to the main tree's file content provider as the
 * hide-zero-files setting, so the tree can leave out files that no test covers.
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
 * Hide files that are not in any tests
 */
public class HideZeroLineItemsActions extends Action
{
	public static final String ID = "com.ibm.debug.pdt.tatt.ui.mergeviewer.actions.HideZeroLineItemsActions";
	private TattTree fPage = null;

	public HideZeroLineItemsActions(TattTree viewerPage)
	{
		super(TattUILabels.HIDE_ZERO_TOOLTIP, AS_CHECK_BOX);
		setId(ID);
		setImageDescriptor(TattUIUtilsPlugin.getDefault().getImageRegistry().getDescriptor("icons/palette/empty.gif")); //$NON-NLS-1$
		fPage = viewerPage;
	}

	@Override
	public void run()
	{
		// The viewer is looked up on every run rather than cached; when it is absent, or its
		// content provider is of another type, the check state changes but the tree does not.
		TreeViewer viewer = fPage.getMainViewer();
		if (viewer != null)
		{
			IContentProvider contentProvider = viewer.getContentProvider();
			if (contentProvider instanceof TattTreeFileContentProvider)
			{
				((TattTreeFileContentProvider)contentProvider).setHideZeroFiles(isChecked());

			}
		}
	}
}
