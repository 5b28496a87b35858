/*
 * Fills the controls of the debug profile editor page from one profile, switches fields and groups
 * on and off as other fields change, and keeps editor state in the plugin's dialog settings. The
 * profile and its type are fixed at construction; the CICS filter methods read it only as a
 * DebugProfileDTCN and the job and IMS filter methods only as a DebugProfileDTSP. Every settings
 * method goes through getDialogSettings, which looks the section up anew on each call, so all
 * editors share the expanded sections, the hint switch and the remembered ports and locations. The
 * first call creates that section with hints turned on.
 */
package com.ibm.debug.pdt.ui.profile.internal.editor;

import static com.ibm.debug.pdt.ui.profile.internal.ProfileLabels.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTCN;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTSP;
import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;
import com.ibm.debug.pdt.profile.internal.model.ProfileLevels;
import com.ibm.debug.pdt.ui.profile.internal.Activator;

/**
 * The glue of the debug profile editor page: fills its controls from the profile, keeps the
 * remembered editor settings (expanded sections, hints, ports and locations typed before) and
 * switches fields on and off as others change.
 */
public class DebugProfileEditorHelper implements IDebugProfileEditorConstants {

	/**
	 * Name of the section, under the plugin's dialog settings, that holds every setting this
	 * helper reads or writes.
	 */
	private static final String SETTINGS_SECTION = "DebugProfileEditor"; //$NON-NLS-1$
	/** How many ports or locations are remembered. */
	private static final int HISTORY_SIZE = 10;

	/**
	 * May be null: the debugger and connection option methods check for that and fall back to
	 * defaults.
	 */
	private final DebugProfile fDebugProfile;
	/**
	 * Chooses the hint texts, the default error level and the wording of the region label.
	 */
	private final PROFILE_TYPE fType;
	private final FormToolkitHelper fToolkitHelper;
	private final Validator fValidator;

	public DebugProfileEditorHelper(DebugProfile profile, PROFILE_TYPE type, FormToolkitHelper toolkitHelper, Validator validator) {
		fDebugProfile = profile;
		fType = type;
		fToolkitHelper = toolkitHelper;
		fValidator = validator;
	}

	/** @return the editor's remembered settings */
	public IDialogSettings getDialogSettings() {
		// The section is looked up on every call, so a value stored by one editor is seen by the
		// next.
		IDialogSettings settings = Activator.getDefault().getDialogSettings();
		IDialogSettings section = settings.getSection(SETTINGS_SECTION);
		// On first use there is no section yet; it is created with hints shown, so a new workspace
		// starts with every description visible.
		if (section == null) {
			section = settings.addNewSection(SETTINGS_SECTION);
			section.put(SHOW_EDITOR_HINTS_SETTING, true);
		}
		return section;
	}

	/** Adds the listener to every text and combo below the composite. */
	public void addModifyListenerForControls(Composite parent, ModifyListener listener) {
		// CCombo is tested before Composite so that it gets the listener itself instead of being
		// descended into as a composite.
		for (Control c : parent.getChildren()) {
			if (c instanceof Text)
				((Text) c).addModifyListener(listener);
			else if (c instanceof CCombo)
				((CCombo) c).addModifyListener(listener);
			else if (c instanceof Composite)
				addModifyListenerForControls((Composite) c, listener);
		}
	}

	// ---- expanded sections

	public void expandCollapseSection(Section section, String key) {
		// A section that is null or already disposed is left alone.
		if (section == null || section.isDisposed())
			return;
		// Only a stored value changes the section; with no value for the key, the section keeps
		// the state it was created with. The null check is needed because getBoolean returns false
		// for a missing key, which would collapse the section.
		if (getDialogSettings().get(key) != null)
			section.setExpanded(getDialogSettings().getBoolean(key));
	}

	/**
	 * Stores the section's current state under the key that expandCollapseSection reads on the
	 * next open; null or disposed sections store nothing.
	 */
	private void saveExpandState(Section section, String key) {
		if (section != null && !section.isDisposed())
			getDialogSettings().put(key, section.isExpanded());
	}

	/**
	 * Only the additional-filter and advanced-criteria sections are stored here; the state of the
	 * general filter section is stored by saveCommonSectionsExpandState.
	 */
	public void saveCICSSectionExpandState(Section filter, Section additionalFilter, Section advancedFilter) {
		saveExpandState(additionalFilter, EXPAND_ADDITIONAL_CICS_FILTERS);
		saveExpandState(advancedFilter, EXPAND_ADVANCED_PROGRAM_INTERRUPTION_FILTERS);
	}

