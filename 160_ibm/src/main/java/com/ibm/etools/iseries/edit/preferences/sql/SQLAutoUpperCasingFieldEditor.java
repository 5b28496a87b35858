package com.ibm.etools.iseries.edit.preferences.sql;

import com.ibm.etools.iseries.edit.IBMiEditResources;
import com.ibm.etools.iseries.edit.ISeriesEditorPluginStrings;
import com.ibm.etools.iseries.edit.sql.SQLUpperCaseSettings;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Field editor for automatic uppercasing. Shows a checkbox and combo for
 * enabling automatic uppercasing and specifying the uppercasing mode.
 * 
 */
public class SQLAutoUpperCasingFieldEditor extends FieldEditor implements SelectionListener {
	public static final String Copyright=" \u00A9  " //$NON-NLS-1$
		+ "Copyright IBM Corporation "  //$NON-NLS-1$
		+ "2006"; //$NON-NLS-1$
	private Button _buttonAutoUppercase;
	private Combo _comboAutoUppercase, _comboKeywords, _comboIdentifiers;
	private Label _labelKeywords, _labelIndentifiers, _labelMode, _labelSpacer2, _labelSpacer3;
	//Preview field editor
	private LpexPreviewFieldEditor _preview = null;
	private static final int INDENT_VALUE = 30;

	// These preference names are used in the editor preference store.
	// If the checkbox is selected then the upper casing is on.
	public static final String AUTO_UPPERCASE_PREF_BASE_BOOLEAN_SUFFIX = ".base"; //$NON-NLS-1$
	// With the box selected, this specifies the initial upper casing mode for the combo.
	public static final String AUTO_UPPERCASE_PREF_BASE_VALUE_SUFFIX = ".base.value"; //$NON-NLS-1$
	// With the box selected and the combo showing "Custom" mode, this indicates
	// how keywords and built-in functions should be uppercased.
	public static final String AUTO_UPPERCASE_PREF_KEYWORDS_SUFFIX = ".keywords"; //$NON-NLS-1$
	// With the box selected and the combo showing "Custom" mode, this indicates
	// how identifiers and host variables should be uppercased.
	public static final String AUTO_UPPERCASE_PREF_INDENTIFIERS_SUFFIX = ".identifiers"; //$NON-NLS-1$
	// The possible values of the base mode combo
	public static final int ALL_UPPER_IDX = 0;
	/**
	 * These must match the order in which items are added to _comboAutoUppercase.
	 */
	public static final int ALL_LOWER_IDX = 1;
	public static final int CUSTOM_IDX = 2;
	// The possible values for the keywords, identifiers combo when in custom mode
	public static final int UPPER_IDX = 0;
	/**
	 * These must match the order in which items are added to the keywords and identifiers combos.
	 */
	public static final int LOWER_IDX = 1;
	public static final int INITIAL_IDX = 2;
	public static final int IGNORE_IDX = 3;

	/**
	 * Construct a new field editor showing automatic uppercasing.
	 * @param name The preference name for the checkbox.
	 * @param parent The composite on which to add this field editor.
	 */
	public SQLAutoUpperCasingFieldEditor(String name, Composite parent) {
		// The label is empty because the checkbox carries its own text.
		super(name, "", parent); //$NON-NLS-1$
	}

	/**
	 * The null checks allow this to run before doFillIntoGrid has created the controls.
	 */
	protected void adjustForNumColumns(int numColumns) {
		if (_labelMode != null) {
			GridData gd = (GridData)_labelMode.getLayoutData();
			// We span (numColumns - 2) for these rows.
			gd.horizontalSpan = numColumns - 2;
		}
		if (_labelSpacer2 != null) {
			GridData gd = (GridData)_labelSpacer2.getLayoutData();
			// We span (numColumns - 2) for these rows.
			gd.horizontalSpan = numColumns - 2;
		}
		if (_labelSpacer3 != null) {
			GridData gd = (GridData)_labelSpacer3.getLayoutData();
			// We span (numColumns - 2) for these rows.
			gd.horizontalSpan = numColumns - 2;
		}
	}

	/**
	 * @param parent  the composite to add this field editor's controls to.
	 * @param numColumns The number of columns to create in parent.
	 */
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		// Add the control to choose auto-uppercase
		_buttonAutoUppercase = new Button(parent, SWT.CHECK);
		_buttonAutoUppercase.setText(ISeriesEditorPluginStrings.getString("S1_Automatic_uppercasing")); //$NON-NLS-1$
		_buttonAutoUppercase.setToolTipText(ISeriesEditorPluginStrings.getString("S1_Automatic_uppercasing.tooltip")); //$NON-NLS-1$
		GridData gd = new GridData();
		_buttonAutoUppercase.setLayoutData(gd);

