package com.ibm.debug.xsl.internal.ui.actions;

import com.ibm.debug.xsl.internal.core.HelpResourceIDs;
import com.ibm.debug.xsl.internal.core.XSLMessages;
import com.ibm.debug.xsl.internal.ui.views.ContextViewLabelProvider;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.PlatformUI;

/**
 * Context view action to show qualified names in the context view.
 */
public class ContextViewShowQualifiedAction extends Action
{
	private StructuredViewer fViewer; // viewer on which this action is installed

	/**
	 * Default constructor
	 * @param viewer		    Viewer on which this action is run
	 */
	public ContextViewShowQualifiedAction(StructuredViewer viewer)
	{
		super(XSLMessages.context_view_show_qualified_action_label, IAction.AS_CHECK_BOX);
		fViewer = viewer;
		setToolTipText(XSLMessages.context_view_show_qualified_action_tooltip_show);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, HelpResourceIDs.ShowQualifiedAction);
	}

	/**
	 * @see Action#getId()
	 */
	public String getId()
	{
		return HelpResourceIDs.ShowQualifiedAction;
	}

	/**
	 * @see Action#run()
	 */
	@Override
	public void run()
	{
		// The action can outlive the viewer's control, and touching a disposed tree would throw.
		if (fViewer.getControl().isDisposed())
		{
			return;
		}

		// The viewer must be a TreeViewer, because the expansion state is read from its tree.
		TreeViewer viewer = (TreeViewer) fViewer;

		// Expanded paths are saved before the refresh and re-expanded one level each, so the tree
		// keeps its shape. Redraw stays off in between to avoid flicker.
		TreePath expandedElements[] = viewer.getExpandedTreePaths();
		viewer.getTree().setRedraw(false);

		viewer.refresh();

		for (TreePath tp : expandedElements)
		{
			viewer.expandToLevel(tp, 1);
		}

		viewer.getTree().setRedraw(true);

		boolean enabled = isChecked();
		// The tooltip names the next toggle, so it says hide while qualified names are shown.
		setToolTipText(enabled ? XSLMessages.context_view_show_qualified_action_tooltip_hide : XSLMessages.context_view_show_qualified_action_tooltip_show);
	}

	/**
	 * @see Action#setChecked(boolean)
	 */
	@Override
	public void setChecked(boolean value)
	{
		super.setChecked(value);

		// set the qualified style variable in the label provider
		ILabelProvider labelProvider = (ILabelProvider) fViewer.getLabelProvider();
		if (labelProvider instanceof ContextViewLabelProvider)
		{
			ContextViewLabelProvider debugLabelProvider = (ContextViewLabelProvider) labelProvider;
			debugLabelProvider.setShowQualified(isChecked());
		}
	}
}