	public void saveIMSIsolationSectionExpandState(Section stepLib) {
		saveExpandState(stepLib, EXPAND_IMS_ISOLATION);
	}

	public void saveNonCICSSectionExpandState(Section subsystemFilter) {
		saveExpandState(subsystemFilter, EXPAND_ADD_SUBSYSTEM_FILTER);
	}

	public void saveCommonSectionsExpandState(Section filter, Section debugOptions, Section advancedConnection) {
		saveExpandState(filter, EXPAND_FILTERS);
		saveExpandState(debugOptions, EXPAND_DEBUGGER_OPTIONS);
		saveExpandState(advancedConnection, EXPAND_ADVANCED_CONNECTION_OPTIONS);
	}

	// ---- hints

	/**
	 * Shows the description of every section, or hides them all, as the SHOW_HINTS setting says,
	 * and words the link that toggles them.
	 */
	public void showHideDescription(ScrolledForm form, Link hideHintLink, Section profile, Section filter,
			Section additionalFilter, Section advancedFilter, Section debugOptions, Section subsystemFilter,
			Section advancedConnection, Section imsIsolation, Section imsStepLib) {
		// The section is created with this setting set to true, so it reads false only after the
		// user has hidden the hints.
		boolean show = getDialogSettings().getBoolean(SHOW_EDITOR_HINTS_SETTING);
		String profileText;
		// CICS and IMS profiles have their own introduction text; every other type gets the
		// non-CICS one.
		switch (fType) {
		case PROFILE_CICS:
			profileText = editor_profile_info_description_CICS;
			break;
		case PROFILE_IMS:
			profileText = editor_profile_info_description_IMS;
			break;
		default:
			profileText = editor_profile_info_description_nonCICS;
		}
		describe(profile, profileText, show);
		// The filter text separates only CICS from the rest, so an IMS profile gets the non-CICS
		// wording here.
		describe(filter, fType == PROFILE_TYPE.PROFILE_CICS ? editor_settings_description : editor_non_cics_settings_description, show);
		describe(additionalFilter, editor_additional_filter_description, show);
		describe(advancedFilter, editor_advanced_criteria_description, show);
		describe(debugOptions, editor_debugger_options_description, show);
		describe(subsystemFilter, editor_non_cics_additional_filter_description, show);
		describe(advancedConnection, editor_advanced_connection_options_description, show);
		describe(imsIsolation, ims_isolation_description, show);
		describe(imsStepLib, ims_isolation_steplib_description, show);
		// The link tags make the whole text the link, which offers to hide the hints while they
		// are shown and to show them while hidden. Its parent is laid out again because the text
		// changes length.
		if (hideHintLink != null && !hideHintLink.isDisposed()) {
			hideHintLink.setText(LINK_OPEN_TAG + (show ? editor_profile_info_hint_link_hide : editor_profile_info_hint_link_show)
					+ LINK_CLOSE_TAG);
			hideHintLink.getParent().layout(true);
		}
		// Reflowing lets the scrolled form recompute its size after description labels have been
		// shown or hidden.
		if (form != null && !form.isDisposed())
			form.reflow(true);
	}

	/**
	 * The description label is the one stored on the section under
	 * FormToolkitHelper.DESCRIPTION_DATA; a section without one is left unchanged.
	 */
	private static void describe(Section section, String text, boolean show) {
		if (section == null || section.isDisposed())
			return;
		Object label = section.getData(FormToolkitHelper.DESCRIPTION_DATA);
		if (label instanceof Label && !((Label) label).isDisposed()) {
			Label l = (Label) label;
			// A null text with hints on still shows an empty label rather than failing.
			l.setText(show && text != null ? text : EMPTYVALUE);
			l.setVisible(show);
			((org.eclipse.swt.layout.GridData) l.getLayoutData()).exclude = !show;
			l.getParent().layout(true);
		}
	}

	// ---- connection and region