		// A toggle must immediately enable or disable the mode and custom controls.
		_buttonAutoUppercase.addSelectionListener(this);

		// Add the control to specify the automatic uppercasing mode
		_labelMode = new Label(parent, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = numColumns - 2;
		// This right-aligns the mode label against its combo across the spanned cells.
		gd.horizontalAlignment = GridData.END;
		_labelMode.setLayoutData(gd);
		_labelMode.setText(SQLPreferencesResources.PREF_AUTO_UPPERCASE_MODE);
		_comboAutoUppercase = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		_comboAutoUppercase.setLayoutData(new GridData());
		_comboAutoUppercase.add(SQLPreferencesResources.PREF_COMBO_ALL_UPPER);
		_comboAutoUppercase.add(SQLPreferencesResources.PREF_COMBO_ALL_LOWER);
		_comboAutoUppercase.add(SQLPreferencesResources.PREF_COMBO_CUSTOM);
		_comboAutoUppercase.select(0);
		_comboAutoUppercase.addSelectionListener(this);
		_comboAutoUppercase.setToolTipText(SQLPreferencesResources.PREF_AUTO_UPPERCASE_MODE_TOOLTIP);

		// Add the control to specify how keywords and built-in functions should be uppercased
		_labelKeywords = new Label(parent, SWT.NONE);
		_labelKeywords.setText(SQLPreferencesResources.PREF_AUTO_UPPERCASE_KEYWORDS);
		gd = new GridData();
		// The indent of INDENT_VALUE pixels nests the custom rows under the checkbox.
		gd.horizontalIndent = INDENT_VALUE;
		_labelKeywords.setLayoutData(gd);
		_labelSpacer2 = new Label(parent, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = numColumns - 2;
		_labelSpacer2.setLayoutData(gd);
		_comboKeywords = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		_comboKeywords.setLayoutData(new GridData());
		_comboKeywords.setToolTipText(SQLPreferencesResources.PREF_AUTO_UPPERCASE_KEYWORDS_TOOLTIP);
		_comboKeywords.add(SQLPreferencesResources.PREF_COMBO_UPPER);
		_comboKeywords.add(SQLPreferencesResources.PREF_COMBO_LOWER);
		_comboKeywords.add(SQLPreferencesResources.PREF_COMBO_INITIAL);
		_comboKeywords.add(SQLPreferencesResources.PREF_COMBO_IGNORE);
		_comboKeywords.select(0);
		_comboKeywords.addSelectionListener(this);

		// Add the control to specify how identifiers and host variables should be uppercased
		_labelIndentifiers = new Label(parent, SWT.NONE);
		_labelIndentifiers.setText(SQLPreferencesResources.PREF_AUTO_UPPERCASE_INDENTIFIERS);
		gd = new GridData();
		gd.horizontalIndent = INDENT_VALUE;
		_labelIndentifiers.setLayoutData(gd);
		_labelSpacer3 = new Label(parent, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = numColumns - 2;
		_labelSpacer3.setLayoutData(gd);
		_comboIdentifiers = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		_comboIdentifiers.setLayoutData(new GridData());
		_comboIdentifiers.setToolTipText(SQLPreferencesResources.PREF_AUTO_UPPERCASE_INDENTIFIERS_TOOLTIP);
		_comboIdentifiers.add(SQLPreferencesResources.PREF_COMBO_UPPER);
		_comboIdentifiers.add(SQLPreferencesResources.PREF_COMBO_LOWER);
		_comboIdentifiers.add(SQLPreferencesResources.PREF_COMBO_INITIAL);
		_comboIdentifiers.add(SQLPreferencesResources.PREF_COMBO_IGNORE);
		_comboIdentifiers.select(0);
		_comboIdentifiers.addSelectionListener(this);

		// Set the horizontal size the same for all combos. 
		adjustComboSizes();
	}

	private void adjustComboSizes() {
		// The identifiers combo holds the same items as the keywords combo, so measuring keywords
		// covers both.
		int horizontalSize = Math.max(_comboAutoUppercase.computeSize(SWT.DEFAULT, SWT.DEFAULT).x, _comboKeywords.computeSize(SWT.DEFAULT,
				SWT.DEFAULT).x);
		GridData gd = (GridData)_comboAutoUppercase.getLayoutData();
		gd.widthHint = horizontalSize;
		gd = (GridData)_comboKeywords.getLayoutData();
		gd.widthHint = horizontalSize;
		gd = (GridData)_comboIdentifiers.getLayoutData();
		gd.widthHint = horizontalSize;
	}

	protected void doLoad() {
		if (_buttonAutoUppercase != null) {
			_buttonAutoUppercase.setSelection(getPreferenceStore().getBoolean(getPreferenceName() + AUTO_UPPERCASE_PREF_BASE_BOOLEAN_SUFFIX));
			// SWT ignores an out-of-range index, so a bad stored value leaves the previous
			// selection in place.
			_comboAutoUppercase.select(getPreferenceStore().getInt(getPreferenceName() + AUTO_UPPERCASE_PREF_BASE_VALUE_SUFFIX));
			_comboKeywords.select(getPreferenceStore().getInt(getPreferenceName() + AUTO_UPPERCASE_PREF_KEYWORDS_SUFFIX));
			_comboIdentifiers.select(getPreferenceStore().getInt(getPreferenceName() + AUTO_UPPERCASE_PREF_INDENTIFIERS_SUFFIX));
			// Loaded values must be in place before enablement and the warning are recomputed.
			checkControls();
		}
	}

	protected void doLoadDefault() {
		if (_buttonAutoUppercase != null) {
			_buttonAutoUppercase.setSelection(getPreferenceStore().getDefaultBoolean(
					getPreferenceName() + AUTO_UPPERCASE_PREF_BASE_BOOLEAN_SUFFIX));
			_comboAutoUppercase.select(getPreferenceStore().getDefaultInt(
					getPreferenceName() + AUTO_UPPERCASE_PREF_BASE_VALUE_SUFFIX));
			_comboKeywords.select(getPreferenceStore().getDefaultInt(
					getPreferenceName() + AUTO_UPPERCASE_PREF_KEYWORDS_SUFFIX));
			_comboIdentifiers.select(getPreferenceStore().getDefaultInt(
					getPreferenceName() + AUTO_UPPERCASE_PREF_INDENTIFIERS_SUFFIX));
			checkControls();
		}
	}

	protected void doStore() {
		if (_buttonAutoUppercase != null) {
			getPreferenceStore().setValue(getPreferenceName() + AUTO_UPPERCASE_PREF_BASE_BOOLEAN_SUFFIX, _buttonAutoUppercase.getSelection());
			// Selection indices are stored, not text. Reordering the combo items changes the
			// meaning of values already saved.
			getPreferenceStore().setValue(getPreferenceName() + AUTO_UPPERCASE_PREF_BASE_VALUE_SUFFIX, _comboAutoUppercase.getSelectionIndex());
			getPreferenceStore().setValue(getPreferenceName() + AUTO_UPPERCASE_PREF_KEYWORDS_SUFFIX, _comboKeywords.getSelectionIndex());
			getPreferenceStore().setValue(getPreferenceName() + AUTO_UPPERCASE_PREF_INDENTIFIERS_SUFFIX, _comboIdentifiers.getSelectionIndex());
		}
	}

	/**
	 * Each row uses three parts: checkbox or label, a middle cell and a combo. The middle cell
	 * spans numColumns - 2, so with 3 columns it spans 1.
	 */
	public int getNumberOfControls() {
		return 3;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		// Treat a default selection the same as a normal selection.
		widgetSelected(e);
	}

	public void widgetSelected(SelectionEvent e) {
		checkControls();
	}

	private void checkControls() {
		boolean enabled = _buttonAutoUppercase.getSelection();
		_comboAutoUppercase.setEnabled(enabled);
		_labelMode.setEnabled(enabled);
		// Custom mode is detected as the last combo item rather than by CUSTOM_IDX, so Custom must
		// stay last. With three items, index 2 equals 3 - 1.
		enabled = enabled && ((_comboAutoUppercase.getSelectionIndex() == _comboAutoUppercase.getItemCount() - 1));
		_comboKeywords.setEnabled(enabled);
		_comboIdentifiers.setEnabled(enabled);
		_labelKeywords.setEnabled(enabled);
		_labelIndentifiers.setEnabled(enabled);

		// Issue a message if they've turned on auto-uppercasing with ignore for both builtin's/keywords and identifiers
		if (enabled && (_comboAutoUppercase.getSelectionIndex() == CUSTOM_IDX) && (_comboKeywords.getSelectionIndex() == IGNORE_IDX)
				&& (_comboIdentifiers.getSelectionIndex() == IGNORE_IDX)) {
			new SimpleSystemMessage("com.ibm.etools.iseries.edit", "EVFG1001", IStatus.WARNING, //$NON-NLS-1$ //$NON-NLS-2$
					IBMiEditResources.MSG_IGNORKWDBLTIN_SAMEEFFECT, IBMiEditResources.MSG_IGNORKWDBLTIN_SAMEEFFECT_DETAILS);
			// This is only reached in Custom mode with Ignore chosen for both keywords and
			// identifiers. Any other state clears the message.
			getPage().setMessage(IBMiEditResources.MSG_IGNORKWDBLTIN_SAMEEFFECT, IMessageProvider.WARNING);
		} else
			clearMessage();

	}

	/**
	 * This must run after doFillIntoGrid, because it dereferences the controls. These listeners
	 * are added alongside this editor's own enablement listener.
	 */
	public void setPreviewFieldEditor(LpexPreviewFieldEditor preview) {
		//Save the preview field editor
		_preview = preview;

		//Add selection listeners so that the preview is updated as the check
		//box changes.
		_buttonAutoUppercase.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				updatePreview();
			}

			public void widgetSelected(SelectionEvent e) {
				updatePreview();
			}
		});

