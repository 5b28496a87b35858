/*
 * Check-box action that shows or hides the context view's detail pane. Checking it un-maximizes
 * the sash form so the pane is visible, then fills the pane from the first selected tree item.
 * Unchecking maximizes the tree to hide the pane. The text flips to describe the next action.
 */
package com.ibm.debug.xsl.internal.ui.views;

import com.ibm.debug.xsl.internal.core.HelpResourceIDs;
import com.ibm.debug.xsl.internal.core.XSLMessages;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.TreeItem;

public final class ToggleDetailPaneAction extends Action
{
	private final ContextView fContextView;
	
	public ToggleDetailPaneAction(ContextView contextView) 
	{
		super(XSLMessages.ContextView_show_detail_pane_label, Action.AS_CHECK_BOX);		
		fContextView = contextView;
	}

    public void run()
    {        
        if (isChecked())
        {            
            setText(XSLMessages.ContextView_hide_detail_pane_label);            
            fContextView.setSashFormMaximized(false);
            
            // Only the first selected item feeds the detail pane; with an empty selection the pane
            // is left unchanged.
            TreeItem[] selection = fContextView.getTreeViewer().getTree().getSelection();
            if (selection.length > 0)
				fContextView.updateDetailPane(selection[0].getData());            	
        }
        else
        {            
            setText(XSLMessages.ContextView_show_detail_pane_label);
            fContextView.setSashFormMaximized(true);
        }
    }

	public String getId() 
	{
		return HelpResourceIDs.ToggleDetailPaneAction;
	}
}