	/**
	 * Lists the connections in the combo and shows the given one (or else the only one).
	 *
	 * @return the connection shown, or null
	 */
	public Connection initConnection(CCombo connectionCombo, String connectionName) {
		// The list is rebuilt from scratch, so calling this again does not add duplicate names.
		connectionCombo.removeAll();
		List<String> names = new ArrayList<String>();
		for (Connection c : ConnectionUtilities.getConnections())
			names.add(c.getConnectionName());
		for (String name : names)
			connectionCombo.add(name);
		// A given name is put in as text even if no connection has it. With no name, a single
		// connection is picked; for example, with two connections and a null name the text stays
		// empty and the method returns null.
		if (connectionName != null && !connectionName.isEmpty())
			connectionCombo.setText(connectionName);
		else if (names.size() == 1)
			connectionCombo.select(0);
		String text = connectionCombo.getText();
		// The connection returned is the one named by the combo's text, whether it was set from
		// the name or selected.
		return text.isEmpty() ? null : ConnectionUtilities.getConnection(text, false);
	}

	/**
	 * Removes a deleted connection from the combo; if it was the one shown, clears the region too.
	 */
	public void updateDeleteConnection(String host, CCombo connectionCombo, CCombo regionCombo, Label regionLabel, PROFILE_TYPE type) {
		// Whether the deleted host was the one shown is judged ignoring case; the item itself is
		// removed only when indexOf finds it.
		boolean shown = connectionCombo.getText().equalsIgnoreCase(host);
		int index = connectionCombo.indexOf(host);
		if (index >= 0)
			connectionCombo.remove(index);
		// When the shown connection is deleted, its region cannot stay, so the region combo is
		// emptied and the label goes back to the wording for the profile type; layout follows
		// because the label text may change length.
		if (shown) {
			connectionCombo.setText(EMPTYVALUE);
			regionCombo.removeAll();
			regionCombo.setText(EMPTYVALUE);
			regionLabel.setText(type == PROFILE_TYPE.PROFILE_CICS ? editor_cics_region : editor_connect_location);
			regionLabel.getParent().layout();
		}
	}

	/** Remembers the value first in the list of the key, dropping its older copy. */
	public void updateArrayList(String value, String key) {
		// Null or blank values are not remembered, and values are stored trimmed.
		if (value == null || value.trim().isEmpty())
			return;
		List<String> values = new ArrayList<String>();
		values.add(value.trim());
		String[] old = getDialogSettings().getArray(key);
		if (old != null) {
			for (String v : old) {
				// Drops older copies ignoring case and stops at HISTORY_SIZE entries in all.
				// Example: stored [A, B, C] and value " b " give [b, A, C]; with ten stored
				// entries, the oldest one falls off.
				if (!v.equalsIgnoreCase(value.trim()) && values.size() < HISTORY_SIZE)
					values.add(v);
			}
		}
		getDialogSettings().put(key, values.toArray(new String[values.size()]));
	}

	/**
	 * A key never stored yields an empty array, so setItems always receives an array.
	 */
	private String[] getArray(String key) {
		String[] values = getDialogSettings().getArray(key);
		return values == null ? new String[0] : values;
	}

	/**
	 * For a back-level host: the location is typed, offered from the locations typed before, and
	 * starts with the profile's.
	 */
	public void getBackLevelLocation(CCombo regionCombo, DebugProfileDTSP profile) {
		// The combo is made editable so a new location can be typed. The profile's location wins;
		// otherwise the first remembered item is selected, which updateArrayList keeps as the most
		// recent.
		regionCombo.setEditable(true);
		regionCombo.setItems(getArray(NON_CICS_LOCATIONS));
		String location = profile != null ? profile.getLocation() : null;
		if (location != null && !location.isEmpty())
			regionCombo.setText(location);
		else if (regionCombo.getItemCount() > 0)
			regionCombo.select(0);
	}

	/**
	 * For a back-level host: the CICS port is typed, offered from the ports typed before, and
	 * starts with the profile's.
	 */
	public void getCICSPorts(CCombo regionCombo, CCombo connectionCombo, Label regionLabel, String port) {
		// The port typed in the profile wins over the history; with no port, the most recent
		// remembered port is selected.
		regionCombo.setItems(getArray(CICS_PORTS));
		if (port != null && !port.isEmpty())
			regionCombo.setText(port);
		else if (regionCombo.getItemCount() > 0)
			regionCombo.select(0);
		regionLabel.getParent().layout();
	}

	// ---- filters

