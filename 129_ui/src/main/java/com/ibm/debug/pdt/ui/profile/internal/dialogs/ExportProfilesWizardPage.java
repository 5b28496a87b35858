/*
 * Wizard page with a directory text field and a Browse button; it is complete only while the field
 * names an existing directory. Every change to the text, whether typed, restored from the default
 * or picked in the browse dialog, runs validateDirectory, which sets the error message and page
 * completion. getExportDirectory returns the same trimmed text that was validated.
 */
package com.ibm.debug.pdt.ui.profile.internal.dialogs;

import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.profile.internal.ProfileMessages;
import com.ibm.debug.pdt.ui.profile.internal.ProfileLabels;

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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

class ExportProfilesWizardPage extends WizardPage {

	private Text fText;
	private Button fBrowse;
	private String fDefaultDirectory;
	
	ExportProfilesWizardPage(String defaultDirectory) {
		super(ProfileLabels.export_debug_profiles, ProfileLabels.export_debug_profiles,
				PICLUtils.getImageDescriptor("PICL_ICON_BREAKPOINT_WIZARD")); //$NON-NLS-1$
		setDescription(ProfileLabels.export_description);
		fDefaultDirectory = defaultDirectory;
	}

	@Override
	public void createControl(Composite parent) {
        Composite main = new Composite(parent, SWT.NONE);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(main, "com.ibm.debug.pdt.ui.profile.eclipse.export_profiles"); //$NON-NLS-1$
        GridLayoutFactory.swtDefaults().numColumns(3).applyTo(main);
        setControl(main);

		Label label = new Label(main, SWT.NONE);
		label.setText(ProfileLabels.export_directory);
		fText = new Text(main, SWT.BORDER);		
		GridDataFactory.fillDefaults().grab(true, false).applyTo(fText);
		fText.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent event) {
				validateDirectory();
			}
		});
        fBrowse = new Button(main, SWT.PUSH);
        fBrowse.setText(ProfileLabels.editor_browse_button_label);
        fBrowse.addSelectionListener(new SelectionListener() { 
            public void widgetSelected(SelectionEvent e){ handleBrowsePressed(); } 
            public void widgetDefaultSelected(SelectionEvent e) { handleBrowsePressed(); }
        });
        // Setting the text fires the modify listener, which validates; the explicit call below
        // still covers a null default, leaving the page incomplete.
        if (fDefaultDirectory != null) {
        	fText.setText(fDefaultDirectory);
        }
        validateDirectory();
	}

	protected void validateDirectory() {
		// Cleared first so a stale message goes away once the input becomes valid.
		setErrorMessage(null);
		String input = fText.getText();
		boolean errorDetected = true;
		// Blank input keeps the page incomplete without an error message, so a fresh page shows
		// none; " /tmp " is checked as "/tmp", but the message quotes the untrimmed input.
		if (!input.trim().isEmpty()) {
			File directory = new File(input.trim());
			if (directory.exists() && directory.isDirectory()) {
				errorDetected = false;
			}
			else {
				setErrorMessage(NLS.bind(ProfileMessages.CRRDG9130, input));
			}
		}
		setPageComplete(!errorDetected);
	}

	protected void handleBrowsePressed() { 
		DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.OPEN);
		dialog.setMessage(ProfileLabels.export_browse_prompt);
		dialog.setText(ProfileLabels.export_browse_title);
		// Opens the browser at the typed path when there is one.
		if (!fText.getText().isEmpty()) {
			dialog.setFilterPath(fText.getText());
		}
		String result = dialog.open();
		// Null means the dialog was cancelled and the field stays as it was; otherwise setText
		// triggers validation.
		if (result != null) {
			fText.setText(result);
		}
	}

    public String getExportDirectory() {
    	return fText.getText().trim();
    }
}
