/*
 * Decides whether the debug action appears in the context menu for the current tree selection, and
 * in which group. Selections arrive either from the view site's selection provider, which init
 * registers this object with, or from setContext, and both pass through setSelection, which keeps
 * the selection only for SQL routines and DB2 triggers. fillContextMenu then reads the kept
 * selection and the explorer flag. The action is built only in init, and only when the viewer is a
 * ProjectExplorerViewer or a CommonViewer, so fillContextMenu relies on that init having run
 * first.
 */
package com.ibm.debug.spd.sql.internal.actions;

import com.ibm.datatools.project.dev.routines.inodes.IRoutineNode;
import com.ibm.datatools.project.dev.routines.nodes.SPNode;
import com.ibm.datatools.project.dev.routines.nodes.UDFNode;
import com.ibm.datatools.project.internal.core.ProjectExplorerViewer;
import com.ibm.datatools.routines.core.ui.RoutinesCoreUIPlugin;
import com.ibm.db.models.db2.DB2Routine;
import com.ibm.db.models.db2.DB2Trigger;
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
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.navigator.CommonViewer;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;

/**
 * This class provides an implementation for the Routine Debugging menu item.
 *
 */
public class SQLRoutineDebugActionProvider extends PersistenceCommonActionProvider implements ISelectionChangedListener {


	
	/**
	 * The last selection that passed the filter in setSelection, or null; when null,
	 * fillContextMenu adds nothing.
	 */
	protected IStructuredSelection selection;
	protected RoutineDebugAction routineDebugAction;
	protected ISelectionProvider selectionProvider;
	/**
	 * True when the first element is a DB2Trigger or a Routine model object rather than a project
	 * node; it chooses the "group.open" menu group over "group.build".
	 */
	private boolean fIsObjFormDSE = false;
	private boolean isDebugActionValid=true;


	/**
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		// This path and setContext share one filter, so whichever call arrives last decides what
		// the menu shows.
		setSelection(event.getSelection());
		
	}

	/*
	 * Stops listening to the selection provider.
	 */
	public void dispose() {
		// The null check and reset let a second dispose, or a dispose without a matching init,
		// pass without effect.
		if (selectionProvider != null){
			selectionProvider.removeSelectionChangedListener(this);
			selectionProvider = null;
		}
	}

	/**
	 * Called when the context menu is about to open. Override this method to add your own context menu contributions.
	 */
	public void fillContextMenu(IMenuManager aMenu) {
		
		// The action gets the kept selection before it is appended, so its state matches what the
		// user picked.
		if (selection != null && isDebugActionValid) {
			// Set the selection structure in the action.
			
			routineDebugAction.selectionChanged(selection);
			
			//if object from DSE
			if (fIsObjFormDSE)
			    //append it in Open group.
			    aMenu.appendToGroup("group.open", routineDebugAction); //$NON-NLS-1$
            else{
                // Project nodes go to the build group, and the routine behind an IRoutineNode also
                // gets an adapter added.
                aMenu.appendToGroup("group.build", routineDebugAction); //$NON-NLS-1$
                if(selection.getFirstElement() instanceof IRoutineNode){
                    Routine r = ((IRoutineNode)selection.getFirstElement()).getRoutine();
                    addAdapterToRoutine(r);
                }
            }
		}
	}


	/**
	 * Fills the action bars
	 */
	public void fillActionBars(IActionBars theActionBars) {
		// no actions defined
	}


	public void init(ICommonActionExtensionSite aConfig) {
		// Other viewers get neither the action nor the listener.
		if (aConfig.getStructuredViewer() instanceof ProjectExplorerViewer || aConfig.getStructuredViewer() instanceof CommonViewer) {
			makeActions(aConfig);
	   		selectionProvider = aConfig.getViewSite().getSelectionProvider();
	   		selectionProvider.addSelectionChangedListener(this);		
		}
	}	
	
	
	/**
	 * The action takes the viewer's shell, the shared paste-disabled image when disabled and the
	 * routines plugin's "debug" image otherwise.
	 */
	private void makeActions(ICommonActionExtensionSite aConfig){

		StructuredViewer aStructuredViewer = aConfig.getStructuredViewer();
		ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
		

		this.routineDebugAction = new RoutineDebugAction(SPDMessages.DEBUG_MENU, aStructuredViewer.getControl().getShell());
		this.routineDebugAction.setDisabledImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE_DISABLED));
		this.routineDebugAction.setImageDescriptor(RoutinesCoreUIPlugin.getDefault().getImageDescriptor("debug")); //$NON-NLS-1$
		
	}

	/**
	 * Updates the selection from the given context.
	 */
	@Override
	public void setContext(ActionContext aContext) {
		super.setContext(aContext);
		setSelection(aContext.getSelection());
	}

	private void setSelection(ISelection aSelection) {
		// Each call starts from no selection and the project-node group, so a selection that fails
		// the filter leaves the menu empty instead of reusing the previous one.
		selection = null;
		fIsObjFormDSE = false;
		isDebugActionValid=true;
		Routine routine;
		if (aSelection instanceof TreeSelection) {
			TreeSelection tree = (TreeSelection) aSelection;
			Object obj = tree.getFirstElement();

			// Example: an SPNode whose routine language is "sql" passes the case-insensitive check
			// and is kept if the routine is a DB2Routine; language "JAVA" or null leaves the
			// selection null.
			if (obj instanceof SPNode || obj instanceof UDFNode) {
			    if(obj instanceof SPNode)
			        routine = ((SPNode)obj).getRoutine();
			    else
			        routine = ((UDFNode)obj).getRoutine();
			         
				String lang = routine.getLanguage();

				if ("SQL".equalsIgnoreCase(lang)) //$NON-NLS-1$
					if(routine instanceof DB2Routine)
					    selection = (IStructuredSelection) aSelection;
					else
					    selection = null;
			}
			else if (obj instanceof DB2Trigger) { // a trigger of the explorer: its body is SQL
				// Triggers are kept with no language check.
				fIsObjFormDSE = true;
				selection = (IStructuredSelection) aSelection;
			}
			else if (obj instanceof Routine) {
				String className = obj.getClass().getName();
				// Routine classes whose name contains "Oracle" fall into the empty statement, so
				// the selection stays null.
				if (className.contains("Oracle"))				    					//$NON-NLS-1$
					;
				else {
					routine = (Routine) obj;
					String lang = routine.getLanguage();
					   // The flag is set before the language check, but a non-SQL routine leaves
					   // the selection null, so the flag has no effect on the menu.
					   fIsObjFormDSE = true;
	                    if ("SQL".equalsIgnoreCase(lang)) { //$NON-NLS-1$
	                        selection = (IStructuredSelection) aSelection;
	                    }else
	                    	selection = null;
				}
			}
		}
	}
}
