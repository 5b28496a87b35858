/*
 * Shows a resizable modal dialog that presents caller-supplied text lines in a read-only text area
 * and asks the user to step into or step over a service method. The constructor stores the lines
 * and a caller-owned Result. JFace's create builds the controls through createDialogArea, and the
 * overridden create then fills the text area. Only okPressed copies the radio and optional check
 * box selections into the Result, so the caller reads it once the dialog closes.
 */
package com.ibm.debug.sca.internal.ui.dialogs;

import com.ibm.debug.sca.internal.model.SCAMessages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class WebServiceDebugDialog extends TrayDialog
{
    /**
     * Owned by the caller and written only in okPressed, so it keeps its earlier values when the
     * dialog is cancelled.
     */
    private Result fResult;
    private String[] fTextLines;
    private Text fText;
    private Button fStepIntoButton;
    private Button fStepOverButton;
    private Button fInterativeModeButton;
    /**
     * When false, fInterativeModeButton is never created and stays null, and okPressed leaves
     * fInterativeMode untouched.
     */
    private boolean fShowInterativeMode = false;



    public WebServiceDebugDialog(Shell shell, String[] textLines, Result result)
    {
        super(shell);
        fTextLines = textLines;
        fResult = result;
        // Adding SWT.RESIZE lets the user enlarge the dialog beyond the initial width set by the
        // text area's width hint.
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    public WebServiceDebugDialog(Shell shell, String[] textLines, boolean showInterativeMode, Result result)
    {
        super(shell);
        fTextLines = textLines;
        fShowInterativeMode = showInterativeMode;
        fResult = result;
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }
    
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(SCAMessages.sca_web_services_binding_dialog_label);
    }

    /* non java-doc
     * Create the dialog.
     */
    public void create()
    {
        // create the page
        super.create();
        
        // fill the text area with the given lines
        if (fTextLines != null && fTextLines.length > 0) {
            // This must run after super.create(), because fText only exists once createDialogArea
            // has run. The lines are joined with "\n" between them and no trailing newline, so
            // {"a","b","c"} becomes "a\nb\nc". A null or empty array keeps the placeholder text.
            StringBuffer fullText = new StringBuffer();
            fullText.append(fTextLines[0]);
            for (int i = 1; i < fTextLines.length; i++) {
                fullText.append("\n"); //$NON-NLS-1$
                fullText.append(fTextLines[i]);
            }
            
            String fullTextString = fullText.toString();
            fText.setText(fullTextString);
            // The tooltip repeats the full text so it can be read without scrolling.
            fText.setToolTipText(fullTextString);
        }
        
        // Focus goes to the radio button that is selected by default.
        fStepIntoButton.setFocus();
    }
    
   
    /**
     * Builds the message text area and the step action choices.
     */
    protected Control createDialogArea(Composite parent) 
    {
        Composite composite = new Composite(parent, SWT.NULL);
        // page group
        GridLayout layout = new GridLayout();
        // Margins and spacing are given in dialog units, so they scale with the dialog font.
        layout.marginHeight= convertVerticalDLUsToPixels(7);
        layout.marginWidth= convertHorizontalDLUsToPixels(7);
        layout.verticalSpacing= convertVerticalDLUsToPixels(4);
        layout.horizontalSpacing= convertHorizontalDLUsToPixels(4);
        layout.numColumns = 1;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        composite.setFont(parent.getFont());

        fText = new Text(composite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        fText.setEditable(false);
        GridData gridData;   
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace= true;
        gridData.horizontalSpan = 1;
        // Sets the initial width to about 95 average characters; grabExcessHorizontalSpace lets
        // the area widen as the dialog is resized.
        gridData.widthHint = convertWidthInCharsToPixels(95);
        fText.setLayoutData(gridData);
        // Placeholder content that create replaces when lines are given.
        fText.setText(" \n \n \n \n \n \n \n \n"); //$NON-NLS-1$
        
        // "Select the action" label
        Composite radioComposite = createComposite(composite);
        {
            Label l = new Label(radioComposite, SWT.NONE);
            l.setText(SCAMessages.sca_select_action_label);
        }
        
        // "Step into the Service method" button
        fStepIntoButton= new Button(radioComposite, SWT.RADIO);
        fStepIntoButton.setText(SCAMessages.sca_step_into_service_method);
        // Step into is the default choice. Both radios share radioComposite as their parent, which
        // keeps them mutually exclusive even though the notice composite sits between them.
        fStepIntoButton.setSelection(true);
        
        // "Stop in different thread" notice, with the optional interactive mode check box
        createInterativeModeButton(radioComposite);
        
        // "Step over the service method" button
        fStepOverButton= new Button(radioComposite, SWT.RADIO);
        fStepOverButton.setText(SCAMessages.sca_step_over_service_method);
        fStepOverButton.setSelection(false);
        
        // Runs after all children exist so that every one of them gets the dialog font.
        Dialog.applyDialogFont(composite);
        return composite;
    }

    private void createInterativeModeButton(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NULL);
        
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.numColumns = 1;
        composite.setLayout(layout);
        
        GridData data = new GridData();
        // The 20-pixel indent places the notice, and the optional check box, beneath the step-into
        // option.
        data.horizontalIndent = 20;
        data.horizontalSpan = 1;
        composite.setLayoutData(data);
        
        composite.setFont(parent.getFont());
        
        // "Stop in different thread" notice label
        {
            Label l = new Label(composite, SWT.NONE);
            l.setText(SCAMessages.sca_stop_in_different_thread_notice);
        }
        if (fShowInterativeMode)
        {
            fInterativeModeButton = new Button(composite, SWT.CHECK);
            fInterativeModeButton.setText("Use interative mode");
        }
    }
    
    protected Composite createComposite(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NULL);
        
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.numColumns = 1;
        composite.setLayout(layout);
        
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        composite.setFont(parent.getFont());
        
        return composite;
    }
    
    protected void okPressed()
    {
        // If neither radio is selected, fStepAction keeps whatever value it already had.
        if (fStepIntoButton.getSelection())
        {
            fResult.fStepAction = Result.STEP_INTO;
        }
        else if (fStepOverButton.getSelection())
        {
            fResult.fStepAction = Result.STEP_OVER;
        }
        // Checking the same flag that created the check box keeps the null button from being read.
        if (fShowInterativeMode)
        {
            fResult.fInterativeMode = fInterativeModeButton.getSelection();
        }
        // The superclass sets the OK return code and closes the dialog.
        super.okPressed();
    }
    
    /**
     * A mutable holder the caller passes in and reads after the dialog closes. An fStepAction of 0
     * means no step action was recorded.
     */
    public static class Result
    {
        public static final int STEP_INTO = 1;
        public static final int STEP_OVER = 2;
        
        public int fStepAction = 0;
        
        public boolean fInterativeMode = false;
    }
}
