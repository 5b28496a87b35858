/*
 * Shows an in-place editor over the selected tree row so the user can change a debug variable's
 * value. A composite holding a "name=" label and a text field is attached to that row through a
 * TreeEditor. Enter or a loss of focus commits the typed text through a background job, and Escape
 * discards it. Each of these paths ends in cleanup, which disposes the widgets. editVariable must
 * run first, because the listeners and saveChangesAndCleanup use the fields it fills in.
 */
package com.ibm.debug.pdt.internal.ui.util;

import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.rsecommon.IInlineVariableTreeEditor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class DefaultInlineVariableTreeEditor implements IInlineVariableTreeEditor
{
    protected Composite fComposite;
    protected Tree fTree;
    protected Label fEditorLabel;
    protected Text fEditorText;
    protected TreeEditor fTreeEditor;
    protected IVariable fVariable;
    /**
     * Shared by the key and focus listeners: Enter or Escape sets it so the focus loss that
     * follows does not commit a second time, and focusLost clears it again.
     */
    protected boolean crEvent;
    
    /**
     * Builds a single-line, left-aligned field; subclasses can override it to change the field's
     * style.
     */
    protected Text createTextField(Composite parent){
        int textStyles = SWT.LEFT | SWT.SINGLE;
        
        if(SWT.getPlatform().equals("win32")){ //$NON-NLS-1$
            // the text field only gets a border on Windows
            textStyles |= SWT.BORDER;
        }
        
        return new Text(parent, textStyles);
    }
    
    /**
     * Supplies the text placed in the field when editing starts, and subclasses may override it;
     * the change check in saveChangesAndCleanup compares against getValueString, not against this
     * result.
     */
    protected String getValueDisplayText(IVariable var) throws DebugException{
        return var.getValue().getValueString();
    }
    
    /**
     * Returns at once if either argument is null; otherwise it builds the widgets, fills them and
     * then installs the listeners, creating a new TreeEditor and composite on each call.
     */
    @Override
    public void editVariable(Tree tree, IVariable var) {
        
        if (tree == null || var == null)
            return;
        
        fTree = tree;
        fTreeEditor = new TreeEditor(fTree);
        fVariable = var;
        fComposite = new Composite(fTree,SWT.NONE);
        fComposite.setBackground(fTree.getBackground());
        
        
        
        // Two columns hold the label and then the text, with no margins so the pair fits inside
        // the tree row.
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        
        fComposite.setLayout(layout);
        fEditorLabel = new Label(fComposite, SWT.LEFT);
        fEditorLabel.setLayoutData(new GridData(GridData.FILL_VERTICAL));
        
        fEditorText = createTextField(fComposite);
        fEditorText.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        // If the value cannot be read, an error dialog is shown and editing continues with an
        // empty field.
        String valueString = ""; //$NON-NLS-1$
        try {
            valueString = getValueDisplayText(fVariable);
        } catch (DebugException de) {
            ErrorDialog.openError(CommonUtils.getShell(), PICLLabels.ErrorDialog_title, 
                    PICLLabels.picl_value_error_no_value_available, de.getStatus());
        }
        // Only the first selected item is used, so the code relies on the selection being
        // non-empty and holding the variable's row.
        TreeItem[] items = fTree.getSelection();
        
        fTreeEditor.horizontalAlignment = SWT.LEFT;
        fTreeEditor.grabHorizontal = true;
        fTreeEditor.setEditor(fComposite, items[0]);
        // If the name cannot be read, the label shows just "=".
        String varName = ""; //$NON-NLS-1$
        try {
            varName = fVariable.getName();
        } catch (DebugException e1) {
            // ignore
        }
        fEditorLabel.setText(varName + "="); //$NON-NLS-1$
        fEditorText.setText(valueString);
        // Selecting all the text means that typing replaces the old value.
        fEditorText.selectAll();
        fComposite.layout(true);
        fComposite.setVisible(true);
        fEditorText.setFocus();
        
        //Set up the listeners
        fEditorText.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                if (e.character == SWT.CR) {
                    crEvent = true;
                    saveChangesAndCleanup(fVariable);
                } 
                if (e.character == SWT.ESC) {
                    crEvent = true;
                    cleanup();
                }
            }
        });
        
        fEditorText.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                // A focus change without a preceding Enter also commits the edit. The flag is
                // reset here, so only the focusLost that follows an Enter or Escape is skipped.
                if (!crEvent) {
                    saveChangesAndCleanup(fVariable);
                }
                
                crEvent = false;
            }          
        });
    }
    
    /**
     * Reads the text before cleanup disposes the field, then hands the write to a system job so
     * the debug target is updated off the UI thread. cleanup runs at once and does not wait for
     * the job.
     */
    protected void saveChangesAndCleanup(final IVariable variable) {
        final String newValue = fEditorText.getText();
        Job j = new Job("Changing Variable Value"){ //$NON-NLS-1$
            @Override
            protected IStatus run(IProgressMonitor monitor) {
                try{
                    // Writes only when the text differs from the current value string; for
                    // example, pressing Enter on an unchanged "5" makes no setValue call.
                    if (!variable.getValue().getValueString().equals(newValue))
                    {
                        variable.setValue(newValue);
                    }
                }
                catch (DebugException de) {
                    // This is responsible for catching any DebugExceptions thrown by variable.setValue(newValue) 
                    PICLDebugPlugin.showMessageDialog (null, SWT.ICON_ERROR, de.getMessage(), false);
                } catch (Exception e) {
                    PICLUtils.logError(e);
                }
                
                // Failures are reported or logged inside the job, so the job returns OK in every
                // case.
                return Status.OK_STATUS;
            }
        };
        // we don't want to see this job
        j.setSystem(true);
        j.schedule();
        cleanup();
    }
    
    /**
     * The check on fEditorText makes a second call do nothing, because the first call sets it to
     * null.
     */
    protected void cleanup() {
        if( fEditorText != null ) {
            fEditorText.dispose();
            fEditorText = null;
            fVariable = null;
            // Detaches the composite from the row before the TreeEditor and the composite are
            // disposed.
            fTreeEditor.setEditor(null,null);
            fTreeEditor.dispose();
            fComposite.setVisible(false);
            fComposite.dispose();
        }
    }
}