	public void initCICSFilters(Text transaction, Text userId, Text netName, Text ip, Text sysId, Text terminalId,
			Text containerName, Text containerOffset, Text containerData, Text commAreaOffset, Text commAreaData,
			Text platformName, Text applicationName, Text operationName, Text applicationVersion, Button urm) {
		// Profiles that are not DTCN leave every control untouched.
		if (!(fDebugProfile instanceof DebugProfileDTCN))
			return;
		DebugProfileDTCN p = (DebugProfileDTCN) fDebugProfile;
		set(transaction, p.getTransaction());
		// Missing filter or criteria objects leave their fields with the text they already had.
		DebugProfileDTCN.AdditionalCICSFilters filters = p.getAdditionalCICSFilters();
		if (filters != null) {
			set(userId, filters.getUserID());
			set(netName, filters.getNetName());
			set(ip, filters.getIP());
			set(sysId, filters.getCICSSysID());
			set(terminalId, filters.getTerminalID());
		}
		DebugProfileDTCN.AdvancedProgramInterruptionCriteria criteria = p.getAdvancedProgramInterruptionCriteria();
		if (criteria != null) {
			if (criteria.getContainerInfo() != null) {
				set(containerName, criteria.getContainerInfo().getName());
				set(containerOffset, criteria.getContainerInfo().getOffset());
				set(containerData, criteria.getContainerInfo().getData());
			}
			if (criteria.getCommAreaInfo() != null) {
				set(commAreaOffset, criteria.getCommAreaInfo().getOffset());
				set(commAreaData, criteria.getCommAreaInfo().getData());
			}
			if (criteria.getApplicationInfo() != null) {
				set(platformName, criteria.getApplicationInfo().getPlatformName());
				set(applicationName, criteria.getApplicationInfo().getApplicationName());
				set(operationName, criteria.getApplicationInfo().getOperationName());
				set(applicationVersion, criteria.getApplicationInfo().getApplicationVersion());
			}
			// The user-replaceable-modules button is set only when the criteria exist; unlike the
			// text fields, it is not checked for null or disposal.
			urm.setSelection(criteria.isUserReplaceableModules());
		}
	}

	public void initAddSysFilterNonCICS(Text jobName, Text stepName, Text subsystemId, Text transactionId) {
		// Profiles that are not DTSP leave the job and IMS fields untouched.
		if (!(fDebugProfile instanceof DebugProfileDTSP))
			return;
		DebugProfileDTSP p = (DebugProfileDTSP) fDebugProfile;
		if (p.getJobInfo() != null) {
			set(jobName, p.getJobInfo().getJobName());
			set(stepName, p.getJobInfo().getStepName());
		}
		if (p.getIMSOptions() != null) {
			set(subsystemId, p.getIMSOptions().getSubsystemID());
			set(transactionId, p.getIMSOptions().getTransactionID());
		}
	}

	/** A container and a communication area exclude each other: the COMMAREA group is off while a container is given. */
	public void disableCOMMAREAGroup(Group commArea, Text containerName, Text containerOffset, Text containerData) {
		// The group is on only while all three container fields are blank; text made only of
		// spaces counts as blank.
		setGroupEnabled(commArea, isEmpty(containerName) && isEmpty(containerOffset) && isEmpty(containerData));
	}

	/** The container group is off while a communication area is given. */
	public void disableContainerGroup(Group container, Text commAreaOffset, Text commAreaData) {
		setGroupEnabled(container, isEmpty(commAreaOffset) && isEmpty(commAreaData));
	}

	/**
	 * Only the group and its direct children are set; deeper controls keep their own enabled flag.
	 */
	private static void setGroupEnabled(Group group, boolean enabled) {
		if (group == null || group.isDisposed())
			return;
		group.setEnabled(enabled);
		for (Control c : group.getChildren())
			c.setEnabled(enabled);
	}

	// ---- debugger and connection options

