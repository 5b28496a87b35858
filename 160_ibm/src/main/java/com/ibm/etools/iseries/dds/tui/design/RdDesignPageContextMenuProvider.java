/*
 * Builds the right-click menu for the report designer's viewer from the current selection. When
 * nothing is selected it adds nothing. Otherwise it installs the standard GEF action groups.
 * Editable designers then get undo and redo, cut, copy, paste and delete (enabled by the kind of
 * the first selected edit part), print and sort. A properties entry is added whenever the registry
 * has one.
 */
package com.ibm.etools.iseries.dds.tui.design;

import com.ibm.etools.iseries.dds.tui.adapters.RdAdapterAbstractField;
import com.ibm.etools.iseries.dds.tui.editparts.RdEditPartField;
import com.ibm.etools.iseries.dds.tui.editparts.RdEditPartReport;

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

public class RdDesignPageContextMenuProvider 
extends DesignPageContextMenuProvider {

  public static final String copyright =
    "(c) Copyright Example Corporation 2005, 2009."; //$NON-NLS-1$

    /**
* Create this report designer's context menu provider.
*/
  public RdDesignPageContextMenuProvider(EditPartViewer viewer,
                                             ActionRegistry actionRegistry) {
    super(viewer, actionRegistry);
  }


  /*
   * Build the context menu based on the current context.
   *
   * @param iMenuManager IMenuManager menu manager to add actions of interest.
   */
  public void
  buildContextMenu(
    IMenuManager iMenuManager) {

    List listEditParts = getViewer().getSelectedEditParts();
    // An empty selection leaves the menu with no items at all, not even properties or the standard
    // groups.
    if (listEditParts.isEmpty()) {
      return;
    }

    // Make use of the standard action groups.
    GEFActionConstants.addStandardActionGroups(iMenuManager);

    // Add undo redo and any other standard actions
    if (! isReadOnly()) {
      // Undo
      IAction action = getActionRegistry().getAction(ActionFactory.UNDO.getId());
      if (action != null) {
        action.isEnabled();
        iMenuManager.appendToGroup(GEFActionConstants.GROUP_UNDO, action);
      }

      // Redo
      action = getActionRegistry().getAction(ActionFactory.REDO.getId());
      if (action != null) {
        action.isEnabled();
        iMenuManager.appendToGroup(GEFActionConstants.GROUP_UNDO, action);
      }

      // Cut, copy ...
      // only allow copy, cut and paste of fields, not records, etc
      EditPart editPartSelected = null;
      if (listEditParts.size() > 0) {
        // Only the first selected edit part decides enablement below, so a mixed selection is
        // judged by whichever part heads the viewer's selection list.
        editPartSelected = (EditPart)listEditParts.get(0);
      }
      action = getActionRegistry().getAction(ActionFactory.CUT.getId());
      if (action != null) {
        // Cut and copy are enabled only when that first part is a field, so selecting a record or
        // the report shows them greyed out rather than hidden.
        action.setEnabled(editPartSelected instanceof RdEditPartField);
        action.isEnabled();
        iMenuManager.appendToGroup(GEFActionConstants.GROUP_COPY, action);
      }
      action = getActionRegistry().getAction(ActionFactory.COPY.getId());
      if (action != null) {
        action.setEnabled(editPartSelected instanceof RdEditPartField);
        action.isEnabled();
        iMenuManager.appendToGroup(GEFActionConstants.GROUP_COPY, action);
      }
      action = getActionRegistry().getAction(ActionFactory.PASTE.getId());
      if (action != null) {
        boolean bFieldOnClipboard = false;
        // Paste needs two things. The clipboard must hold an ArrayList whose first element is a
        // report field adapter. The selection must be anything other than the report. For example,
        // an empty list on the clipboard leaves paste disabled even with a record selected.
        Object objClipboard = Clipboard.getDefault().getContents();
        if (objClipboard instanceof ArrayList) {
          ArrayList arrayList = (ArrayList)objClipboard;
          if (arrayList.size() > 0  &&  arrayList.get(0) instanceof RdAdapterAbstractField) {
            bFieldOnClipboard = true;
          }
        }
        action.setEnabled(bFieldOnClipboard  &&  editPartSelected != null  &&  ! (editPartSelected instanceof RdEditPartReport));
        action.isEnabled();
        iMenuManager.appendToGroup(GEFActionConstants.GROUP_COPY, action);
      }
      action = getActionRegistry().getAction(ActionFactory.DELETE.getId());
      if (action != null) {
        // Delete is enabled for any selected record or field but never for the report itself.
        action.setEnabled(editPartSelected != null  &&  ! (editPartSelected instanceof RdEditPartReport));
        action.isEnabled();
        iMenuManager.appendToGroup(GEFActionConstants.GROUP_COPY, action);
      }

      // Print
      action = getActionRegistry().getAction(ActionFactory.PRINT.getId());
      if (action != null) {
        action.isEnabled();
        // The report assembly can't be printed
        if (editPartSelected != null  &&  ! (editPartSelected instanceof RdEditPartReport)) {
          // Unlike the edit actions, print is left out of the menu entirely rather than added in a
          // disabled state.
          iMenuManager.appendToGroup(GEFActionConstants.GROUP_PRINT, action);
        }
      }

      // Editing features.
      action = getActionRegistry().getAction("ddstuisort"); //$NON-NLS-1$
      if (action != null) {
        action.isEnabled();
        iMenuManager.appendToGroup(GEFActionConstants.GROUP_EDIT, action);
      }
    }

    // Properties
    IAction action
      = getActionRegistry().getAction("ddstuiproperties");  //$NON-NLS-1$
    // This sits outside the read-only check, so read-only designers still offer properties, placed
    // at the front of the view group.
    if (action != null) {
      action.isEnabled();
      iMenuManager.prependToGroup(GEFActionConstants.GROUP_VIEW, action);
    }

  }
 
}
