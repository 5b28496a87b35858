package com.ibm.etools.iseries.edit.refactor.ui;

import com.ibm.etools.iseries.edit.refactor.core.LpexRenameRequest;
import com.ibm.etools.iseries.edit.refactor.core.RenameRequest;
import com.ibm.etools.iseries.edit.wizards.validator.ValidatorDSpecName;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Page to get the new name under the base eclipse refactor dialog.
 * 
 */
public class RenameInputPage extends AbstractUserInputWizardPage {

	private RenameRequest info;
	private Text txtNewName;

	/**
	 * validate the new name
	 */
	private ValidatorDSpecName nameVld;

	/**
	 * Constructor to set the rename request
	 * @param info
	 */
	public RenameInputPage(RenameRequest info) {
		super(RenameInputPage.class.getName());
		this.info = info;
	}

	public void createControl(Composite parent) {
		Composite composite = createRootComposite(parent);
		setControl(composite);
		createLblNewName(composite);
		createTxtNewName(composite);
		createForcePreview(composite);
		// Validating once at creation leaves the page incomplete, because the field starts with
		// the old name, which validate rejects.
		validate();
	}	

	/**
	 * Create the container composite
	 * @param parent
	 * @return created compostie
	 */
	protected Composite createRootComposite(Composite parent){
		Composite result = new Composite(parent, SWT.NONE);
        // Two columns: label and text share a row, and the checkbox spans both through
        // getDefaultLayoutData.
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginWidth = 10;
        gridLayout.marginHeight = 10;
        result.setLayout(gridLayout);
        initializeDialogUnits(result);
        Dialog.applyDialogFont(result);
        return result;
	}
	
	/**
	 * Return the default grid layout data.
	 * @return
	 */
	private GridData getDefaultLayoutData(){
		final GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		return gridData;
	}

	/**
	 * Create the forced preview page. Interacts with the super class through
	 * Button forcePreview and does not need interaction with this class.
	 * 
	 * @param the parent composite, it must be a 2 column grid
	 */
	private void createForcePreview(Composite composite) {
		forcePreview = createCheckbox(composite, Messages.Common_FORCE_PREVIEW);
		forcePreview.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				final boolean fp = forcePreview.getSelection();
				// The choice persists in the dialog settings under "ForcePreview", which
				// initForcePreviewOption reads back.
				dialogSettings.put("ForcePreview", fp); //$NON-NLS-1$
				getRefactoringWizard().setForcePreviewReview(fp);
			}
		});
		initForcePreviewOption();
	}

	/**
	 * Create a checkbox.
	 * @param the parent composite, it must be a 2 column grid
	 * @param text
	 * @return
	 */
	private Button createCheckbox(Composite composite, String text) {
		final Button result = new Button(composite, SWT.CHECK);
		result.setText(text);
		result.setLayoutData(getDefaultLayoutData());
		return result;
	}
	
	/**
	 * Initialize the forced preview checkbox. Interacts through
	 * the forcePreview checkbox.
	 */
	private void initForcePreviewOption(){
		// getBoolean yields false when the key has never been stored, so the checkbox starts
		// unchecked.
		final boolean fp = dialogSettings.getBoolean("ForcePreview");
		forcePreview.setSelection(fp);
	}

	private void createLblNewName(Composite composite) {
		Label lblNewName = new Label(composite, SWT.NONE);
		lblNewName.setText(Messages.RenameInputPage_NEW_NAME);
	}

	private void createTxtNewName(Composite composite) {		
		// Special characters come from the Lpex request when there is one. Otherwise the fixed
		// default set is used.
		nameVld = new ValidatorDSpecName(info instanceof LpexRenameRequest ? ((LpexRenameRequest)info).getSpecialChars() : "@#$"); //$NON-NLS-1$
		
		txtNewName = new Text(composite, SWT.SINGLE | SWT.BORDER);
		txtNewName.setText(info.oldName);
		txtNewName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Selecting all lets the first keystroke replace the old name.
		txtNewName.selectAll();
		txtNewName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// newName is updated on every text change before validation, so it can hold an
				// invalid name while the page is incomplete.
				info.newName = txtNewName.getText();
				validate();
			}
		});
	}
	
	/**
	 * Check if the new name is valid.
	 */
	protected void validate() {
		String txt = txtNewName.getText();		
		String errorMsg;
		errorMsg = nameVld.isValid(txt);
		setErrorMessage(errorMsg);
		if(errorMsg == null) {
			// Complete only when the name is valid, non-empty and different from the old name.
			setPageComplete(txt.length() > 0 && ! txt.equals(info.oldName));
		} else {
			setPageComplete(false);
		}
		super.validate();
	}	
}
