/*
 * Removes monitored expressions chosen through a selection provider. Enablement follows the
 * selection: selectionChanged enables the action only when the selection is non-empty and every
 * element is an ExprNodeBase. run stores the current selection in a final local and gives it to a
 * background job. The job removes each expression in turn, checks for cancellation before each
 * element, and reports each engine failure in a dialog before moving on.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionProviderAction;

/**
 * Action to remove a monitored expression.
 */
public class RemoveVariableFromMonitorAction extends SelectionProviderAction 
{
    public RemoveVariableFromMonitorAction(ISelectionProvider provider) 
    {
        super(provider, PICLLabels.RemoveVariableFromMonitorAction_label);
        setToolTipText(PICLLabels.RemoveVariableFromMonitorAction_tooltip);
        // The first enablement checks only that the selection is non-empty. Element types are
        // checked later, in selectionChanged.
        setEnabled(!getStructuredSelection().isEmpty());
        PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("remove_variable_from_monitor_action")); //$NON-NLS-1$
    }

    /**
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run() 
    {
        final IStructuredSelection selections = getStructuredSelection();
        // An empty selection returns before any job is created.
        if (selections.isEmpty())
            return;
		new Job("Remove Monitor") {
			protected IStatus run(IProgressMonitor monitor) {
				Iterator iterator = selections.iterator();
				while(iterator.hasNext()) {
					Object element = iterator.next();
					// Cancellation is checked before each element, so expressions already removed
					// stay removed and the job ends with CANCEL_STATUS.
					if (monitor.isCanceled())
						return Status.CANCEL_STATUS;
					// Elements that are not ExprNodeBase are skipped without any message.
					if (element instanceof ExprNodeBase)
						try {
							((ExprNodeBase)element).getExpression().remove();
						} catch (EngineRequestException e) {
							// A failure on one expression does not stop the loop, so each bad
							// element can raise its own dialog.
							PICLDebugPlugin.showMessageDialog(null, e.getMessage(), true);
						}
				}
				return Status.OK_STATUS;
			}
		}.schedule();

	}
    
    
    public void selectionChanged(IStructuredSelection sel) 
    {
        PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("remove_variable_from_monitor_action")); //$NON-NLS-1$
        setChecked(false);
        // Enablement starts from non-emptiness, and any single element that is not an ExprNodeBase
        // turns it off. For example, a selection of two expressions and one other item leaves the
        // action disabled.
        setEnabled(!sel.isEmpty());
        Iterator iter = sel.iterator();
        Object object = null;
        while (iter.hasNext()) 
        {
            object = iter.next();
            if(!(object instanceof ExprNodeBase)) 
                setEnabled(false);
        }
    }
}
