/*
 * Adds a debug entry to navigator context menus for Oracle stored procedures and functions,
 * whether they are picked from a database catalog or from a PL/SQL project node. init creates the
 * one OracleRoutineDebugAction and registers this provider with the view's selection provider.
 * Both selection events and setContext feed setSelection, which keeps the selection only for
 * supported routine kinds and languages and records which menu group to use. fillContextMenu then
 * passes the kept selection to the action and appends it, so setSelection must run before the menu
 * is filled.
 */
package com.ibm.debug.spd.oracle.internal.actions;

import com.ibm.datatools.oracle.catalog.OracleCatalogFunction;
import com.ibm.datatools.oracle.catalog.OracleCatalogProcedure;
import com.ibm.datatools.project.dev.plsql.oracle.nodes.PLSQLFunctionNode;
import com.ibm.datatools.project.dev.plsql.oracle.nodes.PLSQLProcedureNode;
import com.ibm.datatools.project.internal.core.ProjectExplorerViewer;
import com.ibm.db.models.db2.DB2Function;
import com.ibm.debug.spd.internal.core.SPDMessages;
import com.ibm.debug.spd.oracle.internal.core.StoredProcedureDebugger;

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
import org.eclipse.ui.navigator.CommonViewer;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;

public class OracleRoutineDebugActionProvider extends CommonActionProvider implements ISelectionChangedListener
{
	/**
	 * Null unless the first selected element is a routine that passes setSelection's checks; while
	 * it is null, fillContextMenu adds nothing.
	 */
	protected IStructuredSelection selection;
	protected OracleRoutineDebugAction routineDebugAction;
	protected ISelectionProvider selectionProvider;
	
	    /**
	     * True for catalog objects, which go into group.open; false for project nodes, which go
	     * into group.build.
	     */
	    private boolean fIsObjFormDSE = false;
	    /**
	     * Cleared by setSelection when a function has type "T", and reset to true at the start of
	     * every setSelection call.
	     */
	    private boolean isDebugActionValid =true;

	public void selectionChanged(SelectionChangedEvent event)
	{
	    setSelection(event.getSelection());
	}

	public void dispose()
	{	

		if (selectionProvider!=null)
		{	
			 // Nulling the field after removing the listener makes a second dispose do nothing.
			 selectionProvider.removeSelectionChangedListener(this);
			 selectionProvider=null;
		}
	}

	public void fillContextMenu(IMenuManager aMenu)
	{
		if (selection != null && isDebugActionValid )
		{
			// The action receives the same selection that setSelection accepted, just before the
			// action is added to the menu.
			routineDebugAction.selectionChanged(selection);

			if(fIsObjFormDSE)
			{
				aMenu.appendToGroup("group.open", routineDebugAction);  // $NON-NLS-1$				
			}
			else
			{
				aMenu.appendToGroup("group.build", routineDebugAction);  // $NON-NLS-1$
			}
			

		}
	}
    public void fillActionBars(IActionBars theActionBars) {
		// Nothing for us here 
	}
	public void init(ICommonActionExtensionSite aConfig)
	{
	    // Only these viewer types get the action and the listener; for any other viewer,
	    // routineDebugAction and selectionProvider stay null.
	    if ((aConfig.getStructuredViewer() instanceof ProjectExplorerViewer) || (aConfig.getStructuredViewer() instanceof CommonViewer))
	    {
			makeActions();
			selectionProvider=aConfig.getViewSite().getSelectionProvider();
			selectionProvider.addSelectionChangedListener(this);
		}
	}

	private void makeActions()
	{
		ISharedImages images= PlatformUI.getWorkbench().getSharedImages();
        
		routineDebugAction = new OracleRoutineDebugAction(SPDMessages.DEBUG_MENU);// $NON-NLS-1$
		// The disabled state reuses a shared workbench image, while the enabled icon comes from
		// this plugin's "debug" image.
		routineDebugAction.setDisabledImageDescriptor(images.getImageDescriptor("IMG_TOOL_PASTE_DISABLED"));// $NON-NLS-1$
		
		routineDebugAction.setImageDescriptor(StoredProcedureDebugger.getDefault().getImageDescriptor("debug"));  // $NON-NLS-1$
	}

	public void setContext(ActionContext context)
	{
		// super runs first so the navigator context is stored before the selection is recomputed
		// from it.
		super.setContext(context); 
		setSelection(context.getSelection());
	}
	
	private void setSelection(ISelection aSelection)
	{
	    	// Both the flag and the selection start from defaults on each call, so nothing from an
	    	// earlier selection carries over.
	    	isDebugActionValid = true;
	    	
		selection = null;
		
		if (aSelection instanceof TreeSelection)
		{
			TreeSelection tree = (TreeSelection) aSelection;
			// Only the first element decides; for example, a multi-selection that starts with a
			// PL/SQL procedure node is judged as that node alone.
			Object obj = tree.getFirstElement();
			if(obj instanceof OracleCatalogProcedure)
			{
					Routine routine = (Routine) obj;
					String lang= routine.getLanguage();
			    		// A DB2Function of type "T" can still be kept as the selection, but it
			    		// marks the action invalid, so fillContextMenu skips it.
			    		if (obj instanceof DB2Function)
			    		{
			    		    if (((DB2Function)obj).getFunctionType().equals("T"))
			    		        isDebugActionValid = false;
			    		}					
					fIsObjFormDSE= true;
					// Catalog procedures are kept only when their language is SQL, compared
					// without regard to case.
					if("SQL".equalsIgnoreCase(lang))
					    selection = (IStructuredSelection) aSelection;
					else
					   selection = null; 
					
			}
			else if(obj instanceof OracleCatalogFunction) 
			{
			    	Routine routine = (Routine) obj;
			    	String lang= routine.getLanguage();
			    	if (obj instanceof DB2Function)
			    	{
			    	    if (((DB2Function)obj).getFunctionType().equals("T"))
			    	        isDebugActionValid = false;
			    	}
				fIsObjFormDSE= true;
				// Catalog functions are kept only when they report no language at all.
				if (lang == null)
				   selection = (IStructuredSelection) aSelection;
				else
				   selection = null; 
			}
			else if (obj instanceof PLSQLProcedureNode)
			{
			    	Routine routine = ((PLSQLProcedureNode)obj).getPLSQLProcedure();
			    	String lang= routine.getLanguage();
				fIsObjFormDSE= false;
				// Project nodes are kept only when the wrapped routine's language is PL/SQL in any
				// case, for example "pl/sql".
				if("PL/SQL".equalsIgnoreCase(lang))
				    selection = (IStructuredSelection) aSelection;
				else
				   selection = null; 
			}
			else if(obj instanceof PLSQLFunctionNode)
			{
			    	Routine routine = ((PLSQLFunctionNode)obj).getPLSQLFunction();
			    	String lang= routine.getLanguage();
			    	if (obj instanceof DB2Function)
			    	{
			    	    if (((DB2Function)obj).getFunctionType().equals("T"))
			    	        isDebugActionValid = false;
			    	}
				fIsObjFormDSE= false;
				if("PL/SQL".equalsIgnoreCase(lang))
				    selection = (IStructuredSelection) aSelection;
				else
				   selection = null; 
			}
		}
	}
}
