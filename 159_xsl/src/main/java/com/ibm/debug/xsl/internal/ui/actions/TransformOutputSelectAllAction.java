package com.ibm.debug.xsl.internal.ui.actions;

import com.ibm.debug.xsl.internal.core.HelpResourceIDs;
import com.ibm.debug.xsl.internal.core.XSLMessages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * Select all action for the transformation output view.
 */

public class TransformOutputSelectAllAction extends Action implements IUpdate
{
	// Viewer.
	private TextViewer fTextViewer = null;

    /**
     * Create action.
     */
    public TransformOutputSelectAllAction(TextViewer textViewer)
    {
        // Call base constructor.
        super();

        // Assign.
        fTextViewer = textViewer;
		
        // Setup.
        setText(XSLMessages.transform_output_select_all_action_label);
		// Tooltip and description come from the same message bundle as the label, so all three
		// change together when translated.
		setToolTipText(XSLMessages.transform_output_select_all_action_tooltip);
		setDescription(XSLMessages.transform_output_select_all_action_description);
        // Must come after fTextViewer is assigned, because the enabled state is worked out from
        // the viewer; a null viewer leaves the action disabled.
        update();	

		// Setup context help id.
		IWorkbench workbench = PlatformUI.getWorkbench();
		// Ties this action to the select-all context help id, so pressing help while the action is
		// focused opens that topic.
		workbench.getHelpSystem().setHelp(this, HelpResourceIDs.SelectAllAction);
	
	}

    /**
     * Run action.
     */
    public void run()
    {
        // Select all text.
        if(fTextViewer != null)
	    	fTextViewer.doOperation(ITextOperationTarget.SELECT_ALL);
    }

	/**
	 * Updates the enable state of the action.
	 */
	public void update() {
    	
    	// Save previous enabled state.
        boolean wasEnabled = isEnabled();
        
        // Evaluate enable state.
        boolean isEnabled = fTextViewer != null && fTextViewer.canDoOperation(ITextOperationTarget.SELECT_ALL);
        
        // Set enable state.
        setEnabled(isEnabled);
        
        // Fire state change so this action gets updated in the UI.
        if (wasEnabled != isEnabled)
            firePropertyChange(ENABLED, wasEnabled ? Boolean.TRUE : Boolean.FALSE, isEnabled ? Boolean.TRUE : Boolean.FALSE);
    }
}
