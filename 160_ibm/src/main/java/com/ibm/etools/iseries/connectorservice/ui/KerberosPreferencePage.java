/*
 * Provides a workbench preference page that picks the primary authentication type and, for
 * Kerberos, the KDC and realm. All of these are kept in the connector plugin's preference store
 * under the PREF_KRB_* keys. createFieldEditors builds a combo editor and a group holding an
 * auto-detect checkbox and two string editors. propertyChange shows or hides that group and sets
 * page validity as those editors change. The checkbox is not a field editor, so load and performOk
 * read and write it by hand. Static getters let other classes, such as the Kerberos login dialog,
 * read the stored KDC, realm and login option without opening the page.
 */
package com.ibm.etools.iseries.connectorservice.ui;

import com.ibm.etools.iseries.connectorservice.ToolboxConnectorKerberosUtil;
import com.ibm.etools.iseries.connectorservice.ToolboxConnectorServicePlugin;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class KerberosPreferencePage extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {

	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * The login option, KDC and realm keys belong to field editors, so the base class loads and
	 * stores them. The auto-detect key is written only by performOk.
	 */
	public static final String PREF_KRB_LOGIN_OPTIONS = "com.ibm.etools.iseries.connectorservice." //$NON-NLS-1$
			+ "PrefKrbLoginOptions"; //$NON-NLS-1$

	public static final String PREF_KRB_KDC = "com.ibm.etools.iseries.connectorservice." //$NON-NLS-1$
			+ "PrefKrbKDC"; //$NON-NLS-1$

	public static final String PREF_KRB_REALM = "com.ibm.etools.iseries.connectorservice." //$NON-NLS-1$
			+ "PrefKrbRealm"; //$NON-NLS-1$

	public static final String PREF_KRB_AUTO_DECIDE_CHECKBOX = "com.ibm.etools.iseries.connectorservice." //$NON-NLS-1$
			+ "PrefKrbAutoDecideCheckBox"; //$NON-NLS-1$

	/**
	 * Values the combo stores; isKerberosChosen and propertyChange compare against
	 * ID_LOGIN_OPTION_KERBEROS.
	 */
	public static final String ID_LOGIN_OPTION_IUSERPWD = "login.iUserNamePasswrod"; //$NON-NLS-1$

	public static final String ID_LOGIN_OPTION_KERBEROS = "login.kerberos"; //$NON-NLS-1$

	public static final String EMPTY_STR = ""; //$NON-NLS-1$

	// preference page static strings
	public final static String LABEL_TEXT_PRIMARY_AUTH_TYPE_USED = KerberosMessages.KerberosPreferencePage_LabelPrimaryAuthTypeUsed;

	public final static String LABEL_TEXT_LOGIN_OPTIONS = KerberosMessages.KerberosPreferencePage_AuthenticationOptions;

	public final static String LABEL_TEXT_KDC = KerberosMessages.KerberosPreferencePage_KDC;

	public final static String LABEL_TEXT_REALM = KerberosMessages.KerberosPreferencePage_Realm;

	public final static String LABEL_TEXT_AUTO_DECIDE_CHECKBOX = KerberosMessages.KerberosPreferencePage_AutoDetermineParaForKrb;

	public final static String GROUP_TEXT_KERBEROS_PARAMETERS = KerberosMessages.KerberosPreferencePage_KrbParams;
	
	public final static String DIALOG_MESSAGE_KRB_PARAMETERS_CANNOT_BE_DETECTED = KerberosMessages.KerberosPreferencePage_MsgKrbParamsCannotBeDetected;

	public final static String DIALOG_TITLE_AUTO_DECIDE_KRB_PARAMS = KerberosMessages.KerberosPreferencePage_Warning;

	public final static String TOOLTIP_KERBEROS_KEY_DISTRIBUTION_CENTER = KerberosMessages.KerberosPreferencePage_TooltipKDC;

	public final static String TOOLTIP_KERBEROS_REALM = KerberosMessages.KerberosPreferencePage_TooltipRealm;

	public final static String LOGIN_OPTION_IUSERPWD = KerberosMessages.KerberosPreferencePage_IBMiUseridAndPwd;

	public final static String LOGIN_OPTION_KERBEROS = KerberosMessages.KerberosPreferencePage_Kerberos;

	/**
	 * Label and value pairs for ComboFieldEditor: the first entry of each row is shown, the second
	 * is saved.
	 */
	public static final String[][] LOGIN_OPTIONS = {
			{ LOGIN_OPTION_IUSERPWD, ID_LOGIN_OPTION_IUSERPWD },
			{ LOGIN_OPTION_KERBEROS, ID_LOGIN_OPTION_KERBEROS } };

	/**
	 * Fetched once at class initialization and shared by every page instance and by the static
	 * getters.
	 */
	private static IPreferenceStore preferenceStore = ToolboxConnectorServicePlugin.getDefault().getPreferenceStore();

	private StringFieldEditor strFieldKdc, strFieldRealm;

	private ComboFieldEditor comboFieldLoginOption;

	private Group groupKrbParams;

	private Button checkboxAutoDecide;

	public KerberosPreferencePage() {
		super(GRID);	
	}

	/**
	 * Overrides of FieldEditorPreferencePage's methods for error handling. The
	 * method dynamically makes error message box visible or invisible.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// The superclass handles the event first, so the setValid calls below have the last word.
		super.propertyChange(event);
		if (event.getSource() instanceof ComboFieldEditor) {
			// if Kerberos is selected, preset and display Kerberos parameters
			// group, both, KDC and Realm fields are required
			if (event.getNewValue().equals(ID_LOGIN_OPTION_KERBEROS)) {
				groupKrbParams.setVisible(true);
				strFieldKdc.setEmptyStringAllowed(false);
				strFieldRealm.setEmptyStringAllowed(false);
				// Example: switching to Kerberos with an empty KDC and a filled realm leaves the
				// page invalid until both are filled.
				if (strFieldKdc.getStringValue().isEmpty()
						|| strFieldRealm.getStringValue().isEmpty())
					setValid(false);
			} else {
				// if i-Userid and password is selected,
				// hide Kerberos parameters, both, KDC and Realm fields are not
				// required
				groupKrbParams.setVisible(false);
				strFieldKdc.setEmptyStringAllowed(true);
				strFieldRealm.setEmptyStringAllowed(true);
				// Clears any error left by the now hidden KDC or realm editors.
				setErrorMessage(null);
				setValid(true);
			}
			updateApplyButton();
		} else if (event.getSource() instanceof StringFieldEditor) {
			// if either KDC or Realm field remains empty, the page is invalid
			if (strFieldKdc.getStringValue().isEmpty()
					|| strFieldRealm.getStringValue().isEmpty()) {
				setValid(false);
			} else {
				setErrorMessage(null);
				setValid(true);
			}
			updateApplyButton();
		}
	}

	public void createControl(Composite parent) {
		// super.createControl builds the field editors and loads their stored values, so every
		// field used below already exists.
		super.createControl(parent);

		// on preference page display
		if (!isKerberosChosen())
			setErrorMessage(null);
		// If auto-detect was saved as on, the KDC and realm editors open disabled.
		if (preferenceStore.getBoolean(PREF_KRB_AUTO_DECIDE_CHECKBOX)) {
			strFieldKdc.setEnabled(false, groupKrbParams);
			strFieldRealm.setEnabled(false, groupKrbParams);
		}

		// No change event fires on open, so the show or hide rules from propertyChange are applied
		// here to the stored option.
		if (preferenceStore.getString(PREF_KRB_LOGIN_OPTIONS).equals(
				ID_LOGIN_OPTION_KERBEROS)) {
			groupKrbParams.setVisible(true);
			strFieldKdc.setEmptyStringAllowed(false);
			strFieldRealm.setEmptyStringAllowed(false);
		} else {
			groupKrbParams.setVisible(false);
			strFieldKdc.setEmptyStringAllowed(true);
			strFieldRealm.setEmptyStringAllowed(true);
			setErrorMessage(null);
			setValid(true);
		}
		updateApplyButton();
		setDefaults();
		// load restores the checkbox, which no field editor covers.
		load();
	}

	/**
	 * Lays out a header label, the login option combo and the Kerberos group with the checkbox and
	 * the KDC and realm editors. Editors passed to addField are loaded, validated and stored by
	 * the base class.
	 */
	protected void createFieldEditors() {

		Composite parent = getFieldEditorParent();
		Label primaryAuthType = new Label(parent, SWT.NONE);
		primaryAuthType.setText(LABEL_TEXT_PRIMARY_AUTH_TYPE_USED);
		GridData gridDataForLbl = new GridData(SWT.FILL, SWT.BEGINNING, false,
				false);
		gridDataForLbl.horizontalSpan = 2;
		primaryAuthType.setLayoutData(gridDataForLbl);

		comboFieldLoginOption = new ComboFieldEditor(PREF_KRB_LOGIN_OPTIONS, LABEL_TEXT_LOGIN_OPTIONS,
				LOGIN_OPTIONS, parent);
		addField(comboFieldLoginOption);

		// create composite for Kerberos parameters
		groupKrbParams = new Group(parent, SWT.NONE);
		groupKrbParams.setText(GROUP_TEXT_KERBEROS_PARAMETERS);

		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, true);
		gridData.horizontalSpan = 2;
		groupKrbParams.setLayoutData(gridData);

		checkboxAutoDecide = new Button(groupKrbParams, SWT.CHECK);
		checkboxAutoDecide.setText(LABEL_TEXT_AUTO_DECIDE_CHECKBOX);
		checkboxAutoDecide.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				// Three outcomes on ticking the box. With no realm detected, the realm is cleared,
				// a warning is shown and the box is unticked with both fields enabled. With a
				// realm but no KDC, the realm is filled, the KDC is cleared and both keep their
				// enabled state. With both detected, both are filled and disabled.
				boolean isChecked = checkboxAutoDecide.getSelection();
				if (isChecked) {
					// detect kdc and realm and disable them,
					// if not detected, uncheck the autodecide checkbox and
					// display error message
					String realm = ToolboxConnectorKerberosUtil.getKrbRealm();
					String kdc = ToolboxConnectorKerberosUtil.getKrbKDC();
					if (realm == null || realm.isEmpty()) {
						strFieldRealm.setStringValue(EMPTY_STR);
						
						MessageDialog.openWarning(getShell(), DIALOG_TITLE_AUTO_DECIDE_KRB_PARAMS,
								DIALOG_MESSAGE_KRB_PARAMETERS_CANNOT_BE_DETECTED);
						
						// Setting the selection in code fires no selection event, so the fields
						// are enabled here directly.
						checkboxAutoDecide.setSelection(false);
						strFieldRealm.setEnabled(true, groupKrbParams);
						strFieldKdc.setEnabled(true, groupKrbParams);
					} else {
						strFieldRealm.setStringValue(realm);
						if (kdc == null || kdc.isEmpty()) {
							// kdc can be empty
							strFieldKdc.setStringValue(EMPTY_STR);
						} else {
							strFieldKdc.setStringValue(kdc);
							strFieldRealm.setEnabled(false, groupKrbParams);
							strFieldKdc.setEnabled(false, groupKrbParams);
						}
					}
				} else {
					strFieldRealm.setEnabled(true, groupKrbParams);
					strFieldKdc.setEnabled(true, groupKrbParams);
				}
			}

			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});

		strFieldKdc = new StringFieldEditor(PREF_KRB_KDC,
				LABEL_TEXT_KDC, groupKrbParams);
		// For the same parent, getLabelControl returns the label the editor already made, so the
		// tooltip lands on the visible label.
		Control kdcLabel = strFieldKdc.getLabelControl(groupKrbParams);
		kdcLabel.setToolTipText(TOOLTIP_KERBEROS_KEY_DISTRIBUTION_CENTER);
		addField(strFieldKdc);

		strFieldRealm = new StringFieldEditor(PREF_KRB_REALM,
				LABEL_TEXT_REALM, groupKrbParams);
		Control realmLabel = strFieldRealm.getLabelControl(groupKrbParams);
		realmLabel.setToolTipText(TOOLTIP_KERBEROS_REALM);
		addField(strFieldRealm);

		// Two columns each, with 20 pixels between rows on the page and 5 inside the group.
		GridLayout gLayoutForParent = new GridLayout(2, false);
		gLayoutForParent.verticalSpacing = 20;
		parent.setLayout(gLayoutForParent);
		GridLayout gLayoutForGrp = new GridLayout(2, false);
		gLayoutForGrp.verticalSpacing = 5;
		groupKrbParams.setLayout(gLayoutForGrp);

		// Reuses the group's GridData, so the checkbox spans both columns of the group.
		checkboxAutoDecide.setLayoutData(gridData);
	}

	/*
	 * @see IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		// Points the page and its field editors at the store shared with the static getters.
		setPreferenceStore(preferenceStore);
	}

	// retrieve value from preference store
	private void load() {
		// Only the checkbox is read here; the field editors load themselves.
		checkboxAutoDecide.setSelection(preferenceStore
				.getBoolean(PREF_KRB_AUTO_DECIDE_CHECKBOX));
	}

	// set default value for preference store
	private void setDefaults() {
		// Defaults: auto-detect off, the user ID and password option, and empty KDC and realm.
		// performDefaults restores these.
		preferenceStore.setDefault(PREF_KRB_AUTO_DECIDE_CHECKBOX, false);
		preferenceStore.setDefault(PREF_KRB_LOGIN_OPTIONS,
				ID_LOGIN_OPTION_IUSERPWD);
		preferenceStore.setDefault(PREF_KRB_KDC, EMPTY_STR);
		preferenceStore.setDefault(PREF_KRB_REALM, EMPTY_STR);
	}

	// set current values of preference page to default ones
	protected void performDefaults() {
		// The combo's default is not Kerberos, so the group is hidden and the page is forced valid
		// to match.
		super.performDefaults();
		comboFieldLoginOption.loadDefault();
		strFieldKdc.loadDefault();
		strFieldRealm.loadDefault();
		checkboxAutoDecide.setSelection(preferenceStore
				.getDefaultBoolean(PREF_KRB_AUTO_DECIDE_CHECKBOX));
		// With the default unticked box, both editors end up enabled.
		strFieldKdc.setEnabled(!checkboxAutoDecide.getSelection(), groupKrbParams);
		strFieldRealm.setEnabled(!checkboxAutoDecide.getSelection(), groupKrbParams);
		groupKrbParams.setVisible(false);
		setErrorMessage(null);
		setValid(true);
		updateApplyButton();
	}

	// set current values of preference page to preference store
	public boolean performOk() {
		// The checkbox is written first, then the base class stores the combo, KDC and realm
		// editors and its result is returned.
		preferenceStore.setValue(PREF_KRB_AUTO_DECIDE_CHECKBOX,
				checkboxAutoDecide.getSelection());
		return super.performOk();
	}

	// retrieve kdc value from preference store
	public static String getKDCFromPrefStore() {
		String kdc = preferenceStore.getString(PREF_KRB_KDC);
		// An empty stored KDC becomes null; other values are trimmed and keep their case. A value
		// of only spaces is not empty, so it comes back as an empty string rather than null.
		if (kdc == null || kdc.isEmpty())
			return null;
		else
			return kdc.trim();
	}

	// retrieve realm value from preference store
	public static String getRealmFromPrefStore() {
		String realm = preferenceStore.getString(PREF_KRB_REALM);
		// Same rule as the KDC getter plus upper-casing, so " sample " becomes "SAMPLE".
		if (realm == null || realm.isEmpty())
			return null;
		else
			return realm.trim().toUpperCase(); // realm is returned in capitals
	}

	// Check if Kerberos is chosen as logon option from the preference page
	public static boolean isKerberosChosen() {
		String loginOption = preferenceStore
				.getString(PREF_KRB_LOGIN_OPTIONS);
		// A missing value reads as the default or an empty string, and neither equals the Kerberos
		// id, so the result is false.
		if (loginOption.equals(ID_LOGIN_OPTION_KERBEROS))
			return true;
		else
			return false;
	}

}
