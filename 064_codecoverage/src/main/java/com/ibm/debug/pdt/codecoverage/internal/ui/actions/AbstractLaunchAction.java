package com.ibm.debug.pdt.codecoverage.internal.ui.actions;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Base for history view actions. The owner pushes the current selection in through setSelection.
 */
public abstract class AbstractLaunchAction extends Action {
    
	protected ISelection fSelection;
	
	public AbstractLaunchAction(String label) {
		super(label);
	}
	
	public void setSelection(ISelection selection) {
		fSelection = selection;		
	}
	
	/**
     * Get the launch out of the current selection or null if the selection was
     * not a launch
     * @return the selected launch, or null
     */
    protected CLCoverageLaunch getLauch() {
        // Only the first selected element is considered, and it must be a launch. A null or
        // non-structured selection yields null.
        if (fSelection instanceof IStructuredSelection) {
            IStructuredSelection ss = (IStructuredSelection)fSelection;
            Object obj = ss.getFirstElement();
            if (obj instanceof CLCoverageLaunch) {
                return (CLCoverageLaunch)obj;
            }
        }
        return null;
    }
}
