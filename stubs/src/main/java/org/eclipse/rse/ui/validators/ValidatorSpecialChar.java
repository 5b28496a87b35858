// Stand-in for the Remote System Explorer's ValidatorSpecialChar (outside code, not on any registry): validates that
// the input holds none of a set of characters, and is not empty unless that is allowed.
package org.eclipse.rse.ui.validators;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class ValidatorSpecialChar implements ISystemValidator {

	protected String specialChars;
	protected boolean isEmptyAllowed;
	protected SystemMessage msg_Invalid;
	protected SystemMessage msg_Empty;
	protected SystemMessage currentMessage;

	public ValidatorSpecialChar(String specialChars, boolean isEmptyAllowed, SystemMessage invalidMessage, SystemMessage emptyMessage) {
		this.specialChars = (specialChars == null) ? "" : specialChars; //$NON-NLS-1$
		this.isEmptyAllowed = isEmptyAllowed;
		this.msg_Invalid = invalidMessage;
		this.msg_Empty = emptyMessage;
	}

	public boolean isEmptyAllowed() {
		return isEmptyAllowed;
	}

	public void setEmptyAllowed(boolean allowed) {
		isEmptyAllowed = allowed;
	}

	/** The message for the input, or null when it is valid. */
	public String isValid(String input) {
		currentMessage = null;
		if (input == null || input.length() == 0) {
			if (!isEmptyAllowed)
				currentMessage = msg_Empty;
		} else {
			for (int i = 0; i < input.length() && currentMessage == null; i++) {
				if (specialChars.indexOf(input.charAt(i)) >= 0)
					currentMessage = msg_Invalid;
			}
			if (currentMessage == null)
				currentMessage = isSyntaxOk(input);
		}
		return (currentMessage == null) ? null : doMessageSubstitution(currentMessage, input);
	}

	public String isValid(Object input) {
		return isValid(input == null ? null : input.toString());
	}

	/** Further checks of a subclass on input that holds none of the characters; null when fine. */
	public SystemMessage isSyntaxOk(String input) {
		return null;
	}

	/** The message's text with the input put in for its substitution variable; the message stays as it is. */
	protected String doMessageSubstitution(SystemMessage message, String input) {
		String text = message.getLevelOneText();
		return (text == null) ? null : text.replace("&1", input == null ? "" : input); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public int getMaximumNameLength() {
		return -1;
	}

	public SystemMessage getSystemMessage() {
		return currentMessage;
	}
}
