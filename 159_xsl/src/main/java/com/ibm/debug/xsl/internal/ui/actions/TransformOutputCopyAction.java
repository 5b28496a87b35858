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
 * Transform Output Copy Action to copy the text to the clipboard
 * @see Action
 */
public class TransformOutputCopyAction extends Action implements IUpdate
{
	private TextViewer fTextViewer;

	/**
	 * Constructor 
	 * @param viewer
	 */
	public TransformOutputCopyAction(TextViewer viewer)
    {
		super();
		fTextViewer= viewer;
	    setText(XSLMessages.transform_output_copy_action_label);
	    setToolTipText(XSLMessages.transform_output_copy_action_tooltip);
	    setDescription(XSLMessages.transform_output_copy_action_description);
		// Sets the enabled state from the viewer right away; the action is disabled when the
		// viewer is null.
		update();
		
		IWorkbench workbench = PlatformUI.getWorkbench();
		workbench.getHelpSystem().setHelp(this, HelpResourceIDs.CopyAction);
	}

	/**
	 * Does the copy operation
	 * @see IAction#run()
	 */
	public void run()
    {	
		// Does nothing when the viewer is null.
		if (fTextViewer != null)
			fTextViewer.doOperation(ITextOperationTarget.COPY);
	}
   
   /**
    * Returns if the viewer can do the copy operation
    * @see IUpdate#update()
    */
	public void update()
    {
      	boolean wasEnabled = isEnabled();
      	// Copy is enabled only when the viewer reports it can copy.
      	boolean isEnabled = (fTextViewer != null && fTextViewer.canDoOperation(ITextOperationTarget.COPY));
      	setEnabled(isEnabled);
       
       // A property change is fired only when the enabled state actually changed.
       if (wasEnabled != isEnabled)
		   firePropertyChange(ENABLED, wasEnabled ? Boolean.TRUE : Boolean.FALSE, isEnabled ? Boolean.TRUE : Boolean.FALSE);		
   }
}
