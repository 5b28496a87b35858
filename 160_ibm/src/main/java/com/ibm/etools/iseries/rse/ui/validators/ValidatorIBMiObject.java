package com.ibm.etools.iseries.rse.ui.validators;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.validators.ISystemValidator;

import com.ibm.etools.iseries.util.NlsUtil;

/**
 * Validates an IBM i object name: 1 to 10 characters, the first one a letter
 * or $, # or @, the others letters, digits or $, #, @, _ and period.  Where
 * allowed, a name may also be quoted ("...") , special (*NAME) or generic
 * (ending in *).
 */
public class ValidatorIBMiObject implements ISystemValidator {

	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	public static final int MAX_NAME_LENGTH = 10;
	protected static final String PLUGIN_ID = "com.ibm.etools.iseries.rse.ui"; //$NON-NLS-1$

	protected int maxLength = MAX_NAME_LENGTH;
	protected SystemMessage msg_Empty;
	protected SystemMessage msg_Invalid;
	protected SystemMessage currentMessage;
	protected boolean isEmptyAllowed;
	protected boolean isGenericAllowed;
	protected boolean quotesAllowed = true;
	protected boolean specialNamesAllowed = false;

	/**
	 * @param isEmptyAllowed whether an empty name is valid
	 * @param isGenericAllowed whether a generic name (ABC*) is valid
	 */
	public ValidatorIBMiObject(boolean isEmptyAllowed, boolean isGenericAllowed) {
		this.isEmptyAllowed = isEmptyAllowed;
		this.isGenericAllowed = isGenericAllowed;
	}

	public void setEmptyAllowed(boolean allowed) {
		isEmptyAllowed = allowed;
	}

	public void setGenericAllowed(boolean allowed) {
		isGenericAllowed = allowed;
	}

	public void setQuotesAllowed(boolean allowed) {
		quotesAllowed = allowed;
	}

	public void setSpecialNamesAllowed(boolean allowed) {
		specialNamesAllowed = allowed;
	}

	public SystemMessage getEmptyMessage() {
		return new SimpleSystemMessage(PLUGIN_ID, "EVFF1001", IStatus.ERROR, "A name must be entered."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public SystemMessage getInvalidMessage(String substitutionString) {
		return new SimpleSystemMessage(PLUGIN_ID, "EVFF1002", IStatus.ERROR, //$NON-NLS-1$
				NLS.bind("Name {0} is not valid.", substitutionString)); //$NON-NLS-1$
	}

	protected String getSystemMessageText(SystemMessage msg) {
		return msg == null ? null : msg.getLevelOneText();
	}

	public int getMaximumNameLength() {
		return maxLength;
	}

	public SystemMessage getSystemMessage() {
		return currentMessage;
	}

	public String isValid(Object newValue) {
		return newValue instanceof String ? isValid((String) newValue) : null;
	}

	public String isValid(String newText) {
		currentMessage = validate(newText);
		return getSystemMessageText(currentMessage);
	}

	/**
	 * @return null if the name is valid, else the message telling why not
	 */
	public SystemMessage validate(String text) {
		if (text == null || text.length() == 0) {
			return isEmptyAllowed ? null : getEmptyMessage();
		}
		String name = text;
		if (name.startsWith("\"")) { //$NON-NLS-1$
			if (!quotesAllowed || name.length() < 3 || !name.endsWith("\"") || name.length() > maxLength + 2 //$NON-NLS-1$
					|| name.substring(1, name.length() - 1).indexOf('"') >= 0) {
				return getInvalidMessage(text);
			}
			return null;
		}
		name = NlsUtil.toUpperCase(name);
		if (name.startsWith("*")) { //$NON-NLS-1$
			if (!specialNamesAllowed || name.length() < 2 || name.length() > maxLength + 1) return getInvalidMessage(text);
			name = name.substring(1);
		} else if (isGenericAllowed && name.endsWith("*")) { //$NON-NLS-1$
			name = name.substring(0, name.length() - 1);
			if (name.length() == 0) return null;
		}
		if (name.length() > maxLength || !isValidFirstChar(name.charAt(0))) return getInvalidMessage(text);
		for (int i = 1; i < name.length(); i++) {
			if (!isValidChar(name.charAt(i))) return getInvalidMessage(text);
		}
		return null;
	}

	protected boolean isValidFirstChar(char c) {
		return (c >= 'A' && c <= 'Z') || c == '$' || c == '#' || c == '@';
	}

	protected boolean isValidChar(char c) {
		return isValidFirstChar(c) || (c >= '0' && c <= '9') || c == '_' || c == '.';
	}
}
