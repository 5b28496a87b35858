/*
 * Shows a resizable dialog that asks for a code coverage test ID and tags. When a program name is
 * given, the test ID starts out filled with a default. createDialogArea builds the two text
 * fields, okPressed copies their contents into plain strings, and the getters read those strings
 * once the dialog has closed.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.dcc.dialog;

import com.ibm.debug.pdt.codecoverage.internal.ui.dcc.Labels;
import com.ibm.debug.pdt.internal.ui.dialogs.DebugTrayDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class DCCSetParametersDialog extends DebugTrayDialog
{
    private String fProgramName;
    private Text fTestIDField;
    private Text fTagsField;
    private String fTestID;
    private String fTags;

    public DCCSetParametersDialog(Shell parentShell, String programName)
    {
        super(parentShell);
        // Adds SWT.RESIZE to the inherited shell style so the user can resize the dialog.
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.fProgramName = programName;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
     */
    @Override
    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        String title = Labels.SET_CODE_COVERAGE_PARAMETERS;
        newShell.setText(title);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent)
    {

        Composite composite = (Composite)super.createDialogArea(parent);

        // Panel for the text entry fields.
        Composite panel = new Composite(composite, SWT.NONE);
        GridLayout warningGridLayout1 = new GridLayout();
        warningGridLayout1.numColumns = 2;
        panel.setLayout(warningGridLayout1);
        panel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // Test ID text field.
        Label testIDLabel = new Label(panel, SWT.NONE);
        testIDLabel.setText(Labels.TEST_ID_LABEL);
        fTestIDField = new Text(panel, SWT.BORDER);
        fTestIDField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // The default ID is the program name, an underscore, then the current local time formatted
        // by the pattern. "SSSS" pads milliseconds to four digits. With a null or empty program
        // name the field starts blank.
        if (fProgramName != null && !fProgramName.isEmpty())
        {
            SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HHmmss_SSSS");
            String formattedDate = df.format(new Date(System.currentTimeMillis()));
            fTestIDField.setText(fProgramName + "_" + formattedDate);
        }

        // Tags text field.
        Label tagsLabel = new Label(panel, SWT.NONE);
        tagsLabel.setText(Labels.TAGS_LABEL);
        fTagsField = new Text(panel, SWT.BORDER);
        fTagsField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        this.applyDialogFont(composite);

        // Context sensitive help
        PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), "com.ibm.debug.pdt.codecoverage.ui.dcc.dcc_set_parameter_dialog"); //$NON-NLS-1$

        return composite;
    }

    @Override
    protected void okPressed()
    {
        // Text is read before super.okPressed because the JFace close that follows disposes the
        // widgets, after which getText would throw.
        fTestID = fTestIDField.getText();
        fTags = fTagsField.getText();
        super.okPressed();
    }

    public String getTestID()
    {
        // fTestID stays null unless OK was pressed, so a cancelled dialog yields an empty string
        // rather than null.
        return (fTestID != null) ? fTestID : ""; //$NON-NLS-1$
    }

    public String getTags()
    {
        return (fTags != null) ? fTags : ""; //$NON-NLS-1$
    }
}
