/*
 * Decides whether the routine debug action appears in a navigator's context menu, based on the
 * routine under the current selection. Selection changes, whether from the site's selection
 * provider or from setContext, pass through setSelection. It keeps the selection only when its
 * first element is an SPL routine, and records whether that element was a bare Routine rather than
 * a project node. fillContextMenu then reads that state: project nodes get the action in the build
 * group, and bare routines get it in the open group only after a server and driver check.
 */
package com.ibm.debug.spd.spl.internal.actions;

import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.project.dev.routines.nodes.SPNode;
import com.ibm.datatools.project.dev.routines.nodes.UDFNode;
import com.ibm.datatools.project.dev.routines.util.DatabaseResolver;
import com.ibm.datatools.project.internal.core.ProjectExplorerViewer;
import com.ibm.datatools.routines.core.ui.RoutinesCoreUIPlugin;
import com.ibm.debug.spd.internal.actions.RoutineDebugAction;
import com.ibm.debug.spd.internal.core.SPDMessages;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.CommonViewer;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.navigator.ICommonMenuConstants;

/**
 * Contributes the debug action to the context menu of SPL routines.
 */

public class SPLRoutineDebugActionProvider extends
		CommonActionProvider implements ISelectionChangedListener {
	
	/**
	 * Null whenever the latest selection is not an SPL routine, and fillContextMenu then adds
	 * nothing.
	 */
	protected IStructuredSelection selection;
	protected RoutineDebugAction routineDebugAction;
	protected ISelectionProvider selectionProvider;
	/**
	 * True when the first selected element is a bare Routine rather than an SPNode or UDFNode,
	 * which chooses the menu path fillContextMenu takes.
	 */
	protected boolean fIsObjFormDSE = false;

	public void selectionChanged(SelectionChangedEvent event) {
		setSelection(event.getSelection());
	}

	/**
	 * Unregisters only if init registered, and clearing the field makes a second call a no-op.
	 */
	public void dispose() {
		if (selectionProvider != null) {
			selectionProvider.removeSelectionChangedListener(this);
			selectionProvider = null;
		}
	}

	public void fillContextMenu( IMenuManager aMenu )
	{		
		if (selection != null){
			if(fIsObjFormDSE)
			{
				Object obj = selection.getFirstElement();
				ISelection iSele = getContext().getSelection();
				IStructuredSelection sel = (IStructuredSelection) iSele;
				IConnectionProfile profile = DatabaseResolver.determineConnectionProfile(sel);
				DB2Version dbVersion = DB2Version.getSharedInstance(profile);
				
				// The action is offered only when the version reports isIDS at 11.7 or later and
				// the profile uses the JCC driver class; anything else leaves the menu unchanged.
				if(dbVersion.isIDS()&& dbVersion.isAtLeast(11,7))
				{
					String driverClass = ConnectionProfileUtility.getDriverClass(profile);
					
					if(driverClass.equals("com.ibm.db2.jcc.DB2Driver"))
					{
							routineDebugAction.selectionChanged(selection);
							aMenu.appendToGroup(ICommonMenuConstants.GROUP_OPEN, routineDebugAction);
					}
				}
			}
			else
			{
				routineDebugAction.selectionChanged(selection);
				aMenu.appendToGroup(ICommonMenuConstants.GROUP_BUILD, routineDebugAction);
			}
		}		 
	}

	public void fillActionBars(IActionBars theActionBars) {
		// do nothing
	}


	/**
	 * Actions and the listener are created only for project explorer or common viewers; for any
	 * other viewer, routineDebugAction and selectionProvider stay null.
	 */
	public void init(ICommonActionExtensionSite aConfig) {
		if (aConfig.getStructuredViewer() instanceof ProjectExplorerViewer
				|| aConfig.getStructuredViewer() instanceof CommonViewer) {
			makeActions(aConfig);
			selectionProvider = aConfig.getViewSite().getSelectionProvider();
			selectionProvider.addSelectionChangedListener(this);
		}

	}

	private void makeActions(ICommonActionExtensionSite aConfig) {
		StructuredViewer aStructuredViewer = aConfig.getStructuredViewer();
		ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
		
		routineDebugAction = new RoutineDebugAction(SPDMessages.DEBUG_MENU, aStructuredViewer.getControl().getShell());
		routineDebugAction.setDisabledImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE_DISABLED));
		routineDebugAction.setImageDescriptor(RoutinesCoreUIPlugin.getDefault().getImageDescriptor("debug"));
	}

	public void setContext(ActionContext context) {
		super.setContext(context);
		setSelection(context.getSelection());
	}

	private void setSelection(ISelection aSelection) {
		// Both fields are reset first, so a previous SPL selection never survives a change to a
		// non-matching one.
		selection = null;
		fIsObjFormDSE = false;
		if (aSelection instanceof TreeSelection) {
			TreeSelection tree = (TreeSelection) aSelection;

			Object obj = tree.getFirstElement();
			if (obj instanceof SPNode || obj instanceof UDFNode) {
				Routine routine = null;
				if (obj instanceof SPNode) {
					routine = ((SPNode) obj).getRoutine();
				} else {
					routine = ((UDFNode) obj).getRoutine();
				}
				String lang = routine.getLanguage();
				// The language match ignores case, so "spl" and "Spl" both qualify.
				if ("SPL".equalsIgnoreCase(lang)) {
					selection = (IStructuredSelection) aSelection;
				} else {
					selection = null;
				}
			} 
			else if(obj instanceof Routine)
			{
				Routine routine = (Routine) obj;
				String lang = routine.getLanguage();
				// This is set even when the language is not SPL, but selection then stays null and
				// the flag has no effect.
				fIsObjFormDSE = true;
				if ("SPL".equalsIgnoreCase(lang)) {
					selection = (IStructuredSelection) aSelection;
				} else {
					selection = null;
				}
			}
		}
	}

}
