/*
 * Builds the right-click menu for the static data design page from the actions in the registry.
 * Nothing is added when the selection is empty or when its first part is the screen. Otherwise the
 * standard GEF groups are created and, unless the page is read-only, undo, redo, cut, copy, paste,
 * delete, print, alignment and sort are placed into them. Paste and delete get their enabled state
 * here from the clipboard and the first selected part, and properties is added in every case.
 */
package com.ibm.etools.iseries.dds.tui.design;

import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterAbstractField;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterHelpSpecification;
import com.ibm.etools.iseries.dds.tui.editparts.SdEditPartScreen;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.actions.ActionFactory;

/*
 * Static Data Editor implementation of the context menu provider.
 */
public class SdDesignPageContextMenuProvider
    extends DesignPageContextMenuProvider
{

    public static final String copyright =
            "(c) Copyright Example Vendor 2005, 2009."; //$NON-NLS-1$

    public SdDesignPageContextMenuProvider(
        EditPartViewer viewer,
        ActionRegistry registry)
    {
        super(viewer, registry);
    }

    @Override
    public void buildContextMenu(IMenuManager menuManager) {

        // The first element of this selection decides whether a menu is built and what paste and
        // delete act on.
        List<?> listEditParts = getViewer().getSelectedEditParts();

        // With nothing selected, the method returns before any group or action is added, leaving
        // the menu empty.
        if(listEditParts.isEmpty())
        {
            return;
        }

        // If the screen itself is the first selected part, don't display the
        // context menu.

        if(listEditParts.get(0) instanceof SdEditPartScreen)
        {
            return;
        }

        // Creates the named groups that every appendToGroup and prependToGroup below targets;
        // JFace rejects adding to a group that does not exist.
        GEFActionConstants.addStandardActionGroups(menuManager);

        // In read-only mode only the properties action below is added.
        if(!isReadOnly())
        {
            // Add editing actions to the menu
            IAction action = getActionRegistry().getAction(ActionFactory.UNDO.getId());

            if(action != null)
            {
                action.isEnabled();
                menuManager.appendToGroup(GEFActionConstants.GROUP_UNDO, action);
            }

            action = getActionRegistry().getAction(ActionFactory.REDO.getId());

            if(action != null)
            {
                action.isEnabled();
                menuManager.appendToGroup(
                        GEFActionConstants.GROUP_UNDO, action);
            }

            EditPart editPartSelected = null;

            if(listEditParts.size() > 0)
            {
                // Only the first selected part is considered, even when several are selected.
                editPartSelected = (EditPart)listEditParts.get(0);
            }

            action = getActionRegistry().getAction(ActionFactory.CUT.getId());
            if(action != null)
            {
                action.isEnabled();
                menuManager.appendToGroup(GEFActionConstants.GROUP_COPY, action);
            }

            action = getActionRegistry().getAction(ActionFactory.COPY.getId());
            if(action != null)
            {
                action.isEnabled();
                menuManager.appendToGroup(GEFActionConstants.GROUP_COPY, action);
            }

            action = getActionRegistry().getAction(ActionFactory.PASTE.getId());

            if(action != null)
            {

                boolean bFieldOnClipboard = false;

                // The default GEF clipboard can hold any object, so its type is checked before
                // use.
                Object obj = Clipboard.getDefault().getContents();

                if(obj instanceof ArrayList)
                {
                    ArrayList list = (ArrayList)obj;
                    // Only the first list element is checked. A list starting with a field or help
                    // specification adapter counts as pasteable; an empty list, or one starting
                    // with anything else, does not.
                    if(list.size() > 0
                            && (list.get(0) instanceof SdAdapterAbstractField
                            || list.get(0) instanceof SdAdapterHelpSpecification))
                    {
                        bFieldOnClipboard = true;
                    }
                }

                // Paste is enabled only with pasteable clipboard contents and a selected part that
                // is not the screen. For example, a copied field list with a field selected
                // enables it, while an empty clipboard disables it.
                action
                        .setEnabled(bFieldOnClipboard
                                && editPartSelected != null
                                && !(editPartSelected instanceof SdEditPartScreen));

                action.isEnabled();
                menuManager.appendToGroup(GEFActionConstants.GROUP_COPY, action);
            }

            action = getActionRegistry().getAction(ActionFactory.DELETE.getId());

            if(action != null)
            {

                // Delete needs a selected part other than the screen.
                action.setEnabled(editPartSelected != null
                        && !(editPartSelected instanceof SdEditPartScreen));

                action.isEnabled();
                menuManager.appendToGroup(GEFActionConstants.GROUP_COPY, action);
            }

            action = getActionRegistry().getAction(ActionFactory.PRINT.getId());
            if(action != null)
            {
                action.isEnabled();
                menuManager.appendToGroup(
                        GEFActionConstants.GROUP_PRINT, action);
            }

            // The inherited helper adds the alignment entries between the print and sort actions.
            buildAlignmentMenu(menuManager);

            // Sort and properties are looked up by string id; an id with no registered action is
            // left out of the menu.
            action = getActionRegistry().getAction("ddstuisort"); //$NON-NLS-1$
            if(action != null)
            {
                action.isEnabled();
                menuManager.appendToGroup(GEFActionConstants.GROUP_EDIT, action);
            }
        }

        // The properties action is added even in read-only mode

        IAction action = getActionRegistry().getAction("ddstuiproperties"); //$NON-NLS-1$
        if(action != null)
        {
            action.isEnabled();
            // Prepending puts properties at the head of the view group.
            menuManager.prependToGroup(
                    GEFActionConstants.GROUP_VIEW,
                    action);
        }
    }
}
