/*
 * Keeps a menu action enabled only while the debug view's selection resolves to a live thread
 * whose debug target supports storage mapping, and opens the storage mapping dialog for that
 * thread. The constructor registers for debug view selection changes and evaluates the current
 * selection. Each change clears the remembered thread and reruns checkValidSelection, which sets
 * fThread as a side effect, so run acts on the thread found by the last check.
 */
package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.internal.pdt.common.CommonUtils;
import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLStackFrame;
import com.ibm.debug.internal.pdt.PICLThread;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.internal.pdt.ui.dialogs.MapStorageDialog;

import org.eclipse.debug.core.Launch;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

public class MapStorageAction extends Action implements ISelectionListener {

	protected static final String PREFIX = "MapStorageAction."; //$NON-NLS-1$

	/**
	 * Set only by checkValidSelection, and it can stay set even when that check returns false
	 * because the target is terminated or lacks storage mapping.
	 */
	private PICLThread fThread = null;

	/*
	 * Constructor for MapStorageAction.
	 */
	public MapStorageAction() {
		super(PICLUtils.getResourceString(PREFIX + "label")); //$NON-NLS-1$
		this.setToolTipText(PICLUtils.getResourceString(PREFIX + "tooltip")); //$NON-NLS-1$

		CommonUtils.getActiveWorkbenchWindow().getSelectionService().addSelectionListener(
			IDebugUIConstants.ID_DEBUG_VIEW,
			this);

		ISelection currentSelection =
			CommonUtils
				.getActiveWorkbenchWindow()
				.getSelectionService()
				.getSelection(IDebugUIConstants.ID_DEBUG_VIEW);
		setEnabled(checkValidSelection(currentSelection));
	 PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("map_storage_action"));
	}

	/*
	 * @see IAction#run()
	 */
	public void run() {

		Shell shell = CommonUtils.getShell();

		// The thread may end between the last selection change and the click; if it has, no dialog
		// opens.
		if (fThread != null && (fThread instanceof PICLThread) && !fThread.isTerminated()) {
			MapStorageDialog d = new MapStorageDialog(shell, fThread);
			d.open();
		}
	}

	/*
	 * @see ISelectionListener#selectionChanged(IWorkbenchPart, ISelection)
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {

		PlatformUI.getWorkbench().getHelpSystem().setHelp(MapStorageAction.this, PICLUtils.getHelpResourceString("map_storage_action"));
		// Cleared before the check so that a selection resolving to no thread, such as another
		// kind of debug element, cannot leave the previous thread in place.
		fThread = null;
		this.setEnabled(checkValidSelection(selection));
	}

	/**
	 * Return true if the selection resolves to a live thread whose debug target
	 * supports storage mapping.
	 */
	private boolean checkValidSelection(ISelection selection) {

		// An empty selection and a selection of two or more elements both disable the action.
		if (selection == null || selection.isEmpty() || ((IStructuredSelection) selection).size() > 1)
			return false;

		Object selectObj = ((IStructuredSelection) selection).getFirstElement();
		// A selected launch is replaced by its debug target and is then handled like a directly
		// selected target.
		if (selectObj instanceof Launch)
			selectObj = ((Launch) selectObj).getDebugTarget();
		if (!(selectObj instanceof PDTDebugElement)) {
			return false;
		}

		if (selectObj instanceof PICLDebugTarget) {
			// For a target, the thread that stopped it is used; this may be null, and the check
			// below turns that into false.
			fThread = ((PICLDebugTarget) selectObj).getStoppingThread();   		 	
		}
		else if (selectObj instanceof PICLThread) {
			fThread = (PICLThread) selectObj;
		}
		else if (selectObj instanceof PICLStackFrame) {
			fThread = (PICLThread) ((PICLStackFrame) selectObj).getThread();
		}
	
		if ((fThread == null) || !(fThread instanceof PICLThread) || fThread.isTerminated())
		{
			return false;
		}
		PICLDebugTarget dt = (PICLDebugTarget)((PDTDebugElement)fThread).getDebugTarget();
		
		if (dt == null || dt.isTerminated() || !dt.supportsStorageMapping())
			return false;
		
		return true;
	}

}
