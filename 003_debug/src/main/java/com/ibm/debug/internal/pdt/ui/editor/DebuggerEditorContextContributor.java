/*
 * Adds the debugger's Find Next and Find Function actions to the workbench Edit menu and keeps
 * them bound to the active debugger editor. The actions exist only after contributeToMenu has
 * found the Edit menu, so updateActions and setActiveEditor check both fields for null and skip
 * them until then. Nothing is added to the tool bar.
 */
package com.ibm.debug.internal.pdt.ui.editor;

import com.ibm.debug.internal.pdt.ui.actions.FindFunctionAction;
import com.ibm.debug.internal.pdt.ui.actions.FindNextAction;
import com.ibm.lpex.alef.LpexContextContributor;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionFactory;

public class DebuggerEditorContextContributor extends LpexContextContributor {

  /** Actions added to the Edit menu */
  FindNextAction            fFindNextAction;
  FindFunctionAction        fFindFunctionAction;

  /**
   * Implementation of IEditorActionBarContributor.ToolBarContributor.
   *
   * @param toolBarManager The ToolBarManager furnished by the workbench.
   */
  public void contributeToToolBar(IToolBarManager toolBarManager) {
  }

  /**
   * Implementation of IEditorActionBarContributor.MenuContributor.
   *
   * @param menu The MenuManager furnished by the workbench.
   */
  public void contributeToMenu(IMenuManager menu) {

    // If no Edit menu exists, the actions are never created.
    IMenuManager editMenu = menu.findMenuUsingPath("edit");

    if (editMenu != null) {

      // JFace's insertAfter throws IllegalArgumentException when no item has the given id; the
      // actions are then created but not placed in the menu.
      try {

        // Build menu items...
        fFindNextAction = new FindNextAction();
        fFindFunctionAction = new FindFunctionAction();
        String  FIND_ID = ActionFactory.FIND.getId(); 
        editMenu.insertAfter(FIND_ID, fFindFunctionAction );
        // Each insert goes directly after Find, so this second insert ends up ahead of the first,
        // giving Find, Find Next, Find Function.
        editMenu.insertAfter(FIND_ID, fFindNextAction );
        
      } catch (IllegalArgumentException e) {
      }
    }     
  }

  public void updateActions() {
    
    if (fFindNextAction != null && fFindFunctionAction != null) {
      fFindNextAction.update();
      fFindFunctionAction.update();
    }
  }
	  
  public void setActiveEditor (IEditorPart targetEditor) {
    
    // For any other kind of editor the actions keep the last debugger editor they were given.
    if ( targetEditor instanceof DebuggerEditor
    	 && fFindNextAction != null && fFindFunctionAction != null)
    {

      fFindNextAction.setEditor((DebuggerEditor)targetEditor);
      fFindFunctionAction.setEditor((DebuggerEditor)targetEditor);
    }
    
    super.setActiveEditor (targetEditor);
  }
  
}
