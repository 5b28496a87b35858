package com.ibm.debug.spd.internal.actions;

import com.ibm.datatools.common.util.Utility;
import com.ibm.datatools.routines.core.ui.RoutinesCoreUIPlugin;
import com.ibm.debug.spd.internal.core.SPDMessages;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Provides the debug action for the OLE routine
 */
public class OLERoutineDebugAction extends RoutineDebugAction {

	/**
	 * Creates the action that debugs the routine on the selection
	 * 
	 */
	public OLERoutineDebugAction() {
		super(SPDMessages.DEBUG_MENU);
		setImageDescriptor(RoutinesCoreUIPlugin.getDefault().getImageDescriptor("debug")); //$NON-NLS-1$
	}

	/** (non-Javadoc)
	 * @see org.eclipse.jface.action.IAction#run()
	 */
	public void run() {
		// Debugs only the first selected element; isEnabled limits the selection to one.
		IStructuredSelection selection = (IStructuredSelection) Utility.getSelection();
		if (selection == null) {
			return;
		}
		Object obj = selection.getFirstElement();
		runRoutine(obj);
	}

	/** (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#isEnabled()
	 */
	public boolean isEnabled() {
		if (!super.isEnabled()) {
			return false;
		}
		IStructuredSelection selection = (IStructuredSelection) Utility.getSelection();
		// A null selection does not disable the action; only a size other than 1 does.
		if (selection != null && selection.size() != 1) {
			return false;
		}
		return true;
	}
}
