package com.ibm.debug.pdt.internal.ui.editor;

import com.ibm.debug.pdt.internal.ui.actions.FindNextAction;
import com.ibm.lpex.alef.LpexContextContributor;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Action bar contributor of the debugger editor: adds Find Next to the Edit menu, bound to the
 * active DebuggerEditor. DebuggerEditor.findString() calls updateActions() after each search.
 */
public class DebuggerEditorContextContributor extends LpexContextContributor {

  /** Actions added to the Edit menu */
  FindNextAction            fFindNextAction;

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

    // Without an Edit menu no action is created, and the field stays null. updateActions and
    // setActiveEditor check for that.
    IMenuManager editMenu = menu.findMenuUsingPath("edit"); //$NON-NLS-1$

    if (editMenu != null) {

      // insertAfter throws IllegalArgumentException when no item has the Find id. The action is
      // then simply left out of the menu.
      try {

        // Build menu items...
        fFindNextAction = new FindNextAction();
        String  FIND_ID = ActionFactory.FIND.getId(); 
        editMenu.insertAfter(FIND_ID, fFindNextAction );
        
      } catch (IllegalArgumentException e) {
      }
    }     
  }

  public void updateActions() {
    
    if (fFindNextAction != null) {
      fFindNextAction.update();
    }
  }
	  
  public void setActiveEditor (IEditorPart targetEditor) {
    
    if ( targetEditor instanceof DebuggerEditor
    	 && fFindNextAction != null)
    {

      // The action is retargeted only for a DebuggerEditor. Any other editor leaves it bound
      // to the last one.
      fFindNextAction.setEditor((DebuggerEditor)targetEditor);
    }
    
    super.setActiveEditor (targetEditor);
  }
  
}
