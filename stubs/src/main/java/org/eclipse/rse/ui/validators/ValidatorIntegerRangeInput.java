// Stand-in for the Remote System Explorer's ValidatorIntegerRangeInput (outside code, not on any registry): validates
// that the input is a whole number within a range, and is not empty unless that is allowed.
package org.eclipse.rse.ui.validators;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class ValidatorIntegerRangeInput extends ValidatorIntegerInput {

	private final int minRange;
	private final int maxRange;
	private SystemMessage outOfRangeMsg;

	public ValidatorIntegerRangeInput(int minRange, int maxRange, boolean allowBlank) {
		super(new SimpleSystemMessage("org.eclipse.rse.ui", IStatus.ERROR, "A value is required."), //$NON-NLS-1$ //$NON-NLS-2$
				new SimpleSystemMessage("org.eclipse.rse.ui", IStatus.ERROR, "The value must be a whole number.")); //$NON-NLS-1$ //$NON-NLS-2$
		this.minRange = minRange;
		this.maxRange = maxRange;
		setBlankAllowed(allowBlank);
	}

	@Override
	public String isValid(String input) {
		String result = super.isValid(input);
		if (result == null && input != null && input.trim().length() > 0 && (number < minRange || number > maxRange)) {
			currentMessage = rangeMessage();
			result = currentMessage.getLevelOneText();
		}
		return result;
	}

	/** Sets the messages for an empty value, a value that is not a number and a number out of range. */
	public void setErrorMessages(SystemMessage emptyMsg, SystemMessage invalidMsg, SystemMessage outOfRangeMsg) {
		this.emptyMsg = emptyMsg;
		this.invalidMsg = invalidMsg;
		this.outOfRangeMsg = outOfRangeMsg;
	}

	private SystemMessage rangeMessage() {
		if (outOfRangeMsg != null) return outOfRangeMsg;
		return new SimpleSystemMessage("org.eclipse.rse.ui", IStatus.ERROR, //$NON-NLS-1$
				"The value must be between " + minRange + " and " + maxRange + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Override
	public int getMaximumNameLength() {
		return Math.max(Integer.toString(minRange).length(), Integer.toString(maxRange).length());
	}
}
