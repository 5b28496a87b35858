package com.ibm.debug.spd.oracle.internal.actions;

import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.oracle.catalog.OracleCatalogPackage;
import com.ibm.datatools.project.dev.plsql.nodes.PLSQLPackageNode;
import com.ibm.datatools.project.dev.util.ProjectHelper;
import com.ibm.datatools.project.internal.core.ProjectExplorerViewer;
import com.ibm.db.models.db2.luw.PLSQLPackage;
import com.ibm.db.models.oracle.OraclePackage;
import com.ibm.debug.spd.internal.core.SPDMessages;
import com.ibm.debug.spd.oracle.internal.core.StoredProcedureDebugger;

import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.datatools.connectivity.IConnectionProfile;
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

/**
 * Registers the debug action for PL/SQL package elements found in the project explorer.
 * 
 * @see #fillContextMenu(IMenuManager)
 * 
 */

public class PLSQLPackageDebugActionProvider extends CommonActionProvider implements ISelectionChangedListener
{
	protected IStructuredSelection selection;
	protected SelectionChangedEvent event;
	
	protected PLSQLPackageDebugAction fDebugPLSQLPackageAction;
	
	protected ISelectionProvider selectionProvider;
	
	private boolean fIsObjFormDSE = false;
	

	/**
	 * The provider's selection is updated first. Then the event is forwarded, because the action
	 * tracks selection only through this provider.
	 */
	public void selectionChanged(SelectionChangedEvent event)
	{
	    this.event = event;
	    setSelection(event.getSelection());
	    fDebugPLSQLPackageAction.selectionChanged(event);
	}

	public void dispose()
	{	
		if (selectionProvider!=null)
		{	
			 selectionProvider.removeSelectionChangedListener(this);
			 selectionProvider=null;
		}
	}

	public void fillContextMenu(IMenuManager aMenu)
	{
		// A non-null selection means setSelection accepted an Oracle-connected package node or a
		// catalog package.
		if (selection != null )
		{
		    
		    // Re-reads the provider's current selection, which overwrites the selection field. It
		    // may return null even when the field was set.
		    OraclePackage pkg = getOraclePackage(); 
		    
		    if (pkg != null)
		    {
			    // Refreshes enablement right before adding, since whether the package is built or
			    // marked for debug may have changed since the last selection.
			    fDebugPLSQLPackageAction.updateOraclePackage(pkg);
			    
			    // Catalog packages get the action in the open group. Project packages get it in
			    // the build group.
			    if (fIsObjFormDSE) 
			    {
			        	// Add the debug menu item to the open group on catalog objects.
		    	    	aMenu.appendToGroup("group.open", fDebugPLSQLPackageAction);  // $NON-NLS-1$		    	
			    } else
			    {
		    	    aMenu.appendToGroup("group.build", fDebugPLSQLPackageAction); //$NON-NLS-1$
			    }	
			}
		}
	}
    public void fillActionBars(IActionBars theActionBars) {
		// Nothing for us here 
	}
	public void init(ICommonActionExtensionSite aConfig)
	{
	    if ((aConfig.getStructuredViewer() instanceof ProjectExplorerViewer) || (aConfig.getStructuredViewer() instanceof CommonViewer))	    {
			// makeActions runs before selectionProvider is assigned, so the action is built with a
			// null provider and its dispose detaches nothing. This provider does the listening.
			makeActions();
			selectionProvider=aConfig.getViewSite().getSelectionProvider();
			selectionProvider.addSelectionChangedListener(this);
		}
	}

	private void makeActions()
	{
		ISharedImages images= PlatformUI.getWorkbench().getSharedImages();
  
		fDebugPLSQLPackageAction = new PLSQLPackageDebugAction(SPDMessages.DEBUG_MENU, selectionProvider);// $NON-NLS-1$
		fDebugPLSQLPackageAction.setDisabledImageDescriptor(images.getImageDescriptor("IMG_TOOL_PASTE_DISABLED"));// $NON-NLS-1$
		
		fDebugPLSQLPackageAction.setImageDescriptor(StoredProcedureDebugger.getDefault().getImageDescriptor("debug"));  // $NON-NLS-1$
	}