		// Add modification listeners so that the preview is updated as the combo selections change
		_comboAutoUppercase.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updatePreview();
			}
		});
		_comboIdentifiers.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updatePreview();
			}
		});
		_comboKeywords.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updatePreview();
			}
		});

		//Initialize the preview
		updatePreview();
	}

	//Update the preview
	private void updatePreview() {
		// Set the upper casing in the preview field editor
		SQLUpperCaseSettings uppercasing = null;
		// The settings codes differ from the combo indices: 0 is off, 1 is all upper and 2 is all
		// lower.
		if (!_buttonAutoUppercase.getSelection()) {
			// Auto-uppercasing is turned off.
			uppercasing = new SQLUpperCaseSettings(SQLUpperCaseSettings.IGNORE);
		} else if (_comboAutoUppercase.getSelectionIndex() == ALL_UPPER_IDX) {
			// They want it all uppercased
			uppercasing = new SQLUpperCaseSettings(SQLUpperCaseSettings.UPPER);
		} else if (_comboAutoUppercase.getSelectionIndex() == ALL_LOWER_IDX) {
			// They want it all lowercased
			uppercasing = new SQLUpperCaseSettings(SQLUpperCaseSettings.LOWER);
		} else {
			// They selected "Custom" on the combo.
			int identifier = SQLUpperCaseSettings.IGNORE;
			// The custom indices map as Upper 0 to 1, Lower 1 to 2 and Initial 2 to 3. Ignore
			// (index 3) keeps the value 0.
			if (_comboIdentifiers.getSelectionIndex() == LOWER_IDX)
				identifier = SQLUpperCaseSettings.LOWER;
			else if (_comboIdentifiers.getSelectionIndex() == UPPER_IDX)
				identifier = SQLUpperCaseSettings.UPPER;
			else if (_comboIdentifiers.getSelectionIndex() == INITIAL_IDX)
				identifier = SQLUpperCaseSettings.INITIAL;

			int kwd = SQLUpperCaseSettings.IGNORE;
			if (_comboKeywords.getSelectionIndex() == LOWER_IDX)
				kwd = SQLUpperCaseSettings.LOWER;
			else if (_comboKeywords.getSelectionIndex() == UPPER_IDX)
				kwd = SQLUpperCaseSettings.UPPER;
			else if (_comboKeywords.getSelectionIndex() == INITIAL_IDX)
				kwd = SQLUpperCaseSettings.INITIAL;

			// Keywords come first and identifiers second.
			uppercasing = new SQLUpperCaseSettings(kwd, identifier);
		}
		// _preview is set in setPreviewFieldEditor before any call here, and this method is only
		// reached from there and its listeners.
		_preview.setUpperCasing(uppercasing);

		//Propagate change to the source preview field editor
		_preview.updatePreviewForFormatting();
	}
	
	/**
	 * JFace FieldEditor.store() resets the preference to its default instead of calling doStore
	 * while the default flag is set. Clearing the flag first makes doStore always write the four
	 * suffixed keys.
	 */
	public void store() {
		// It is important that we set the flag to false. Because otherwise getValue() will return
		// the defaults.
		setPresentsDefaultValue(false);
		super.store();
	}

}
