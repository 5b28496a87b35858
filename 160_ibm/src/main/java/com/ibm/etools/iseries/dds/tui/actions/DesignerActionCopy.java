package com.ibm.etools.iseries.dds.tui.actions;

import com.ibm.etools.iseries.dds.tui.design.SdDesignPage;
import com.ibm.etools.iseries.dds.tui.editor.SdEditor;
import com.ibm.etools.iseries.dds.tui.editparts.SdEditPartField;
import com.ibm.etools.iseries.dds.tui.editparts.SdEditPartHelpSpecification;
import com.ibm.etools.tui.ui.actions.CopyAction;

import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * This class modifies the base class CopyAction from the parent plug-in
 * to provide DDS-specific functionality.
 *
 */
public class DesignerActionCopy extends CopyAction
{
    public static final String copyright = "(c) Copyright Example Vendor 2005, 2009."; //$NON-NLS-1$

    protected SdEditor _editor = null;

    /**
     * Construct a new DesignerActionCopy instance.
     *
     * @param part the workbench part referencing this action
     * @param editor the editor the action works on
     */
    public DesignerActionCopy(IWorkbenchPart part, SdEditor editor)
    {
        super(part);
        _editor = editor;
    }

    /**
     * Returns <code>true</code> if the selection contains ONLY fields and help specifications.
     *
     * @see org.eclipse.gef.ui.actions.SelectionAction#calculateEnabled()
     */
    protected boolean calculateEnabled()
    {
          // Entry is only valid if all selected objects are fields or help specifications
          List objects = getSelectedObjects();
          // An empty or missing selection disables the action before the base class is consulted.
          if ((objects == null) || objects.isEmpty())
          {
              return false;
          }

          // One selected object of any other kind, such as a record, disables the action for the
          // whole selection.
          for (Iterator iter = objects.iterator(); iter.hasNext();)
          {
              Object object = iter.next();
              if (!(object instanceof SdEditPartField ||
                  object instanceof SdEditPartHelpSpecification)) 
              {
        	  return false;
              }
          }

          // Passing the type check is not enough on its own; the base class can still disable the
          // action.
          return super.calculateEnabled();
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
}
