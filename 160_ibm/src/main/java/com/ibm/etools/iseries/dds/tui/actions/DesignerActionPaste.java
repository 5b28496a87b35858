package com.ibm.etools.iseries.dds.tui.actions;

import com.ibm.etools.iseries.dds.tui.design.SdDesignPage;
import com.ibm.etools.iseries.dds.tui.editor.SdEditor;
import com.ibm.etools.tui.ui.actions.PasteAction;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * This class modifies the base class PasteAction from the parent plug-in
 * to provide DDS-specific functionality.
 *
 */
public class DesignerActionPaste extends PasteAction
{
    public static final String copyright = "(c) Copyright Example Vendor 2005, 2009."; //$NON-NLS-1$

    protected SdEditor _editor = null;

    /**
     * Construct a new DesignerActionPaste instance.
     *
     * @param part the workbench part referencing this action
     * @param editor the editor the action works on
     */
    public DesignerActionPaste(IWorkbenchPart part, SdEditor editor)
    {
        super(part);
        _editor = editor;
    }

    /**
     * @see org.eclipse.gef.ui.actions.SelectionAction#getSelection()
     */
    protected ISelection getSelection()
    {
        // A part selected on the design page wins over the workbench part's selection, so the
        // selection then holds exactly that one edit part.
        SdDesignPage designPage = _editor.getPageDesign();

        // see if we have a selected GEF edit part
        EditPart part = designPage.getSelectedEditPart();
        if (part != null)
        {
            return new StructuredSelection(part);
        }

        // no GEF selection, get the WB part selection
        return super.getSelection();
        
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.action.Action#run()
     */
    public void run()
    {
    	// Notify editor that an action is starting
    	_editor.modelActionStarting();
    	
    	// The finally block pairs every modelActionStarting call with modelActionEnded, even when
    	// the paste throws.
    	try
    	{
    		super.run();
    	}
    	finally
    	{
        	// Notify editor that action has ended
    		_editor.modelActionEnded();
    	}
    }
}
