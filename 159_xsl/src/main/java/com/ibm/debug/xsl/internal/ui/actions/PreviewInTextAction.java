/*
 * A checkable workbench action that carries the label, tooltip, description, text-node icon and
 * help context for showing transform output in a text viewer.
 */
package com.ibm.debug.xsl.internal.ui.actions;

import com.ibm.debug.xsl.internal.core.HelpResourceIDs;
import com.ibm.debug.xsl.internal.core.XSLMessages;
import com.ibm.debug.xsl.internal.core.XSLUtils;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * The Preview Transform Output in Text Action, used to show Transform Output 
 * in a text viewer. 
 */
public class PreviewInTextAction extends Action {

    public PreviewInTextAction()
    {
    	// The text is null here because it is set from messages just below; AS_CHECK_BOX makes
    	// this a toggle whose checked state reflects the chosen view.
    	super(null, IAction.AS_CHECK_BOX);
     	setText(XSLMessages.transform_output_preview_in_text_action_label);
      	setToolTipText(XSLMessages.transform_output_preview_in_text_action_tooltip);
      	setDescription(XSLMessages.transform_output_preview_in_text_action_description);
      	setImageDescriptor(XSLUtils.getImageDescriptor("XSL_ICON_NODE_TEXT"));
		
		IWorkbench workbench = PlatformUI.getWorkbench();
		workbench.getHelpSystem().setHelp(this, HelpResourceIDs.ShowTextViewAction);
    }
}
