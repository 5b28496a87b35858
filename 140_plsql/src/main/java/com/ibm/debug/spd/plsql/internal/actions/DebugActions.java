package com.ibm.debug.spd.plsql.internal.actions;

import com.ibm.datatools.project.dev.routines.nodes.SPNode;
import com.ibm.datatools.project.internal.core.ProjectExplorerViewer;
import com.ibm.datatools.routines.RoutinesPlugin;
import com.ibm.debug.spd.plsql.internal.core.SPDMessages;

import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.navigator.ICommonMenuConstants;

/**
 * Adds the PL/SQL debug action to the Project Explorer context menu, tracking the selection from
 * both the menu context and the view's selection provider.
 */
public class DebugActions 
extends CommonActionProvider
implements ISelectionChangedListener {
	
	/**
	 * Holds the selection only when its first tree element is a PL/SQL routine node; while null,
	 * fillContextMenu adds nothing.
	 */
	private IStructuredSelection selection;
	
	private RoutineDebugAction debugActionPLSQL;
	
	private ISelectionProvider selectionProvider;
	
	public void selectionChanged(SelectionChangedEvent event) 
	{
		setSelection(event.getSelection());
	}
	
	/**
	 * Stops listening to the selection provider
	 */
	public void dispose() 
	{
		if (selectionProvider != null)
		{
			selectionProvider.removeSelectionChangedListener(this);
			// Cleared so a second dispose does not try to remove the listener again.
			selectionProvider = null;
		}
	}

	/**
	 * Create and add to the ActionContribution the Debug option
	 * @param aMenu - the context menu
	 */
	public void fillContextMenu(IMenuManager aMenu) 
	{
		if (selection != null)
		{
			// Refresh the action's enablement from the current selection before it is shown.
			debugActionPLSQL.selectionChanged(selection);
			aMenu.appendToGroup(ICommonMenuConstants.GROUP_BUILD, debugActionPLSQL);
		}
	}

    public void fillActionBars(IActionBars theActionBars) 
    {
    }
	
	public void init(ICommonActionExtensionSite aConfig) 
	{
		// Actions and the selection listener are set up only for the Project Explorer viewer.
		if (aConfig.getStructuredViewer() instanceof ProjectExplorerViewer)
		{
			makeActions();
			selectionProvider = aConfig.getViewSite().getSelectionProvider();
			selectionProvider.addSelectionChangedListener(this);
		}
	}

	/**
     * Create all actions used in the ActionContribution items
     */
	private void makeActions() 
	{
		// Get hold of this so we can get image descriptors.
		ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
		
		//Create an action called "debug" for PL/SQL 
		debugActionPLSQL = new RoutineDebugAction(SPDMessages.DEBUG_MENU);
		debugActionPLSQL.setDisabledImageDescriptor( 
			images.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE_DISABLED));
		debugActionPLSQL.setImageDescriptor(RoutinesPlugin.getDefault().getImageDescriptor("debug"));  //$NON-NLS-1$
	}   
	
	public void setContext(ActionContext context) 
	{
		// Base class stores the context first; the selection is then filtered as for view events.
		super.setContext(context);
		setSelection(context.getSelection());
	}
	private void setSelection(ISelection aSelection) 
	{
		// A non-tree selection keeps the previous value; a first element that is not a routine
		// node clears it.
		if (aSelection instanceof TreeSelection)
		{
			TreeSelection tree = (TreeSelection) aSelection;
			Object obj = tree.getFirstElement();
			if (obj instanceof SPNode)
			{
				Routine routine = ((SPNode)obj).getRoutine();
				String lang = routine.getLanguage();
				
				// Case-insensitive; a null language gives false, so the selection is cleared.
				if ("PL/SQL".equalsIgnoreCase(lang))  //$NON-NLS-1$
					selection = (IStructuredSelection) aSelection;
				else
					selection = null;	
			}
			else
				selection = null;
		}
	}
	
	
}
