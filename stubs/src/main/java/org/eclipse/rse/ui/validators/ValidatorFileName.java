// Stand-in for the Remote System Explorer's ValidatorFileName (outside code, not on any registry): checks a file name
// (not empty, no path separators or characters that file systems refuse, not only dots).
package org.eclipse.rse.ui.validators;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class ValidatorFileName implements ISystemValidator {

	private static final String INVALID = "\\/:*?\"<>|"; //$NON-NLS-1$
	private SystemMessage currentMessage;

	public ValidatorFileName() {
	}

	/** The message for an invalid name, or null for a valid one. */
	public SystemMessage validate(String name) {
		currentMessage = null;
		if (name == null || name.trim().isEmpty())
			currentMessage = new SimpleSystemMessage("org.eclipse.rse.ui", "RSEG1009", IStatus.ERROR, "Enter a name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		else if (name.replace(".", "").isEmpty()) //$NON-NLS-1$ //$NON-NLS-2$
			currentMessage = new SimpleSystemMessage("org.eclipse.rse.ui", "RSEG1010", IStatus.ERROR, "Name not valid: " + name); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		else
			for (int i = 0; i < name.length(); i++)
				if (INVALID.indexOf(name.charAt(i)) >= 0 || Character.isISOControl(name.charAt(i))) {
					currentMessage = new SimpleSystemMessage("org.eclipse.rse.ui", "RSEG1010", IStatus.ERROR, "Name not valid: " + name); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					break;
				}
		return currentMessage;
	}

	public String isValid(String input) {
		SystemMessage msg = validate(input);
		return msg == null ? null : msg.getLevelOneText();
	}

	public String isValid(Object input) {
		return isValid(input == null ? null : input.toString());
	}

	public int getMaximumNameLength() {
		return 255;
	}

	public SystemMessage getSystemMessage() {
		return currentMessage;
	}
}
