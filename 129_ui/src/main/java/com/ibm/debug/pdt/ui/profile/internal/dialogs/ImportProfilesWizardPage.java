/*
 * Builds a wizard page where the user imports profiles either from a JSON file or from a workspace
 * directory. Each choice is a radio button followed by a row with a label, a text field and a
 * browse button. Radio clicks enable only the chosen row and revalidate it, and text edits
 * revalidate the edited field. Validation sets the page's error message and completion state. The
 * constructor's default paths reach the widgets only in createControl, so isDebugProfileFile and
 * getImportLocation need createControl to have run first.
 */
package com.ibm.debug.pdt.ui.profile.internal.dialogs;

import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.profile.internal.ProfileMessages;
import com.ibm.debug.pdt.ui.profile.internal.ProfileLabels;
import com.ibm.debug.pdt.ui.profile.internal.editor.ims.IMSIsolationProfileUtils;

import java.io.File;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * The page is both selection and modify listener for its own widgets, so each handler tells the
 * sources apart by comparing event.widget.
 */
class ImportProfilesWizardPage extends WizardPage implements SelectionListener, ModifyListener {

    private Button fJsonFormat;
    private Label fJsonLabel;
    private Text fJsonText;
    private Button fJsonBrowse;

    private Button fWorkspaceFormat;
    private Label fWorkspaceLabel;
    private Text fWorkspaceText;
    private Button fWorkspaceBrowse;

    /**
     * Default paths from the constructor; either may be null, and that text field then starts
     * empty.
     */
    private String fDefaultJsonPath;
    private String fDefaultWorkspacePath;

    ImportProfilesWizardPage(String defaultJsonPath, String defaultWorkspacePath) {
        super(ProfileLabels.import_debug_profiles, ProfileLabels.import_debug_profiles,
                PICLUtils.getImageDescriptor("PICL_ICON_BREAKPOINT_WIZARD")); //$NON-NLS-1$
        setDescription(ProfileLabels.import_description);
        fDefaultJsonPath = defaultJsonPath;
        fDefaultWorkspacePath = defaultWorkspacePath;
    }

    @Override
    public void createControl(Composite parent)
    {
        Composite main = new Composite(parent, SWT.NONE);
        // Radio buttons and the spacer span all four columns; each detail row holds a blank label,
        // a label, a growing text field and a browse button.
        GridLayoutFactory.swtDefaults().numColumns(4).applyTo(main);
        setControl(main);

        PlatformUI.getWorkbench().getHelpSystem().setHelp(main, "com.ibm.debug.pdt.ui.profile.eclipse.import_profiles"); //$NON-NLS-1$

        fJsonFormat = new Button(main, SWT.RADIO);
        boolean isIMS = IMSIsolationProfileUtils.getIMSIsolationUIProvider() != null;
        fJsonFormat.setText(isIMS ? ProfileLabels.import_new_profiles_IMS : ProfileLabels.import_new_profiles);
        GridDataFactory.fillDefaults().span(4, 1).applyTo(fJsonFormat);
        fJsonFormat.addSelectionListener(this);

        // Fills the first column so the label and text field sit indented under the radio button.
        new Label(main, SWT.NONE); // blank label
        fJsonLabel = new Label(main, SWT.NONE);
        fJsonLabel.setText(ProfileLabels.export_file);
        GridDataFactory.fillDefaults().indent(15, 0).align(SWT.BEGINNING, SWT.CENTER).applyTo(fJsonLabel);

        fJsonText = new Text(main, SWT.BORDER);
        fJsonText.addModifyListener(this);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(fJsonText);

        fJsonBrowse = new Button(main, SWT.NONE);
        fJsonBrowse.setText(ProfileLabels.editor_browse_button_label);
        fJsonBrowse.addSelectionListener(this);

        // An empty label spanning the full width spaces the JSON group from the workspace group.
        GridDataFactory.fillDefaults().span(4, 1).applyTo(new Label(main, SWT.NONE)); // separator

        fWorkspaceFormat = new Button(main, SWT.RADIO);
        fWorkspaceFormat.setText(ProfileLabels.import_old_configs);
        GridDataFactory.fillDefaults().span(4, 1).applyTo(fWorkspaceFormat);
        fWorkspaceFormat.addSelectionListener(this);

        new Label(main, SWT.NONE); // blank label
        fWorkspaceLabel = new Label(main, SWT.NONE);
        fWorkspaceLabel.setText(ProfileLabels.import_workspace);
        GridDataFactory.fillDefaults().indent(15, 0).align(SWT.BEGINNING, SWT.CENTER).applyTo(fWorkspaceLabel);

        fWorkspaceText = new Text(main, SWT.BORDER);
        fWorkspaceText.addModifyListener(this);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(fWorkspaceText);

        fWorkspaceBrowse = new Button(main, SWT.NONE);
        fWorkspaceBrowse.setText(ProfileLabels.editor_browse_button_label);
        fWorkspaceBrowse.addSelectionListener(this);

        // setText fires modifyText, so each default path is validated as soon as it is set.
        if (fDefaultJsonPath != null)
        {
            fJsonText.setText(fDefaultJsonPath);
        }

        if (fDefaultWorkspacePath != null)
        {
            fWorkspaceText.setText(fDefaultWorkspacePath);
        }

        // Setting the selection in code sends no selection event, so updateFields is called
        // directly. Validating the JSON field last overrides whatever the workspace default's
        // validation left behind. For example, an invalid workspace default sets an error, but
        // validateJsonFile clears it first.
        fJsonFormat.setSelection(true);
        fJsonText.setFocus();
        validateJsonFile();
        updateFields();
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent event)
    {
        // no function
    }