	public void setContext(ActionContext context)
	{
		super.setContext(context); 
		setSelection(context.getSelection());
	}
	
	private void setSelection(ISelection aSelection)
	{
		// Null unless the first element qualifies below. A selection that is not a TreeSelection
		// never shows the action.
		selection = null;
		if (aSelection instanceof TreeSelection)
		{
			TreeSelection tree = (TreeSelection) aSelection;
			Object obj = tree.getFirstElement();

			if(obj instanceof PLSQLPackageNode)
			{
			    
			    OraclePackage pkg = ((PLSQLPackageNode) obj).getPackage();
				if (pkg != null)
				{
				    	IProject project=ProjectHelper.getProject(pkg);
					IConnectionProfile profile=ProjectHelper.getConnectionProfile(project);
					// The version is resolved from the connection profile of the package's
					// project.
					DB2Version dbVersion = DB2Version.getSharedInstance(profile);
					if (dbVersion.isOracle())
					{
					    	// Only offer debugging for packages of Oracle connections
					    	selection = (IStructuredSelection) aSelection;
						fIsObjFormDSE= false;
					}
					else
				    	{
					    	selection = null;
				    	}
				}
				else
				{
					selection = null;
				}
			}
			else if(obj instanceof OracleCatalogPackage)
			{
				// Catalog packages are accepted without a connection-type check.
				selection = (IStructuredSelection) aSelection;
				fIsObjFormDSE= true;
			}	
		}
	}
	
	/**
	 * Returns the first package found anywhere in the provider's selection, from either a package
	 * node or an Oracle package. Returns null when none is found or iteration throws; the
	 * exception is logged.
	 */
	private OraclePackage getOraclePackage() {
		
		
	    	//this method is called in fillContextMenu to get a package to enable/disable some actions in the context menu
	    	//this could be called even if the event is in different menu
	    	
		OraclePackage selItem = null;
		// Get the current selection from the selection provider
		if (selectionProvider != null)
		{
			selection = (IStructuredSelection) selectionProvider.getSelection();	
		}

		if (selection != null)
		{
			// Get the selected resources iterator so we can examine the content
			// of selection looking to see if any of the items are to be worked
			// on.
			try
			{
				Iterator resources = selection.iterator();
				// Iterate over all display objects in this selection, but
				// settle on the first package found.
				while (resources.hasNext() && selItem == null)
				{
					Object obj = resources.next();
					if (obj instanceof PLSQLPackageNode)
					    selItem = ((PLSQLPackageNode) obj).getPackage();
					else if(obj instanceof OraclePackage){
					    selItem = (OraclePackage) obj;
					}
				}
			}
			catch (Exception e)
			{
				StoredProcedureDebugger.getDefault().writeLog(4, 0, e.getMessage(), e);
			}
		}
		return selItem;
	}
	
	private PLSQLPackage getPLSQLPackage() {
		
		PLSQLPackage selItem = null;
		// Get the current selection from the selection provider
		if (selectionProvider != null)
		{
			selection = (IStructuredSelection) selectionProvider.getSelection();	
		}

		if (selection != null)
		{
			// Get the selected resources iterator so we can examine the content
			// of selection looking to see if any of the items are to be worked
			// on.
			try
			{
				Iterator resources = selection.iterator();
				// Iterate over all display objects in this selection, but
				// settle on the first package found.
				while (resources.hasNext() && selItem == null)
				{
					Object obj = resources.next();
					if (obj instanceof PLSQLPackage)
					    selItem = (PLSQLPackage) obj;
				}
			}
			catch (Exception e)
			{
				StoredProcedureDebugger.getDefault().writeLog(4, 0, e.getMessage(), e);
			}
		}
		return selItem;
	}
}
