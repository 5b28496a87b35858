/*
 * Adds a debug entry for PL/SQL packages to the context menu of a navigator viewer. init creates
 * one PLSQLPackageDebugAction and registers this provider as a listener on the view site's
 * selection provider. Each selection change or new action context is passed through setSelection,
 * which keeps the selection only for accepted element types. When the menu is filled, an Oracle
 * package found in the selection is given to the action, which goes in the build group, and an
 * adapter is attached to the package. Otherwise the first PLSQLPackage is given to the action,
 * which goes in the open group.
 */
package com.ibm.debug.spd.plsql.internal.actions;

import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.project.dev.plsql.nodes.PLSQLPackageNode;
import com.ibm.datatools.project.dev.routines.nodes.SPNode;
import com.ibm.datatools.project.dev.util.ProjectHelper;
import com.ibm.datatools.project.internal.core.ProjectExplorerViewer;
import com.ibm.datatools.routines.core.ui.RoutinesCoreUIPlugin;
import com.ibm.db.models.db2.luw.PLSQLPackage;
import com.ibm.db.models.oracle.OracleExtendedOption;
import com.ibm.db.models.oracle.OraclePackage;
import com.ibm.debug.spd.internal.actions.PersistenceCommonActionProvider;
import com.ibm.debug.spd.internal.core.SPDMessages;
import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.plsql.Activator;

import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.emf.common.util.EList;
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
 * This class appears on the popup menu for SPDs for debugging PL/SQL packages
 * 
 * @see PersistenceCommonActionProvider
 *
 */
