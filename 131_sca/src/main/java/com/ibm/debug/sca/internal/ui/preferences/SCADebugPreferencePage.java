/*
 * Preference page with one checkbox tied to the FILTER_SCA_RUNTIME_FRAMES key in the plugin's
 * preference store. createContents builds the widgets first and then calls initializeValues, which
 * copies the stored boolean into the checkbox. That order matters because the button field stays
 * null until createStackFrameFilterElements runs. performOk writes the checkbox state back to the
 * store. performDefaults resets only the checkbox to the store default, leaving the stored value
 * unchanged until OK is pressed.
 */
package com.ibm.debug.sca.internal.ui.preferences;

import com.ibm.debug.sca.SCADebugPlugin;
import com.ibm.debug.sca.internal.model.SCAMessages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for setting up SCA Debug preferences.
 */
public class SCADebugPreferencePage
	extends PreferencePage
	implements IWorkbenchPreferencePage {
	
	/**
	 * Assigned in createStackFrameFilterElements and null before createContents, so
	 * initializeValues, saveValues and setDefaults must not run earlier.
	 */
	private Button fFilterSCARuntimeFramesButton;
	
	/**
	 * Creates new preference page which uses default
	 * preference store.
	 */
	public SCADebugPreferencePage() {
		super();
		// Binds the page to the plugin's store, so getPreferenceStore in the load, save and
		// default methods reads and writes plugin settings.
		setPreferenceStore(SCADebugPlugin.getDefault().getPreferenceStore());
	}

	/**
	 * @see PreferencePage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		super.createControl(parent);
	}

	/**
	 * @see PreferencePage#createContents(Composite)
	 */
	protected Control createContents(Composite parent) {
		Composite composite= new Composite(parent, SWT.NONE);
		GridLayout layout= new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);
		

		// A label with no text placed first acts as a spacer row above the filter heading.
		Label label = new Label(composite, SWT.NONE);

		label = new Label(composite, SWT.NONE);
		label.setText(SCAMessages.sca_preference_stack_frame_filter);
		createStackFrameFilterElements(composite);
		
		// Must follow createStackFrameFilterElements, which assigns the checkbox that this call
		// sets.
		initializeValues();
		
		fFilterSCARuntimeFramesButton.setFocus();
		
		Dialog.applyDialogFont(composite);
		return composite;
	}

	
	protected Composite createStackFrameFilterElements(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		container.setLayout(layout);
		
		// Kept in a field because the load, save and default methods all read or set its
		// selection.
		fFilterSCARuntimeFramesButton = createCheckbox(container, SCAMessages.sca_preference_filter_runtime_stackframes);
		
		GridData gridData= new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		fFilterSCARuntimeFramesButton.setLayoutData(gridData);
				
		return container;
		
	}
	
	private Button createCheckbox(Composite parent, String label) {
		Button button = new Button(parent, SWT.CHECK | SWT.LEFT);
		button.setText(label);
		return button;
	}

	/**
	 * @see IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}

	/**
	 * Initializes states of the controls.
	 */
	protected void initializeValues() {
		IPreferenceStore store = getPreferenceStore();
		
		// getBoolean falls back to the registered default, or false if none is registered, when no
		// value has been stored.
		fFilterSCARuntimeFramesButton.setSelection(store.getBoolean(ISCAPreferenceConstants.FILTER_SCA_RUNTIME_FRAMES));
	}	
	
	/**
	 * @see IPreferencePage#performOk()
	 */
	public boolean performOk() {
		// Always returns true, so saving never stops the preference dialog from closing.
		saveValues();
		
		return true;
	}	
	
	/**
	 * Saves values to preference store.
	 */	
	private void saveValues() {
		IPreferenceStore store= getPreferenceStore();
			
		// Persists the checkbox state under the same key that initializeValues reads.
		store.setValue(ISCAPreferenceConstants.FILTER_SCA_RUNTIME_FRAMES, fFilterSCARuntimeFramesButton.getSelection());
	}
	

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	protected void performDefaults() {
		// Only the checkbox changes here; the store keeps its current value until performOk saves
		// the selection.
		setDefaults();
		super.performDefaults();
	}
	
	/**
	 * Sets default values in the controls.
	 */
	private void setDefaults() {
		IPreferenceStore store= getPreferenceStore();
		
		// Reads the registered default rather than the current value, so an earlier saved change
		// is shown as undone.
		fFilterSCARuntimeFramesButton.setSelection(store.getDefaultBoolean(ISCAPreferenceConstants.FILTER_SCA_RUNTIME_FRAMES));
		
	}	
}
