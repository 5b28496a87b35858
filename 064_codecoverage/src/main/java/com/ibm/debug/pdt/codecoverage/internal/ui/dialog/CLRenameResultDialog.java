/*
 * Shows a resizable dialog for renaming a coverage result. The text field starts with the current
 * name selected. Each edit is checked first against workspace file-name rules, then against names
 * already at the result's location. A failed check shows an error icon and message and disables
 * OK. okPressed copies the field text so getNewResultName can still return it after the widgets
 * are gone.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.dialog;

import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultAdapter;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CLRenameResultDialog extends TrayDialog
{
    private ResultAdapter fResult;
    private Text          fResultNameField;
    private Label         fStatusText;
    private String        fNewResultName;
    private Image         fImage = null;
    private Label         fImageLabel = null;

    public CLRenameResultDialog(Shell shell, ResultAdapter result)
    {
        super(shell);
        setShellStyle(getShellStyle() | SWT.RESIZE);
        fResult = result;
    }

    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(Labels.Coverage_rename_result_dialog_title);
    }

    protected Control createDialogArea(Composite parent)
    {
        GridLayout gl;
        Composite composite = (Composite) super.createDialogArea(parent);

        Composite entryContainer = new Composite(composite, SWT.NONE);	

        gl = new GridLayout();
        gl.numColumns = 2;
        entryContainer.setLayout(gl);

        Label label = new Label(entryContainer, SWT.NONE);
        label.setText(Labels.Coverage_rename_result_dialog_text_label);

        fResultNameField = new Text(entryContainer, SWT.BORDER);			    

        // Sizes the field to the current name plus 100 pixels. For a 10-character name that is ten
        // average character widths plus 100.
        int launchNameWidth = convertWidthInCharsToPixels(fResult.getName().length());
        GridData gd = new GridData();
        gd.widthHint = launchNameWidth + 100;
        fResultNameField.setLayoutData(gd);

        // The text is set before the listener is added, so this first value does not trigger
        // validation while the icon and status labels below do not exist yet.
        fResultNameField.setText(fResult.getName());
        fResultNameField.selectAll();

        fResultNameField.addModifyListener(new ModifyListener() 
        {				
            public void modifyText(ModifyEvent e) 
            {
                if(e.getSource() == fResultNameField)
                {
                    String currentName = fResultNameField.getText();
                    IStatus status = validateResultName(currentName);
  
                    // Buttons are created after the dialog area, so the OK button exists by the
                    // time the user edits the field.
                    Button okButton = getButton(IDialogConstants.OK_ID);
 
                    // Check for invalid names first
                    if (status.getSeverity() != IStatus.OK) 
                    {
                        fImageLabel.setImage(fImage);
                        fStatusText.setText(status.getMessage());
                        okButton.setEnabled(false);
                    }
                    // Then check for duplicates
                    else if (isExistingResultName(currentName) && !currentName.equals(fResult.getName()))
                    {    	
                        fImageLabel.setImage(fImage);
                        fStatusText.setText(NLS.bind(Labels.Coverage_rename_result_failure_name_in_used_text, currentName));
                        okButton.setEnabled(false);
                    }
                    else 
                    {
                        fImageLabel.setImage(null);
                        fStatusText.setText("");
                        okButton.setEnabled(true);
                    }			
                }
            }
        });

        Composite messageContainer = new Composite(composite, SWT.NONE);
        gl = new GridLayout();
        gl.numColumns = 2;
        messageContainer.setLayout(gl);

        fImageLabel = new Label(messageContainer, SWT.NONE);
        // The error image is set only so the label can be measured, then cleared. Its space stays
        // reserved, so showing an error later does not shift the layout.
        fImage = CLCoverageUIPlugin.getImage("icons/obj16/error_obj.gif");
        fImageLabel.setImage(fImage);
        Point size = fImageLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        GridData gd1 = new GridData();
        gd1.verticalAlignment = SWT.TOP;
        gd1.widthHint = size.x;
        gd1.heightHint = size.y;
        fImageLabel.setLayoutData(gd1);
        fImageLabel.setImage(null);

        fStatusText = new Label(messageContainer, SWT.WRAP);
        // Two blank lines are measured so the message area always keeps room for a message of two
        // lines.
        fStatusText.setText(" \n ");
        size = fStatusText.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        GridData gd2 = new GridData(GridData.FILL_HORIZONTAL);
        // Makes the message area 250 pixels wider than the name text, and longer messages wrap
        // within that width.
        gd2.widthHint = launchNameWidth + 250;
        gd2.heightHint = size.y;
        gd2.verticalAlignment = SWT.TOP;
        fStatusText.setLayoutData(gd2);

        applyDialogFont(composite);
        return composite;
    }

    protected void okPressed()
    {
        // The text is read here, before super.okPressed closes the dialog and disposes the field.
        fNewResultName = fResultNameField.getText();
        super.okPressed();  
    }

    public String getNewResultName()
    {
        // Only okPressed sets this, so it stays null if the dialog was cancelled.
        return fNewResultName;
    }

    /**
     * Returns the resource status object indicating the current validation status
     * 
     * @return the resource status object
     */
    private IStatus validateResultName(String resultName) 
    {
        IWorkspace ws = ResourcesPlugin.getWorkspace();
        // Validates the name as a workspace file name. A name that breaks workspace resource
        // naming rules gives a non-OK status, and the listener shows its message.
        return ws.validateName(resultName, IResource.FILE);
    }
    
    /**
     * Returns true if an existing result has this name, false otherwise.
     * 
     * @return true if an existing result has this name, false otherwise.
     */
    private boolean isExistingResultName(String resultName) 
    {
    	// Any non-null match at the result's location counts as taken, including this result
    	// itself. The caller excludes that case.
    	if(fResult.getResultLocation().findResultWithName(resultName) != null)
    	{
            return true;
    	}
    	
        return false;
    }

}
