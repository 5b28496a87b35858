package com.ibm.etools.iseries.dds.tui.editor;

import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapter;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyManager;
import com.ibm.etools.iseries.edit.language.model.DdsModelLpexAdapter;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.action.IAction;

/**
 *
 * This class acts as the agent to perform certain actions that are performed by
 * adapters.
 *
 * This can be extended to provide more functionality to the adapters.
 *
 */
public class DesignerAgent {
	public static final String copyright =
	"(c) Copyright IBM Corporation 2005, 2009.";

	/**
	 * Action ids passed to performAction and looked up in the design page's ActionRegistry.
	 */
	public static final String ACTION_COPY = "copy"; //$NON-NLS-1$
	public static final String ACTION_CUT = "cut"; //$NON-NLS-1$
	public static final String ACTION_DELETE = "delete"; //$NON-NLS-1$
	public static final String ACTION_PASTE = "paste"; //$NON-NLS-1$
	public static final String ACTION_REDO = "redo"; //$NON-NLS-1$
	public static final String ACTION_SAVE = "save"; //$NON-NLS-1$
	public static final String ACTION_UNDO = "undo"; //$NON-NLS-1$


	protected boolean _bActionInProgress = false;
	protected SdEditor _editor = null;

	/**
	 * Leaves _editor null; the methods below dereference it and need an editor set first.
	 */
	protected DesignerAgent() {
		super();
	}

	/**
	 * Constructor accepting the reference to the design editor
	 *
	 * @param editor
	 */
	protected DesignerAgent(SdEditor editor) {
		_editor = editor;
	}

	public AssemblyManager getAssemblyManager() {
		return _editor.getAssemblyManager();
	}

	/**
	 * Method to retrieve the reference to the DdsModelLpexAdapter in the source viewer
	 *
	 * @return The DdsModelLpexAdaptor in the source viewer.
	 */
	public DdsModelLpexAdapter getDdsModelLpexAdapter() {
		return _editor.getModelAdapter();
	}

	/**
	 * Returns null when nothing is selected on the design page. Otherwise the selected edit part's
	 * model must be a DesignerAdapter.
	 */
	public DesignerAdapter getSelectedAdapter() {
		DesignerAdapter adapter = null;

		EditPart editPartSelected = _editor.getPageDesign().getSelectedEditPart();

		if (editPartSelected != null) {
			adapter = (DesignerAdapter)editPartSelected.getModel();
		}

		return adapter;
	}

	/**
	 * Method to execute @param strActionID.
	 *
	 *  @param strActionID - The unique id of the action to be invoked.
	 */
	public void performAction(String strActionID) {
		// An id that is not in the registry gives a null action, and run then throws
		// NullPointerException.
		ActionRegistry actionRegistry = _editor.getPageDesign().getActionRegistry();
		IAction action = actionRegistry.getAction(strActionID);
		action.run();
	}

	/**
	 *  Method called when the refresh is complete.
	 */
	public void refreshComplete() {
		// The only place in this class that clears the flag.
		_bActionInProgress = false;
	}

	/**
	 * Method to set the selected adapter.
	 */
	public void setSelectedAdapter(DesignerAdapter adapter) {
		_editor.selectAdapter(adapter);
	}
}
