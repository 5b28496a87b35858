package com.ibm.etools.iseries.dds.tui.actions;

import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterRecord;
import com.ibm.etools.iseries.dds.tui.design.SdDesignPage;
import com.ibm.etools.iseries.dds.tui.editor.SdEditor;
import com.ibm.etools.tui.models.ITuiElement;
import com.ibm.etools.tui.models.adapters.AbstractTuiAdapter;
import com.ibm.etools.tui.ui.actions.TuiDeleteAction;
import com.ibm.etools.tui.ui.commands.DeleteCommand;
import com.ibm.etools.tui.ui.editors.pages.TuiDesignPage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * This class modifies the base class TuiDeleteAction from the parent plug-in
 * to provide DDS-specific functionality.
 */
public class DesignerActionDelete extends TuiDeleteAction
{
    public static final String copyright = "(c) Copyright Example Vendor 2005, 2009."; //$NON-NLS-1$

    protected SdEditor _editor = null;

    /**
     * Construct a new DesignerActionDelete instance.
     *
     * @param part the workbench part referencing this action
     * @param editor the editor the action works on
     */
    public DesignerActionDelete(IWorkbenchPart part, SdEditor editor)
    {
        super(part);
        _editor = editor;        
    }
    
    /**
     * Creates a compound command that deletes the given edit parts or adapters.
     * @param editparts the edit parts or adapters to delete
     * @return the delete command
     */
    public Command createDeleteCommand(List editparts)
    {
        // Only the first element is checked; if it is not an EditPart, the list is rebuilt from
        // the current selection and the argument's contents are ignored.
        if (! editparts.isEmpty()) 
        {
	    if ( !(editparts.get(0) instanceof EditPart)) 
	    {
		editparts = getEditParts(getSelectedObjects());
	    }
        }
        
        // One REQ_DELETE request is shared by every edit part, and parts that return a null
        // command are skipped.
        GroupRequest deleteReq = new GroupRequest( RequestConstants.REQ_DELETE  );
        // The compound command can end up empty when no object yields a command.
        CompoundCommand compoundCmd = new CompoundCommand("Delete");

        for (int i=0; i< editparts .size(); i++ )
	{
            Object part = editparts.get(i);

            if (part instanceof EditPart)
            {
		EditPart object = (EditPart)editparts.get( i );
        	Command cmd = object.getCommand( deleteReq );

        	if (  cmd != null )
        	{
        	    compoundCmd.add(cmd);
        	}
            }
            else if (part instanceof AbstractTuiAdapter)
            {
        	// Adapters have no edit part to ask, so a DeleteCommand is built directly; the casts
        	// require both the adapter and its parent to be ITuiElement instances.
        	AbstractTuiAdapter element = (AbstractTuiAdapter)part;
                ITuiElement parent = (ITuiElement)element.getParent();
                DeleteCommand command = new DeleteCommand();
                command.setChild((ITuiElement)element);
                command.setParent(parent);
                compoundCmd.add(command);
            }
        }
	return compoundCmd;
    }
    
