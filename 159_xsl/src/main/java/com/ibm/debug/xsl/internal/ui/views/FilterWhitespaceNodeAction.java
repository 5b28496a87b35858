/*
 * Check-box action that toggles filtering of empty text nodes in the context view. setChecked
 * stores the state in XSLDebugPlugin, which ContextViewLine.getChildren reads when building child
 * rows. run refreshes the tree and keeps the user's expanded nodes.
 */
package com.ibm.debug.xsl.internal.ui.views;

import com.ibm.debug.xsl.XSLDebugPlugin;
import com.ibm.debug.xsl.internal.core.HelpResourceIDs;
import com.ibm.debug.xsl.internal.core.XSLMessages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.PlatformUI;

/**
 * Filters out empty nodes in the context view.
 */
class FilterWhitespaceNodeAction extends Action 
{
    private final ContextView fView;
    
	public FilterWhitespaceNodeAction(ContextView view) 
	{			
		super(XSLMessages.FilterWhitespaceNodes, Action.AS_CHECK_BOX);	
		fView = view;
		setToolTipText(XSLMessages.context_view_FilterEmptyNodes_tooltip); 
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, HelpResourceIDs.FilterEmptyNodesAction);
	}

	public String getId() 
	{
		return HelpResourceIDs.FilterEmptyNodesAction;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() 
	{
	    // Nothing is done when the view has no viewer or its control is already disposed.
	    if (fView.getViewer() == null || fView.getViewer().getControl().isDisposed()) {
	        return;
	    }		
	    
		TreeViewer viewer = (TreeViewer)fView.getViewer();
 
		// Expansion is saved before the refresh and restored after it, so the user's open nodes
		// reappear.
		fView.saveExpansion(viewer);
		viewer.refresh();
		fView.restoreExpansion();
		
		boolean enabled = isChecked();
		// The tooltip describes what the next click will do.
		setToolTipText(enabled ? XSLMessages.context_view_ShowEmptyNodes : XSLMessages.FilterWhitespaceNodes); 
	}
	
	public void setChecked(boolean value)
	{
	    super.setChecked(value);
	    
	    // The plugin setting follows every checked-state change, so children built afterwards
	    // apply the new filter.
	    XSLDebugPlugin.setFilterEmptyNodes(isChecked());
	}
}
