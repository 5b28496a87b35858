/*
 * Adds a debug entry for PL/SQL stored procedures and functions to the context menu of a navigator
 * viewer. init creates a RoutineDebugAction and registers this provider as a selection listener.
 * setSelection keeps a selection whose first element is an SPNode or UDFNode with PL/SQL language,
 * or a bare PL/SQL Routine, which also sets fIsObjFormDSE. When the menu is filled, the kept
 * selection is handed to the action. A bare routine puts the action in the open group, while node
 * elements put it in the build group and attach an adapter.
 */
package com.ibm.debug.spd.plsql.internal.actions;

import com.ibm.datatools.project.dev.routines.inodes.IRoutineNode;
import com.ibm.datatools.project.dev.routines.nodes.SPNode;
import com.ibm.datatools.project.dev.routines.nodes.UDFNode;
import com.ibm.datatools.project.internal.core.ProjectExplorerViewer;
import com.ibm.datatools.routines.core.ui.RoutinesCoreUIPlugin;
import com.ibm.debug.spd.internal.actions.PersistenceCommonActionProvider;
import com.ibm.debug.spd.internal.actions.RoutineDebugAction;
import com.ibm.debug.spd.internal.core.SPDMessages;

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
import org.eclipse.ui.navigator.CommonViewer;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;

/**
 * This class appears on the popup menu for SPDs for debugging PL/SQL routines
 * 
 * @see PersistenceCommonActionProvider
 *
 */
public class PLSQLRoutineDebugActionProvider 
		extends PersistenceCommonActionProvider implements ISelectionChangedListener
{
	/**
	 * Reset to null on every setSelection, so a rejected selection clears the previous one.
	 */
	protected IStructuredSelection selection;
	/**
	 * Created in makeActions, with only a label and no selection provider.
	 */
	protected RoutineDebugAction routineDebugAction;

	protected ISelectionProvider selectionProvider;
	/**
	 * When true (a routine of the Data Source Explorer) the action goes into the open group with no adapter.
	 */
	protected boolean fIsObjFormDSE = false;
	private Routine routine;

	// inherited interface
	public void selectionChanged(SelectionChangedEvent event) 
	{
		// Selection events only refilter here; the action receives the selection later, in
		// fillContextMenu.
		setSelection(event.getSelection());
	}
	
	public void dispose() 
	{
		if (selectionProvider != null) 
		{
			selectionProvider.removeSelectionChangedListener(this);
			selectionProvider = null;
		}
	}
	
	public void fillContextMenu(IMenuManager aMenu) 
	{
		if (selection != null)
		{
			// The action is updated from the filtered selection just before it is added to the
			// menu.
			routineDebugAction.selectionChanged(selection);
			
			if (fIsObjFormDSE)
				aMenu.appendToGroup("group.open", routineDebugAction);	 //$NON-NLS-1$
			else
			{
				// Node selections go in the build group; the adapter below is attached only when
				// the first element is an IRoutineNode.
				aMenu.appendToGroup("group.build", routineDebugAction);	 //$NON-NLS-1$
				
				if (selection.getFirstElement() instanceof IRoutineNode) {
					Routine r = ((IRoutineNode)selection.getFirstElement()).getRoutine();
					addAdapterToRoutine(r);
				}
			}
		}
	}

	public void fillActionBars(IActionBars theActionBars) 
	{
	}

	public void init(ICommonActionExtensionSite aConfig) 
	{
		// For any other viewer type no action is created and no listener is registered.
		if ((aConfig.getStructuredViewer() instanceof ProjectExplorerViewer ||
				(aConfig.getStructuredViewer() instanceof CommonViewer )))		
		{
			makeActions();	
			selectionProvider = aConfig.getViewSite().getSelectionProvider();
			selectionProvider.addSelectionChangedListener(this);
		}
	}
	
	/**
	 * Create actions
	 */
	private void makeActions()
	{
		ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
		routineDebugAction = new RoutineDebugAction(SPDMessages.DEBUG_MENU);
		routineDebugAction.setDisabledImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE_DISABLED));
		routineDebugAction.setImageDescriptor(RoutinesCoreUIPlugin.getDefault().getImageDescriptor("debug")); //$NON-NLS-1$
	}
	
	public void setContext(ActionContext context)
	{
		super.setContext(context);
		setSelection(context.getSelection());
	}
	
	/**
	 * Keeps the selection only if it is a PL/SQL stored procedure or function (node or explorer routine).
	 */
	private void setSelection(ISelection aSelection)
	{
		// Both fields are reset together, so a flag left by an earlier selection cannot carry over
		// to this one.
		selection = null;
		fIsObjFormDSE = false;

		if (aSelection instanceof TreeSelection) 
		{
			TreeSelection tree = (TreeSelection) aSelection;

			Object obj = tree.getFirstElement();
			// SPNode and UDFNode both supply a routine whose language is checked the same way,
			// ignoring case.
			if (obj instanceof SPNode  || obj instanceof UDFNode )
			{
				Routine routine=null;
				if(obj instanceof SPNode)
					routine = ((SPNode)obj).getRoutine();
				else
					routine = ((UDFNode)obj).getRoutine();
				String lang = routine.getLanguage();
				
				// ignore if it's not PL/SQL
				if ("PL/SQL".equalsIgnoreCase(lang)) //$NON-NLS-1$
				{
					selection = (IStructuredSelection)aSelection;
				}
				else
					selection = null;
			}
			else if (obj instanceof Routine && "PL/SQL".equalsIgnoreCase(((Routine) obj).getLanguage())) //$NON-NLS-1$
			{
				// a routine of the Data Source Explorer
				fIsObjFormDSE = true;
				// A bare PL/SQL Routine is kept with the flag set, so fillContextMenu uses the
				// open group and attaches no adapter.
				selection = (IStructuredSelection)aSelection;
			}
		}
	}
			
	
}
