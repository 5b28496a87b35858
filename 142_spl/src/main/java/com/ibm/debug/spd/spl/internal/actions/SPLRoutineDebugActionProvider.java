/*
 * Adds a debug action to navigator context menus when the first selected tree element is an SPL
 * routine. init creates the action and registers the provider as a selection listener, and both
 * selection events and setContext funnel into setSelection. setSelection keeps the selection only
 * for SPL routines and records whether the element was a bare Routine rather than a project node.
 * fillContextMenu then puts the action in the open group for bare routines, but only for IDS 11.70
 * or later over the JCC driver; node selections go in the build group unchecked.
 */
package com.ibm.debug.spd.spl.internal.actions;

import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.project.dev.routines.nodes.SPNode;
import com.ibm.datatools.project.dev.routines.nodes.UDFNode;
import com.ibm.datatools.project.dev.routines.util.DatabaseResolver;
import com.ibm.datatools.project.internal.core.ProjectExplorerViewer;
import com.ibm.datatools.routines.RoutinesPlugin;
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
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.CommonViewer;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;

public class SPLRoutineDebugActionProvider extends CommonActionProvider implements ISelectionChangedListener
{
    protected IStructuredSelection selection;
    protected RoutineDebugAction routineDebugAction;
	protected ISelectionProvider selectionProvider;
	/**
	 * True while the selected element is a plain Routine.
	 */
	protected boolean fIsObjFormDSE = false;


	/**
	 * Both this and setContext go through setSelection, so the menu reflects whichever selection
	 * arrived last.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		setSelection(event.getSelection());
	}

	public void dispose() {
		// The provider is nulled after the listener is removed, so a second dispose call does
		// nothing.
		if (selectionProvider != null) {
			selectionProvider.removeSelectionChangedListener(this);
			selectionProvider = null;
		}
	}

	public void fillContextMenu(IMenuManager aMenu) {
		if (selection != null) {
			if(fIsObjFormDSE)
			{
				selection.getFirstElement();
				//check for IDS 11.70 or later before adding this option
				IConnectionProfile profile = DatabaseResolver.determineConnectionProfile((IStructuredSelection) getContext().getSelection());
				DB2Version dbVersion = DB2Version.getSharedInstance(profile);
				if(dbVersion.isIDS() && dbVersion.isAtLeast(11, 70))
				{
					String driverClass = ConnectionProfileUtility.getDriverClass(profile);
					// The action is added only for this driver class; any other driver leaves the
					// menu unchanged.
					if(driverClass.equals("com.ibm.db2.jcc.DB2Driver")) //$NON-NLS-1$
					{				
//						 the debug action will set itself invisible if the precondition for the action is not met.
						routineDebugAction.selectionChanged(selection);
          aMenu.appendToGroup("group.open", routineDebugAction); //$NON-NLS-1$
					}
				}
				
			}
			else
			{
//				 the debug action will set itself invisible if the precondition for the action is not met.
				routineDebugAction.selectionChanged(selection);
				// Node-based SPL selections get no version or driver check before the action is
				// added.
				aMenu.appendToGroup("group.build", routineDebugAction); //$NON-NLS-1$
			}
		}
	}

	public void fillActionBars(IActionBars theActionBars) {
	
	}

	public void init(ICommonActionExtensionSite aConfig) {
		// Only for these viewer types are the action created and the listener registered;
		// otherwise routineDebugAction and selectionProvider stay null.
		if (aConfig.getStructuredViewer() instanceof ProjectExplorerViewer || aConfig.getStructuredViewer() instanceof CommonViewer) {
			makeActions();
			selectionProvider = aConfig.getViewSite().getSelectionProvider();
			selectionProvider.addSelectionChangedListener(this);
		}
	}

	private void makeActions() {
		ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
		routineDebugAction = new RoutineDebugAction(SPDMessages.DEBUG_MENU);
		routineDebugAction.setDisabledImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE_DISABLED));
		routineDebugAction.setImageDescriptor(RoutinesPlugin.getDefault().getImageDescriptor("debug"));
	}

	public void setContext(ActionContext context) {
		super.setContext(context);
		setSelection(context.getSelection());
	}

	private void setSelection(ISelection aSelection) {
		// Resetting first means a selection that is not a TreeSelection, or whose first element is
		// neither a node nor a Routine, leaves no selection and the flag cleared.
		selection = null;
		fIsObjFormDSE = false;
		if (aSelection instanceof TreeSelection) {
			TreeSelection tree = (TreeSelection) aSelection;

			Object obj = tree.getFirstElement();
			String lang = ""; //$NON-NLS-1$
			// The language test is case-insensitive, so both "spl" and "SPL" keep the selection.
			if (obj instanceof SPNode || obj instanceof UDFNode) {
				Routine routine = null;
				if (obj instanceof  SPNode)
					routine = ((SPNode) obj).getRoutine();
				else
					routine = ((UDFNode) obj).getRoutine();
				lang = routine.getLanguage();
				if("SPL".equalsIgnoreCase(lang)) //$NON-NLS-1$
					selection = (IStructuredSelection) aSelection;			
				else
					selection = null;
			}
			else if(obj instanceof  Routine)
			{
				Routine routine = (Routine)obj;
				lang = routine.getLanguage();
				// The flag is set for any bare Routine, but a non-SPL language still nulls the
				// selection, so fillContextMenu adds nothing.
				fIsObjFormDSE = true;
				if("SPL".equalsIgnoreCase(lang)) //$NON-NLS-1$
					selection = (IStructuredSelection) aSelection;			
				else
					selection = null;
			}
		}
	}
}