    /**
     * Adds the edit parts of the partner records of any selected subfile
     * or subfile control records to the list.
     */
    protected void ensureSubfilePairs(List listObjects)
    {   
        // Subfiles and subfile controls are kept apart so each group can be matched to its partner
        // kind below.
        Vector vectorSubfiles = new Vector();
        Vector vectorControls = new Vector();
        
        Iterator iterObjects = listObjects.iterator();
        
        while (iterObjects.hasNext())
        {
            Object obj = iterObjects.next();
            
            // Objects that are not edit parts, or whose model is not a record adapter, are
            // ignored.
            if (!(obj instanceof EditPart))
            {
                continue;
            }
            
        	EditPart editPart = (EditPart)obj;
        
        	Object objModel = editPart.getModel();
        	
        	if (!(objModel instanceof SdAdapterRecord))
        	{
        	    continue;    
        	}
        	
        	SdAdapterRecord recordAdapter = (SdAdapterRecord)objModel;
        	
        	if (recordAdapter.isSubfile())
        	{
        		vectorSubfiles.add(recordAdapter);
        	} else if (recordAdapter.isSubfileControl()) {
        		vectorControls.add(recordAdapter);
        	}
        }
        
        // Are there any records to check?
        if (vectorSubfiles.isEmpty() && vectorControls.isEmpty())
        {
            return;
        }

        // A partner may already be in the list, for example when a subfile and its control are
        // both selected; the contains check below keeps it from being added twice.
        Vector vectorSpouses = new Vector();
        
        // Find the subfile of each subfile control
        for (int i=0; i<vectorControls.size(); i++)
        {
         	SdAdapterRecord adapterControl = (SdAdapterRecord)vectorControls.elementAt(i);
         	SdAdapterRecord adapterSubfile = adapterControl.getSubfileForSubfileControl();
         	
         	if (adapterSubfile != null)
         	{
         		vectorSpouses.add(adapterSubfile);
         	}
        }
        
        // Find the subfile control of each subfile
        for (int i=0; i<vectorSubfiles.size(); i++)
        {
         	SdAdapterRecord adapterSubfile = (SdAdapterRecord)vectorSubfiles.elementAt(i);
         	SdAdapterRecord adapterControl = adapterSubfile.getSubfileControlForSubfile();
         	
         	if (adapterControl != null)
         	{
         		vectorSpouses.add(adapterControl);
         	}
        }
        
        // This cast requires the workbench part to be a TuiDesignPage.
        Map registry = ((TuiDesignPage)this.getWorkbenchPart()).getViewer().getEditPartRegistry();
        EditPart editPart = null;
        
        for (int i=0; i<vectorSpouses.size(); i++)
        {
            SdAdapterRecord adapter = (SdAdapterRecord)vectorSpouses.elementAt(i);
            editPart = getEditPartForAdapter(adapter, registry);
            
            // A partner record with no registered edit part is not added.
            if (editPart != null)
            {
            	if (!listObjects.contains(editPart))
                {
            		listObjects.add(editPart);
                }
            }
        }
    }
    
    /**
     * Returns the registered edit part for the adapter's model, or null if there is none.
     */
    protected EditPart getEditPartForAdapter(SdAdapterRecord adapter, Map registryEditParts)
    {
        // The registry is keyed by the underlying model object, not by the adapter.
        Object obj = registryEditParts.get(adapter.getModel());
        
        if (obj instanceof EditPart)
        {
            return (EditPart)obj;
        }
        
        else
        {
            return null;
        }
    }
    
	
	/**
	 * Returns the selection unchanged as soon as an AbstractTuiAdapter is met, and an empty list
	 * when the workbench part is not a TuiDesignPage. Otherwise it returns only the objects the
	 * registry maps to edit parts.
	 */
	private List getEditParts(List sel) 
	{		
		List editParts = new ArrayList();
		Map registry = null;
		if (getWorkbenchPart() instanceof TuiDesignPage) 
		{
			registry = ((TuiDesignPage)getWorkbenchPart()).getViewer().getEditPartRegistry();
			Iterator it = sel.iterator();
			while (it.hasNext()) 
			{
				Object next = it.next();
				if (next instanceof EditPart)
				{
					EditPart ep = (EditPart) registry.get(next);
					if (ep != null) editParts.add(ep);
				} 
				else if (next instanceof AbstractTuiAdapter)
				{
					return sel;
				}
			}
		} 
		return editParts;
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

    /**
     *@see org.eclipse.gef.ui.actions.EditorPartAction#run()
     */
    public void run()
    {
    	// Notify editor that an action is starting
    	_editor.modelActionStarting();
    	
    	// The finally block ends the model action even if building or executing the delete command
    	// throws.
    	try
    	{
            // get the objects that are currently selected
            List listSelectedObjects = this.getSelectedObjects();

            // Work on a copy, since ensureSubfilePairs() adds to the list.
            ArrayList listSelected = new ArrayList(listSelectedObjects);
            // Subfiles and subfile controls are deleted together.
            ensureSubfilePairs(listSelected);

            // create a delete command
            Command deleteCmd = createDeleteCommand(listSelected);

            // execute the delete command
            this.execute(deleteCmd);
    	}
        finally
        {
        	// Notify editor that action has ended
        	_editor.modelActionEnded();
        }
    }
}