    @Override
    public void widgetSelected(SelectionEvent event)
    {
        // A JSON browse click runs the file dialog and then also reaches the else branch below,
        // because only the workspace button is excluded from it. A radio click reaches only the
        // else branch, which enables the chosen row and validates its field.
        if (event.widget == fJsonBrowse)
        {
            handleBrowseExportFile();
        }

        if (event.widget == fWorkspaceBrowse)
        {
            handleBrowseWorkspace();
        }
        else
        {
            updateFields();

            if (fJsonFormat.getSelection())
            {
                validateJsonFile();
            }
            else
            {
                validateWorkspaceDirectory();
            }
        }
    }

    private void handleBrowseWorkspace()
    {
        DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.OPEN);
        dialog.setMessage(ProfileLabels.import_browse_ws_prompt);
        dialog.setText(ProfileLabels.import_browse_ws_title);
        // The dialog starts at the typed path when there is one.
        if (!fWorkspaceText.getText().isEmpty())
        {
            dialog.setFilterPath(fWorkspaceText.getText());
        }
        // open returns null on cancel, which leaves the text unchanged. A chosen path goes through
        // setText and is therefore validated by modifyText.
        String result = dialog.open();
        if (result != null)
        {
            fWorkspaceText.setText(result);
        }
    }

    private void handleBrowseExportFile()
    {
        FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
        // Only .json files are listed. NLS.bind puts "*" in place of {0}, so the filter is named
        // DebugProfiles*.json.
        dialog.setFilterExtensions(new String[]{
                "*.json" //$NON-NLS-1$
        });
        dialog.setFilterNames(new String[]{
                NLS.bind("DebugProfiles{0}.json", "*") //$NON-NLS-1$ //$NON-NLS-2$
        });
        dialog.setText(ProfileLabels.import_browse_json_title);
        if (!fJsonText.getText().isEmpty())
        {
            dialog.setFilterPath(fJsonText.getText());
        }
        String result = dialog.open();
        if (result != null)
        {
            fJsonText.setText(result);
        }
    }

    private void updateFields()
    {
        // Each control follows its own radio button, so only the chosen row can be edited.
        fJsonLabel.setEnabled(fJsonFormat.getSelection());
        fJsonText.setEnabled(fJsonFormat.getSelection());
        fJsonBrowse.setEnabled(fJsonFormat.getSelection());
        fWorkspaceLabel.setEnabled(fWorkspaceFormat.getSelection());
        fWorkspaceText.setEnabled(fWorkspaceFormat.getSelection());
        fWorkspaceBrowse.setEnabled(fWorkspaceFormat.getSelection());
    }

    @Override
    public void modifyText(ModifyEvent event)
    {
        // Only the edited field is validated, whichever radio button is selected; the other field
        // keeps its previous result.
        if (event.widget == fJsonText)
        {
            validateJsonFile();
        }
        else if (event.widget == fWorkspaceText)
        {
            validateWorkspaceDirectory();
        }
    }

    private void validateWorkspaceDirectory()
    {
        // Cleared first so that an earlier message does not remain once the entry is valid.
        setErrorMessage(null);

        String directory = fWorkspaceText.getText();
        // Blank or whitespace-only text shows no error but keeps the page incomplete.
        if (!directory.trim().isEmpty())
        {
            // The check uses the trimmed path, so "  /tmp  " tests "/tmp", while the error message
            // shows the text as typed.
            File f = new File(directory.trim());
            if (f.exists() && f.isDirectory())
            {
                setPageComplete(true);
                return;
            }
            setErrorMessage(NLS.bind(ProfileMessages.CRRDG9138, directory));
        }
        setPageComplete(false);
    }

    private void validateJsonFile()
    {
        setErrorMessage(null);

        String fileName = fJsonText.getText();
        if (!fileName.trim().isEmpty())
        {
            File f = new File(fileName.trim());
            // Any existing path that is not a directory passes, whatever its extension; the .json
            // filter applies only inside the browse dialog.
            if (f.exists() && !f.isDirectory())
            {
                setPageComplete(true);
                return;
            }
            setErrorMessage(NLS.bind(ProfileMessages.CRRDG9136, fileName));
        }
        setPageComplete(false);
    }

    /**
     * True when the JSON radio button is selected, and false when the workspace option is
     * selected.
     */
    public boolean isDebugProfileFile()
    {
        return fJsonFormat.getSelection();
    }

    public String getImportLocation()
    {
        // Returns the trimmed text, matching the path that validation checked.
        return fJsonFormat.getSelection() ? fJsonText.getText().trim() : fWorkspaceText.getText().trim();
    }
}
