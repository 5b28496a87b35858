package com.ibm.debug.xsl.internal.ui.dialogs;

import com.ibm.debug.xsl.internal.core.StatusInfo;
import com.ibm.debug.xsl.internal.core.XSLMessages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog to enter a monitor expression.
 */

public class MonitorExpressionDialog extends StatusDialog
{

    // Edit fields.
    private Text fExpressionText;
    private Button fEnableButton;

    // Resulting values.
    private String fExpression;
    /**
     * These hold the constructor values until OK is pressed and the widget values afterwards;
     * after cancel they still hold the constructor values.
     */
    private boolean fEnabled;

    /**
     * Create the dialog.
     */
    public MonitorExpressionDialog(Shell parent, String expression, boolean enabled, boolean edit)
    {
        // Call base constructor.
        super(parent);

        // Save / initialize dialog settings.
        fExpression = expression;
        fEnabled = enabled;
        
		// Setup dialog style.
		setShellStyle(getShellStyle() | SWT.MAX | SWT.RESIZE);

        // Setup dialog title.
        if(edit)
        	setTitle(XSLMessages.monitor_expression_dialog_edit_title);
        else
        	setTitle(XSLMessages.monitor_expression_dialog_add_title);
    }

    /**
     * Create the dialog. This is useful to pop in initialization after the dialog is created.
     */
    public void create()
    {
        // Call base method.
        super.create();
		
        // Setup status.
		StatusInfo status = new StatusInfo();
        // This runs after the base create, so the text widget already exists. With no initial
        // expression, the dialog starts in error with an empty message, which keeps OK disabled
        // without showing any text.
        if(fExpression == null)
        {
        	status.setError(""); //$NON-NLS-1$
        }
        else
        {
        	// Setting the text fires the modify listener, so checkValues runs here; the status
        	// applied below then replaces the one it set.
        	fExpressionText.setText(fExpression);
        }

        // Update.
        updateStatus(status);
    }

    /**
     * Create the dialog area.
     */
    protected Control createDialogArea(Composite parent)
    {
    	GridData gridData = null;
		
		// Create the parent composite.
		Composite parentComposite = new Composite(parent, SWT.NONE);

		// Set the layout for the parent composite.	
		GridLayout layout = new GridLayout();
		parentComposite.setLayout(layout);

		// Define the layout.
		gridData = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		parentComposite.setLayoutData(gridData);

		// Create label.
		Label attributesLabel = new Label(parentComposite, SWT.NONE);
		attributesLabel.setText(XSLMessages.monitor_expression_dialog_expression_label);
		gridData = new GridData(GridData.BEGINNING);
		attributesLabel.setLayoutData(gridData);

        // Create expression text editor.
		fExpressionText = new Text(parentComposite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		// Set before the listener is added, so this initial empty text does not trigger
		// checkValues.
		fExpressionText.setText(""); //$NON-NLS-1$
		fExpressionText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event)
            {
                // Every edit checks the text again, so the OK button follows whether the text is
                // blank.
                checkValues();
            }
        });

        // Setup expression text editor layout.		
		gridData = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL | GridData.BEGINNING);
		// Preferred size in pixels; because of the grab flags, the editor still grows when the
		// dialog is resized.
		gridData.heightHint = 100;
		gridData.widthHint = 400;
		fExpressionText.setLayoutData(gridData);
        // Create enable button.
        fEnableButton = new Button(parentComposite, SWT.CHECK | SWT.LEFT);
        fEnableButton.setText(XSLMessages.monitor_expression_dialog_enable_button);
        fEnableButton.setSelection(fEnabled);

        // Set initial focus to text editor.
        fExpressionText.setFocus();
        
        // Apply dialog font.
        Dialog.applyDialogFont(parentComposite);

        // Return dialog area.
        return parentComposite;
    }

    /** 
     * Handle OK pressed.
     */
    protected void okPressed()
    {
        // Get enable state.
        fEnabled = fEnableButton.getSelection();

        // Get expression.
        fExpression = fExpressionText.getText();
        
        // Call base method.
        super.okPressed();
    }

    /**
     * Verify expression entered. If is it undefined, then the user is not allowed to hit ok.
     */
    private void checkValues()
    {

        // Setup status.
		StatusInfo status = new StatusInfo();

		// Get expression.
		String expression = fExpressionText.getText();

		// Handle blank input.
		if((expression == null) || (expression.trim().length() == 0))
		{
		    // Whitespace-only input counts as blank.
		    status.setError(XSLMessages.monitor_expression_dialog_no_expression_error);
		}

		// Update status. The OK button is only enabled when a non-blank expression is entered.
		updateStatus(status);
	}

    /**
     * Return the state of the enable button.
     */
    public boolean getEnableSetting()
    {
        // Reflects the check box only after OK; before that, or after cancel, it is the value
        // passed to the constructor.
        return fEnabled;
    }

    /**
     * Return the expression.
     */
    public String getExpression()
    {
        // May be null when the dialog was opened without an expression and then cancelled.
        return fExpression;
    }
}
