package com.ibm.debug.pdt.ui.profile.internal.editor;

import static com.ibm.debug.pdt.profile.internal.ProfileMessages.*;
import static com.ibm.debug.pdt.ui.profile.internal.ProfileLabels.*;

import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;
import com.ibm.debug.pdt.profile.internal.model.DTCNForceSettings;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileRoot;
import com.ibm.debug.pdt.ui.profile.internal.editor.DebugProfileEditorPage.REGION_STATE;
import com.ibm.ftt.debug.ui.composites.dlydbg.DebugItem;
import com.ibm.ftt.debug.ui.composites.dlydbg.DelayDebugComposite;
import com.ibm.ftt.debug.ui.util.DebugLaunchUIUtils;

/**
 * Checks the fields of the debug profile editor and shows what is wrong with them through the
 * form's message manager, one message per field.
 */
public class Validator implements IDebugProfileEditorConstants {

	/** The control data key of the last message a control was given; read for its error tooltip. */
	static final String MESSAGE_DATA = "profile_editor_message"; //$NON-NLS-1$

	private static final Pattern SPECIAL = Pattern.compile(SPECIAL_CHARACTERS);
	private static final Pattern IPV4 = Pattern
			.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)"); //$NON-NLS-1$
	private static final Pattern IPV6 = Pattern.compile("[0-9a-fA-F:]*:[0-9a-fA-F:.]*"); //$NON-NLS-1$
	private static final Pattern VERSION = Pattern.compile("\\d+(\\.\\d+){0,2}"); //$NON-NLS-1$

	private final MessageManagerHelper fMessageHelper;

	public Validator(MessageManagerHelper messageHelper) {
		fMessageHelper = messageHelper;
	}

	/**
	 * Reports on the connection combo an IMS profile whose connected host offers no IMS isolation
	 * API.
	 */
	public static void validateDPS(boolean connected, boolean enabled, CCombo connectionCombo, MessageManagerHelper helper) {
		if (connected && !enabled)
			helper.displayErrorMessage(CRRDG9182, connectionCombo);
		else if (enabled)
			helper.clearMessages(connectionCombo);
	}

	public void clearMessages(Control control) {
		fMessageHelper.clearMessages(control);
		if (control != null && !control.isDisposed())
			control.setData(MESSAGE_DATA, null);
	}

	/**
	 * Shows the message on the control.
	 *
	 * @param type {@link #MSG_ERROR}, {@link #MSG_WARN} or {@link #MSG_INFO}
	 */
	public void updateMessage(Control control, String message, String type) {
		if (message == null || message.isEmpty()) {
			clearMessages(control);
			return;
		}
		if (MSG_ERROR.equals(type))
			fMessageHelper.displayErrorMessage(message, control);
		else if (MSG_WARN.equals(type))
			fMessageHelper.displayWarningMessage(message, control);
		else
			fMessageHelper.displayInfoMessage(message, control);
		if (control != null && !control.isDisposed())
			control.setData(MESSAGE_DATA, message);
	}

	/**
	 * Shows the message as an error when the combo is empty.
	 *
	 * @return whether the combo has a value
	 */
	public boolean validateValueSpecified(CCombo combo, String message) {
		if (combo.getText().trim().isEmpty()) {
			updateMessage(combo, message, MSG_ERROR);
			return false;
		}
		clearMessages(combo);
		return true;
	}

	/**
	 * Checks the value of the region combo for its state: a region (that the user is authorized
	 * for), a port, or a location.
	 */
	public boolean validateRegionCombo(CCombo combo, REGION_STATE state, Connection c) {
		String value = combo.getText().trim();
		switch (state) {
		case LOCATION:
			return validateValueSpecified(combo, CRRDG9142);
		case PORT:
			if (!validateValueSpecified(combo, CRRDG9103))
				return false;
			if (!isPort(value)) {
				updateMessage(combo, NLS.bind(CRRDG9192, value), MSG_ERROR);
				return false;
			}
			return true;
		case REGION:
		default:
			if (!validateValueSpecified(combo, CRRDG9103))
				return false;
			if (c != null && c.hasAuthInvalidCicsRegion()) {
				String message = c.getAuthInvalidCicsRegionErrorMessage(value);
				if (!message.isEmpty()) {
					updateMessage(combo, message, MSG_ERROR);
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * @return whether the name in the text is that of another saved profile (case ignored)
	 */
	public boolean checkIfEqualExistingProfileName(DebugProfile profile, Text nameText) {
		String name = nameText.getText().trim();
		for (DebugProfile p : DebugProfileRoot.getInstance().getDebugProfiles()) {
			if (p != profile && p.getName() != null && p.getName().equalsIgnoreCase(name))
				return true;
		}
		return false;
	}

	public boolean validateProfileName(Text nameText, boolean isExistingProfileName) {
		String name = nameText.getText().trim();
		if (name.isEmpty()) {
			updateMessage(nameText, CRRDG9101, MSG_ERROR);
			return false;
		}
		if (SPECIAL.matcher(name).find()) {
			updateMessage(nameText, NLS.bind(CRRDG9191, "@!#$%^&*`()<>?/\\|}{~:"), MSG_ERROR); //$NON-NLS-1$
			return false;
		}
		if (isExistingProfileName) {
			updateMessage(nameText, NLS.bind(CRRDG9190, name), MSG_ERROR);
			return false;
		}
		clearMessages(nameText);
		return true;
	}

	public void validateCICSDebugFormInput(boolean isExistingProfileName, Text nameText, CCombo connectionCombo,
			REGION_STATE state, CCombo regionCombo, Text transaction, Text userId, Text netName, Text ip, Text terminalId,
			DelayDebugComposite loadModules, DTCNForceSettings forceSettings) {
		validateProfileName(nameText, isExistingProfileName);
		if (validateValueSpecified(connectionCombo, CRRDG9102))
			validateRegionCombo(regionCombo, state, ConnectionUtilities.getConnection(connectionCombo.getText(), false));
		if (validateCICSDebugConjunctionFields(transaction, userId, netName, ip, terminalId, loadModules, forceSettings))
			validateGenericCICSFields(transaction, userId, netName, ip, terminalId, loadModules, forceSettings);
	}

	public void validateNonCICSDebugFormInput(boolean isExistingProfileName, Text nameText, CCombo connectionCombo,
			CCombo regionCombo, DelayDebugComposite loadModules, Text jobName, Text stepName, Text subsystemId,
			Text transactionId) {
		validateProfileName(nameText, isExistingProfileName);
		if (validateValueSpecified(connectionCombo, CRRDG9102))
			validateValueSpecified(regionCombo, CRRDG9142);
		// IMS profiles (no job name field) skip the generic check, as the page does on edits
		if (validateNonCICSLoadModuleComposite(loadModules) && jobName != null)
			validateGenericNonCICSFields(loadModules, jobName, stepName, subsystemId, transactionId);
	}

	/**
	 * Checks the filters the CICS region forces to be given, and the load module rows.
	 *
	 * @return whether no filter the region needs is missing
	 */
	public boolean validateCICSDebugConjunctionFields(Text transaction, Text userId, Text netName, Text ip,
			Text terminalId, DelayDebugComposite loadModules, DTCNForceSettings forceSettings) {
		boolean valid = validateNonCICSLoadModuleComposite(loadModules);
		boolean forced = forceSettings != null && forceSettings.isConfigured();
		if (!forced) {
			for (Text text : new Text[] { userId, netName, ip, terminalId }) {
				if (text != null)
					clearMessages(text);
			}
		} else {
			valid &= checkForced(userId, forceSettings.isUserIDRequired(), editor_cics_user_id);
			valid &= checkForced(netName, forceSettings.isNetNameRequired(), editor_cics_netname);
			valid &= checkForced(ip, forceSettings.isIPRequired(), editor_cics_ip);
			valid &= checkForced(terminalId, forceSettings.isTerminalIDRequired(), editor_cics_terminal_id);
			if (valid && (forceSettings.isLoadModRequired() || forceSettings.isCURequired())) {
				boolean given = false;
				for (DebugItem item : loadModules.getDebugItems()) {
					if (!DebugItem.isDefaultAddItem(item)
							&& (!forceSettings.isLoadModRequired() || !isGeneric(item.getModule()))
							&& (!forceSettings.isCURequired() || !isGeneric(item.getProgram())))
						given = true;
				}
				if (!given) {
					updateMessage(loadModules.getTableControl(), NLS.bind(CRRDG9194, label(editor_cics_load_module)), MSG_ERROR);
					valid = false;
				}
			}
		}
		return valid;
	}

	private boolean checkForced(Text text, boolean required, String label) {
		if (text == null)
			return true;
		if (required && isGeneric(text.getText())) {
			updateMessage(text, NLS.bind(CRRDG9194, label(label)), MSG_ERROR);
			return false;
		}
		clearMessages(text);
		return true;
	}

	/**
	 * Warns when every CICS filter is generic.
	 */
	public void validateGenericCICSFields(Text transaction, Text userId, Text netName, Text ip, Text terminalId,
			DelayDebugComposite loadModules, DTCNForceSettings forceSettings) {
		Control target = loadModules.getTableControl();
		if (isGeneric(transaction) && isGeneric(userId) && isGeneric(netName) && isGeneric(ip) && isGeneric(terminalId)
				&& isGenericLoadModules(loadModules))
			updateMessage(target, CRRDG9197, MSG_WARN);
		else
			clearMessages(target);
	}

	/**
	 * @return whether every row of the load module table has a load module
	 */
	public boolean validateNonCICSLoadModuleComposite(DelayDebugComposite loadModules) {
		for (DebugItem item : loadModules.getDebugItems()) {
			if (!DebugItem.isDefaultAddItem(item) && item.getModule().trim().isEmpty()) {
				updateMessage(loadModules.getTableControl(), CRRDG9198, MSG_ERROR);
				return false;
			}
		}
		clearMessages(loadModules.getTableControl());
		return true;
	}

	/**
	 * Warns when every non-CICS filter is generic.
	 */
	public void validateGenericNonCICSFields(DelayDebugComposite loadModules, Text jobName, Text stepName,
			Text subsystemId, Text transactionId) {
		Control target = loadModules.getTableControl();
		if (isGeneric(jobName) && isGeneric(stepName) && isGeneric(subsystemId) && isGeneric(transactionId)
				&& isGenericLoadModules(loadModules))
			updateMessage(target, CRRDG9197, MSG_WARN);
		else
			clearMessages(target);
	}

	/**
	 * Checks the IP address and port of the client to connect with, when that option is chosen.
	 */
	public void validateAdvanceConnectionOptions(Button connectWithClient, Text ip, Text port, Text userId) {
		clearMessages(ip);
		clearMessages(port);
		if (!connectWithClient.getSelection())
			return;
		String address = ip.getText().trim();
		if (!address.isEmpty() && !IPV4.matcher(address).matches() && !IPV6.matcher(address).matches())
			updateMessage(ip, NLS.bind(CRRDG9193, address), MSG_ERROR);
		String number = port.getText().trim();
		if (!number.isEmpty() && !isPort(number))
			updateMessage(port, NLS.bind(CRRDG9192, number), MSG_ERROR);
	}

	/**
	 * Warns when a certificate is given for a connection that can't authenticate with one.
	 */
	public void validateAuthCertificate(String connectionName, Text certificate) {
		Connection c = ConnectionUtilities.getConnection(connectionName, false);
		if (!certificate.getText().trim().isEmpty() && c != null && c.isConnected() && !c.isAuthCertSupported())
			updateMessage(certificate, CRRDG9199, MSG_WARN);
		else
			clearMessages(certificate);
	}

	public void validateApplicationVersion(Text version) {
		String value = version.getText().trim();
		if (!value.isEmpty() && !VERSION.matcher(value).matches())
			updateMessage(version, NLS.bind(CRRDG9195, value), MSG_ERROR);
		else
			clearMessages(version);
	}

	/**
	 * Checks the name of the commands file: a data set or member.
	 */
	public void validateCommandEntry(String connectionName, Text text) {
		validateDataset(connectionName, text);
	}

	/**
	 * Checks a data set or member name (when one is given).
	 */
	public void validateDataset(String connectionName, Text text) {
		String value = text.getText().trim();
		String error = value.isEmpty() ? null : DebugLaunchUIUtils.validateDatasetOrMemberName(connectionName, value, false);
		if (error != null)
			updateMessage(text, error, MSG_ERROR);
		else
			clearMessages(text);
	}

	private static boolean isPort(String value) {
		try {
			int port = Integer.parseInt(value);
			return port > 0 && port <= 65535;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static boolean isGeneric(Text text) {
		return text == null || isGeneric(text.getText());
	}

	private static boolean isGeneric(String value) {
		return value == null || value.trim().isEmpty() || value.trim().equals(GENERIC_VALUE);
	}

	private static boolean isGenericLoadModules(DelayDebugComposite loadModules) {
		List<DebugItem> items = loadModules.getDebugItems();
		boolean any = false;
		for (DebugItem item : items) {
			if (DebugItem.isDefaultAddItem(item))
				continue;
			any = true;
			if (isGeneric(item.getModule()) && isGeneric(item.getProgram()))
				return true;
		}
		return !any;
	}

	/** @return the label without its trailing colon */
	private static String label(String label) {
		String l = label == null ? "" : label.trim(); //$NON-NLS-1$
		return l.endsWith(":") ? l.substring(0, l.length() - 1) : l; //$NON-NLS-1$
	}
}
