// Stand-in for the Remote System Explorer's ValidatorIntegerInput (outside code, not on any registry): validates that
// the input is a whole number, and is not empty unless that is allowed.
package org.eclipse.rse.ui.validators;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class ValidatorIntegerInput implements ISystemValidator {

	protected boolean emptyAllowed = false;
	protected SystemMessage emptyMsg;
	protected SystemMessage invalidMsg;
	protected SystemMessage currentMessage;
	/** The number of the last valid input. */
	protected int number;

	public ValidatorIntegerInput(SystemMessage emptyMsg, SystemMessage invalidMsg) {
		this.emptyMsg = emptyMsg;
		this.invalidMsg = invalidMsg;
	}

	public void setBlankAllowed(boolean allowed) {
		emptyAllowed = allowed;
	}

	public String isValid(String input) {
		currentMessage = null;
		if (input == null || input.trim().length() == 0) {
			if (!emptyAllowed)
				currentMessage = emptyMsg;
		} else {
			try {
				number = Integer.parseInt(input.trim());
			} catch (NumberFormatException e) {
				currentMessage = invalidMsg;
			}
		}
		return (currentMessage == null) ? null : currentMessage.getLevelOneText();
	}

	public String isValid(Object input) {
		return isValid(input == null ? null : input.toString());
	}

	public int getMaximumNameLength() {
		return 10;
	}

	public SystemMessage getSystemMessage() {
		return currentMessage;
	}
}