public class PLSQLPackageDebugActionProvider 
		extends PersistenceCommonActionProvider implements ISelectionChangedListener
{
	/**
	 * Filtered selection, or null when the first element is not an accepted type; getOraclePackage
	 * and getPLSQLPackage replace it with the provider's unfiltered current selection.
	 */
	protected IStructuredSelection selection;
	protected SelectionChangedEvent event;
	/**
	 * One action instance is reused for every menu; it exists only after init has run makeActions.
	 */
	protected PLSQLPackageDebugAction fDebugPLSQLPackageAction;
	
	/**
	 * Set by init and cleared by dispose, so it is non-null only while this provider is registered
	 * as a listener.
	 */
	protected ISelectionProvider selectionProvider;

	// inherited interface
	public void selectionChanged(SelectionChangedEvent event) 
	{
		this.event = event;
		// The selection is filtered before the event is forwarded, so fillContextMenu sees the
		// state that matches the action.
		setSelection(event.getSelection());
		fDebugPLSQLPackageAction.selectionChanged(event);
	}
	
	public void dispose() 
	{
		// The null check makes a repeated dispose, or a dispose after an init that matched no
		// viewer, do nothing.
		if (selectionProvider != null) 
		{
			selectionProvider.removeSelectionChangedListener(this);
			selectionProvider = null;
		}
	}
	
	public void fillContextMenu(IMenuManager aMenu) 
	{
		OraclePackage pkg;
		if (selection != null)
		{
			// This call re-reads the provider's selection, so the package is searched in the
			// current selection rather than in the filtered copy.
			pkg = getOraclePackage();
			if (null != pkg)
			{
				fDebugPLSQLPackageAction.updateOraclePackage(pkg);
				aMenu.appendToGroup("group.build", fDebugPLSQLPackageAction);	 //$NON-NLS-1$
				// addAdapterToRoutine registers only when the package has at least one extended
				// option.
				addAdapterToRoutine(pkg);
			}
			else
			{
				// pkg2 is null when no element is a PLSQLPackage, for example an SPNode selection,
				// and it is passed to the action unchanged.
				PLSQLPackage pkg2 = getPLSQLPackage();
				fDebugPLSQLPackageAction.updatePLSQLPackage(pkg2);
				aMenu.appendToGroup("group.open", fDebugPLSQLPackageAction);	 //$NON-NLS-1$
			}
		}
	}

	public void fillActionBars(IActionBars theActionBars) 
	{
	}

	public void init(ICommonActionExtensionSite aConfig) 
	{
		// For any other viewer type no action is created and no listener is registered.
		if ((aConfig.getStructuredViewer() instanceof ProjectExplorerViewer) ||
				(aConfig.getStructuredViewer() instanceof CommonViewer ))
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

		fDebugPLSQLPackageAction = new PLSQLPackageDebugAction(SPDMessages.DEBUG_MENU, selectionProvider);
		fDebugPLSQLPackageAction.setDisabledImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE_DISABLED));
		fDebugPLSQLPackageAction.setImageDescriptor(RoutinesCoreUIPlugin.getDefault().getImageDescriptor("debug")); //$NON-NLS-1$
	}
	
	public void setContext(ActionContext context)
	{
		super.setContext(context);
		setSelection(context.getSelection());
	}
	
	/**
	 * Keeps the selection only if it is a PL/SQL routine, a PL/SQL package node
	 * on DB2, or a PL/SQL package.
	 */
	private void setSelection(ISelection aSelection)
	{
		selection = null;

		// A selection that is not a TreeSelection leaves the field null, so no menu entry is
		// added.
		if (aSelection instanceof TreeSelection) 
		{
			TreeSelection tree = (TreeSelection) aSelection;

			// Only the first element decides whether the whole selection is kept.
			Object obj = tree.getFirstElement();

			if (obj instanceof SPNode)			//Standard Project Explorer
			{
				
				Routine routine = ((SPNode)obj).getRoutine();			
				String lang = routine.getLanguage();
				
				// ignore if it's not PL/SQL
				if ("PL/SQL".equalsIgnoreCase(lang)) //$NON-NLS-1$
				{
					selection = (IStructuredSelection)aSelection;
				}
				else
				{
					selection = null;
				}
			}
			else if(obj instanceof PLSQLPackageNode)
			{
				//Enable the debugging routines
				OraclePackage pkg = ((PLSQLPackageNode)obj).getPackage();
				if(pkg!=null)
				{
					// The package node is accepted only when the connection profile of the
					// package's project reports DB2; a null package is rejected before this
					// lookup.
					IProject project = ProjectHelper.getProject(pkg);
					IConnectionProfile profile = ProjectHelper.getConnectionProfile(project);
					DB2Version dbVersion = DB2Version.getSharedInstance(profile);
					if(dbVersion.isDB2())
					{
						selection = (IStructuredSelection)aSelection;					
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
			//Enable the debug command for PLSQL
			else if(obj instanceof PLSQLPackage)
			{
				// Plain PLSQLPackage elements are accepted without any language or database check.
				selection = (IStructuredSelection)aSelection;
			}
		}
	}

	private OraclePackage getOraclePackage()
	{
		OraclePackage selItem = null;
		// use the provider's current selection when available
		if (selectionProvider != null)
			selection = (IStructuredSelection) selectionProvider.getSelection();

		if (selection != null)
		{
			// Only errors raised while iterating are caught here; the cast of the provider's
			// selection happens before the try.
			try
			{
				Iterator resources = selection.iterator();

				// The loop stops at the first match. For example, [SPNode, PLSQLPackageNode,
				// OraclePackage] yields the node's package and never reaches the third element.
				while (resources.hasNext() && (selItem == null))
				{
					Object obj = resources.next();
					if (obj instanceof PLSQLPackageNode)
					{
						selItem = ((PLSQLPackageNode)obj).getPackage();
						// continue skips the OraclePackage test for the node element.
						continue;
					}
					if (obj instanceof OraclePackage)
					{
						selItem = (OraclePackage) obj;
					}
				}
			}
			catch (Exception e)
			{
				SPDUtils.logError(e);
				// The error is recorded twice, once through SPDUtils and once in the plugin log
				// with code 0; writeLog substitutes an empty string when the message is null.
				Activator.getDefault().writeLog(IStatus.ERROR, 0, e.getMessage(), e);
			}
		}
		return selItem;
	}
	
	private PLSQLPackage getPLSQLPackage()
	{
		PLSQLPackage selItem = null;
		// use the provider's current selection when available
		if (selectionProvider != null)
			selection = (IStructuredSelection) selectionProvider.getSelection();

		if (selection != null)
		{
			try
			{
				Iterator resources = selection.iterator();

				// As in getOraclePackage, the first PLSQLPackage wins and any later ones are
				// ignored.
				while (resources.hasNext() && (selItem == null))
				{
					Object obj = resources.next();
					if (obj instanceof PLSQLPackage)
					{
						selItem = (PLSQLPackage) obj;
					}
				}
			}
			catch (Exception e)
			{
				SPDUtils.logError(e);
				Activator.getDefault().writeLog(IStatus.ERROR, 0, e.getMessage(), e);
			}
		}
		return selItem;
	}

	/* 
	 * Add an adapter to this action's routine so we know if the resource has changed and the context menu has to be reset
	 * @see com.ibm.debug.spd.internal.actions.PersistenceCommonActionProvider#addAdapterToRoutine(Routine)
	 */
	protected void addAdapterToRoutine(Routine r) {
		
		
		  // Routines other than Oracle packages get no adapter.
		  if (!(r instanceof OraclePackage))
			  return;
		
		  EList opts = ((OraclePackage)r).getExtendedOptions();
		  
		  // The adapter goes only on the first extended option, and the routine field is set only
		  // in that case.
		  if ( opts.size() > 0){
			  OracleExtendedOption opt =((OracleExtendedOption)opts.get(0));
			  opt.eAdapters().add(this);
			  routine = r;
		  }
		}
	

}
