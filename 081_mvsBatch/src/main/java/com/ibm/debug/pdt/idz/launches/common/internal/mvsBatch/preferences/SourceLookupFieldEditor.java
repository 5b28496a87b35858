/*
 * Presents the source lookup list through SourceLookupComposite as a field editor, saved as one
 * string under the given key. The constructor sets the key and then builds the composite through
 * createControl. Load and load default pass the stored or default string to the composite. Store
 * saves the composite's list string. Each list change compares the new string with the saved and
 * default values, which drives change events and the default state. Validation accepts every
 * entry.
 */
package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch.preferences;

import com.ibm.ftt.debug.ui.composites.ISourceLookupCompositeListener;
import com.ibm.ftt.debug.ui.composites.SourceLookupComposite;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class SourceLookupFieldEditor extends FieldEditor implements ISourceLookupCompositeListener {

	private String fPreferenceKey;

	private SourceLookupComposite fSourceLookupComposite;

	public SourceLookupFieldEditor(Composite parent, String prefKey) {
		fPreferenceKey = prefKey;
		setPreferenceName(fPreferenceKey);

		// createControl runs doFillIntoGrid, so the composite exists once construction ends.
		createControl(parent);
	}

	@Override
	protected void adjustForNumColumns(int numColumns) {
		GridDataFactory.fillDefaults().grab(true, false).span(numColumns, 1).applyTo(fSourceLookupComposite);
	}

	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		// The editor passes itself as the listener, so list edits reach sourceLookupListChanged.
		fSourceLookupComposite = new SourceLookupComposite(this, parent, SWT.NONE, true);
		fSourceLookupComposite.setAlwaysAllowBrowse(true);
		// numColumns equals getNumberOfControls, which is 1.
		adjustForNumColumns(numColumns);
	}

	@Override
	protected void doLoad() {
		IPreferenceStore store = getPreferenceStore();

		// The composite is null until doFillIntoGrid has run.
		if (fSourceLookupComposite != null) {
			fSourceLookupComposite.setInitialValues(store.getString(fPreferenceKey));
		}
	}

	@Override
	protected void doLoadDefault() {
		IPreferenceStore store = getPreferenceStore();

		if (fSourceLookupComposite != null) {
			fSourceLookupComposite.setInitialValues(store.getDefaultString(fPreferenceKey));
		}
	}

	@Override
	protected void doStore() {
		IPreferenceStore store = getPreferenceStore();
		// Unlike doLoad, this does not check for null, so it needs the composite that the
		// constructor created.
		store.setValue(fPreferenceKey, fSourceLookupComposite.getListString());
	}

	/**
	 * Define and set the number of controls for the Column Layout.
	 */
	@Override
	public int getNumberOfControls() {
		return 1;
	}

	/**
	 * 
	 * @see com.ibm.ftt.debug.ui.composites.ISourceLookupCompositeListener#sourceLookupListChanged()
	 */
	@Override
	public void sourceLookupListChanged() {
		IPreferenceStore store = getPreferenceStore();

		String oldValue = store.getString(fPreferenceKey);
		// As with the job card editor, the comparison is against the stored value, not the last
		// change.
		String newValue = fSourceLookupComposite.getListString();

		if (!oldValue.equals(newValue)) {
			fireValueChanged(fPreferenceKey, oldValue, newValue);
		}

		// Set the proper button disable status
		setPresentsDefaultValue(newValue.equals(store.getDefaultString(fPreferenceKey)));
	}

	/**
	 * @see com.ibm.ftt.debug.ui.composites.ISourceLookupCompositeListener#validate(org.eclipse.swt.widgets.Text, boolean)
	 */
	@Override
	public boolean validate(Text dataset, boolean isUssAllowed) {
		// Any dataset text is accepted here, whatever the value of isUssAllowed.
		return true;
	}

	/**
	 * 
	 * @see org.eclipse.jface.preference.FieldEditor#setFocus()
	 */
	@Override
	public void setFocus() {
		// Focus is handed to the composite, which chooses the control that receives it.
		fSourceLookupComposite.setFocus();
	}

}
