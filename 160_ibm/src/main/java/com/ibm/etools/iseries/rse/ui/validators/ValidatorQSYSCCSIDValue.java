/*
 * Validates a whole number in an inclusive range, 1 to 65535 unless setRange changes it, and keeps
 * the latest result for getSystemMessage. isValid runs validate, stores its message and returns
 * the message's first-level text, or null when the value passes.
 */
package com.ibm.etools.iseries.rse.ui.validators;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.validators.ISystemValidator;

/**
 * Validates a CCSID: a whole number from 1 to 65535.  Subclasses validate other
 * numbers in a range of their own (see ValidatorQSYSRecordLengthValue).
 */
public class ValidatorQSYSCCSIDValue implements ISystemValidator {

	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	public static final int MIN_CCSID_VALUE = 1;
	public static final int MAX_CCSID_VALUE = 65535;
	protected static final String PLUGIN_ID = "com.ibm.etools.iseries.rse.ui"; //$NON-NLS-1$

	private final boolean isEmptyAllowed;
	private int min = MIN_CCSID_VALUE;
	private int max = MAX_CCSID_VALUE;
	private SystemMessage currentMessage;

	public ValidatorQSYSCCSIDValue(boolean isEmptyAllowed) {
		this.isEmptyAllowed = isEmptyAllowed;
	}

	/**
	 * Both bounds are inclusive: after setRange(1, 32766), 32766 passes and 32767 fails.
	 */
	public void setRange(int minValue, int maxValue) {
		min = minValue;
		max = maxValue;
	}

	public SystemMessage getEmptyMessage() {
		return new SimpleSystemMessage(PLUGIN_ID, "EVFF1011", IStatus.ERROR, "A CCSID must be entered."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public SystemMessage getInvalidMessage(String substitutionString) {
		return new SimpleSystemMessage(PLUGIN_ID, "EVFF1012", IStatus.ERROR, //$NON-NLS-1$
				NLS.bind("CCSID {0} is not valid.", substitutionString)); //$NON-NLS-1$
	}

	/**
	 * Stays 5 whatever range setRange sets.
	 */
	public int getMaximumNameLength() {
		return 5;
	}

	public SystemMessage getSystemMessage() {
		return currentMessage;
	}

	public String isValid(Object newValue) {
		return newValue instanceof String ? isValid((String) newValue) : null;
	}

	public String isValid(String newText) {
		currentMessage = validate(newText);
		return currentMessage == null ? null : currentMessage.getLevelOneText();
	}

	public SystemMessage validate(String text) {
		// Spaces around the value are trimmed, so " 37 " is read as 37 and "   " counts as empty.
		String value = text == null ? "" : text.trim(); //$NON-NLS-1$
		if (value.length() == 0) return isEmptyAllowed ? null : getEmptyMessage();
		try {
			// Any text that parseInt rejects, such as "12.5", "1,200" or a number beyond the int
			// range, gets the invalid message; a sign is accepted, so "+37" passes and "-1" fails
			// the range.
			int n = Integer.parseInt(value);
			return n < min || n > max ? getInvalidMessage(value) : null;
		} catch (NumberFormatException e) {
			// The message shows the trimmed value, not the text as typed.
			return getInvalidMessage(value);
		}
	}
}