	public void initDebuggerOptions(Section section, CCombo testLevel, CCombo errorLevel, CCombo promptLevel,
			Text commandDataSet, Text preferenceDataSet, Text environmentOptions, Text eqaOpts) {
		// The level lists are filled before select runs, so a stored level can be found among the
		// items.
		testLevel.setItems(ProfileLevels.getTestLevels());
		errorLevel.setItems(ProfileLevels.getErrorLevels());
		promptLevel.setItems(ProfileLevels.getPromptLevels());
		// With no profile or no options, each level combo shows its default and the text fields
		// are left as they are.
		DebugProfile.DebuggerOptions options = fDebugProfile == null ? null : fDebugProfile.getDebuggerOptions();
		select(testLevel, options == null ? null : options.getTestLevel(), IDebugProfileConstants.TEST_LEVEL_DEFAULT);
		// The default error level depends on whether the profile is CICS or not.
		select(errorLevel, options == null ? null : options.getErrorLevel(), fType == PROFILE_TYPE.PROFILE_CICS
				? IDebugProfileConstants.ERROR_LEVEL_DEFAULT_CICS : IDebugProfileConstants.ERROR_LEVEL_DEFAULT_NONCICS);
		select(promptLevel, options == null ? null : options.getPromptLevel(), IDebugProfileConstants.PROMPT_LEVEL_DEFAULT);
		if (options != null) {
			set(commandDataSet, options.getCommandDataSet());
			set(preferenceDataSet, options.getPreferenceDataSet());
			set(environmentOptions, options.getLanguageEnvironmentOptions());
			set(eqaOpts, options.getEqaOptsFile());
		}
	}

	public void initAdvanceConnectionOptions(Section section, String connectionName, Button connectWithClient,
			Button certificateBrowse, Text userId, Text ip, Text port, Text certificate, Label userIdLabel, Label ipLabel,
			Label portLabel, Label certificateLabel) {
		DebugProfile.AdvancedConnectionOptions options = fDebugProfile == null ? null : fDebugProfile.getAdvancedConnectionOptions();
		if (options != null) {
			// The client checkbox is checked when any of user id, IP or port is given; a
			// certificate alone does not check it.
			boolean client = !isEmpty(options.getUserID()) || !isEmpty(options.getIP()) || !isEmpty(options.getPort());
			connectWithClient.setSelection(client);
			set(userId, options.getUserID());
			set(ip, options.getIP());
			set(port, options.getPort());
			set(certificate, options.getCertificate());
		}
		// Enablement is computed after the fields are filled, so the certificate test sees the
		// loaded certificate text.
		updateAdvancedConnectionFieldsEnablement(connectionName, connectWithClient, certificateBrowse, userId, ip, port,
				certificate, userIdLabel, ipLabel, portLabel, certificateLabel);
	}

	/**
	 * The client fields are on while connecting with a specific client is chosen; the certificate
	 * while the connection can authenticate with one (or one is already given).
	 */
	public void updateAdvancedConnectionFieldsEnablement(String connectionName, Button connectWithClient,
			Button certificateBrowse, Text userId, Text ip, Text port, Text certificate, Label userIdLabel, Label ipLabel,
			Label portLabel, Label certificateLabel) {
		boolean client = connectWithClient.getSelection();
		// Each label is switched together with its field.
		for (Control c : new Control[] { userId, ip, port, userIdLabel, ipLabel, portLabel })
			c.setEnabled(client);
		Connection c = ConnectionUtilities.getConnection(connectionName, false);
		// The certificate field is on when the named connection is connected and supports
		// certificate authentication, or when a certificate is already typed, so an existing value
		// can still be changed.
		boolean cert = (c != null && c.isConnected() && c.isAuthCertSupported()) || !isEmpty(certificate);
		certificate.setEnabled(cert);
		certificateLabel.setEnabled(cert);
		// Browsing additionally needs a connected connection. Example: a disconnected connection
		// with certificate text leaves the field on and Browse off.
		certificateBrowse.setEnabled(cert && c != null && c.isConnected());
	}

	// ---- helpers

	private static void select(CCombo combo, String value, String defaultValue) {
		// A null or empty value falls back to the default. A value found among the items is
		// selected by index; any other value, such as a level not in the list, is typed in as
		// text.
		String v = value == null || value.isEmpty() ? defaultValue : value;
		int index = Arrays.asList(combo.getItems()).indexOf(v);
		if (index >= 0)
			combo.select(index);
		else
			combo.setText(v);
	}

	/**
	 * A null value clears the field; a null or disposed control is skipped.
	 */
	private static void set(Text text, String value) {
		if (text != null && !text.isDisposed())
			text.setText(value == null ? EMPTYVALUE : value);
	}

	/**
	 * A null control counts as empty, and so does text that is only whitespace.
	 */
	private static boolean isEmpty(Text text) {
		return text == null || text.getText().trim().isEmpty();
	}

	/**
	 * Same test for strings: null or whitespace-only counts as empty.
	 */
	private static boolean isEmpty(String value) {
		return value == null || value.trim().isEmpty();
	}
}
