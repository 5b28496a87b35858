/*
 * Edits and saves values of ExprNodeBase variables for the debug views; any other variable type
 * gets false back. editVariable opens either the edit dialog or the inline tree editor from the
 * plugin's edit-widget factory, according to the value's length and the Variables view's column
 * mode. saveVariable queues a system job that writes the new expression to the engine only when it
 * differs from the current detail value. Both methods stop early, still reporting success, for
 * variables that do not support modification or have no detail value.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.rsecommon.IInlineVariableTreeEditor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.internal.ui.viewers.model.provisional.TreeModelViewer;
import org.eclipse.debug.ui.AbstractDebugView;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.actions.IVariableValueEditor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IViewPart;

/**
 * Chooses the widget used to edit a variable value: a dialog for long values or when the
 * variables view shows columns, otherwise an inline tree editor.
 */
public class PICLVariableValueEditorDelegator implements IVariableValueEditor {

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.debug.ui.actions.IVariableValueEditor#editVariable(org.eclipse.debug.core.model.IVariable,
     *      org.eclipse.swt.widgets.Shell)
     */
    public boolean editVariable(IVariable variable, Shell shell) {
        // Per the IVariableValueEditor contract, returning false leaves the variable to the
        // default editor.
        if (variable instanceof ExprNodeBase) {
            final ExprNodeBase nodeVar = (ExprNodeBase) variable;

            // Returning true marks the edit as handled, so no editor of any kind opens for
            // unmodifiable or detail-less variables.
            if (!nodeVar.supportsValueModification())
                return true;

            if (nodeVar.getDetailsValue() == null) {
                return true;
            }

            // Example: a 26-character detail value opens the dialog, while one of exactly 25
            // characters goes on to the view checks below.
            if (nodeVar.getDetailsValue().length() > 25) { // use dialog editor if value length greater than 25 chars
                final Dialog dialog = PICLDebugPlugin.getEditWidgetFactory().getVariableEditDialog(shell, nodeVar);
                dialog.open();
                return true;
            }

            try {
                // If the Variables view is not open, or is not an AbstractDebugView, the resulting
                // exception is caught below, logged, and false is returned.
                IViewPart debugViewPart = CommonUtils.getActiveWorkbenchWindow().getActivePage().findView(IDebugUIConstants.ID_VARIABLE_VIEW);
                StructuredViewer viewer = (StructuredViewer) ((AbstractDebugView) debugViewPart).getViewer();
                if (viewer instanceof TreeModelViewer) // use dialog editor when tree columns are shown
                {
                    if (((TreeModelViewer) viewer).isShowColumns()) {
                        final Dialog dialog = PICLDebugPlugin.getEditWidgetFactory().getVariableEditDialog(shell, nodeVar);
                        dialog.open();
                        return true;
                    }
                }
                // The inline editor works on the raw SWT Tree behind the viewer; a control of
                // another type fails this cast and goes to the catch.
                Tree fTree = (Tree) viewer.getControl();
                IInlineVariableTreeEditor inlineEditor = PICLDebugPlugin.getEditWidgetFactory().getInlineVariableTreeEditor();
                inlineEditor.editVariable(fTree, variable); // create the cell editor
            } catch (Exception e) {
                PICLUtils.logError(e);
                return false;
            }
            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.debug.ui.actions.IVariableValueEditor#saveVariable(org.eclipse.debug.core.model.IVariable,
     *      java.lang.String, org.eclipse.swt.widgets.Shell)
     */
    public boolean saveVariable(IVariable variable, final String expression, final Shell shell) {
        if (variable instanceof ExprNodeBase) {
            final ExprNodeBase nodeVar = (ExprNodeBase) variable;

            // The checks and the value write run in a job, so this method returns true before the
            // engine has applied the change.
            Job saveVariableJob = new Job("Changing Variable Value") //$NON-NLS-1$
            {
                protected IStatus run(IProgressMonitor arg0) {

                    if (!nodeVar.supportsValueModification())
                        return Status.OK_STATUS;

                    if (nodeVar.getDetailsValue() == null) {
                        return Status.OK_STATUS;
                    }

                    // An unchanged expression sends no request to the engine.
                    if (!nodeVar.getDetailsValue().equals(expression)) {
                        try {
                            nodeVar.setValue(expression);
                        } catch (DebugException de) {
                            // The shell is used as the dialog parent only while it is still open,
                            // because the job may finish after the editor has closed.
                            PICLDebugPlugin.showMessageDialog(shell.isDisposed() ? null : shell, SWT.ICON_ERROR, de.getMessage(), false);
                        } catch (Exception e) {
                            PICLUtils.logError(e);
                        }
                    }
                    return Status.OK_STATUS;
                }
            };
            // As a system job, it is not shown in the progress UI.
            saveVariableJob.setSystem(true);
            saveVariableJob.schedule();

            return true;
        }
        return false;
    }
}
