// Stand-in for the Remote System Explorer's ValidatorFilterName (outside code, not on any registry): checks the name of
// a new filter (not empty, not too long, not the name of an existing filter).
package org.eclipse.rse.ui.validators;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class ValidatorFilterName implements ISystemValidator {

	public static final int MAX_FILTERNAME_LENGTH = 100;
	private final String[] existingNames;
	private SystemMessage currentMessage;

	public ValidatorFilterName(String[] existingNames) {
		this.existingNames = existingNames == null ? new String[0] : existingNames;
	}

	public String isValid(String input) {
		currentMessage = null;
		String name = input == null ? "" : input.trim(); //$NON-NLS-1$
		if (name.isEmpty())
			currentMessage = new SimpleSystemMessage("org.eclipse.rse.ui", "RSEG1009", IStatus.ERROR, "Enter a filter name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		else if (name.length() > MAX_FILTERNAME_LENGTH)
			currentMessage = new SimpleSystemMessage("org.eclipse.rse.ui", "RSEG1012", IStatus.ERROR, "Filter name longer than " + MAX_FILTERNAME_LENGTH + " characters"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		else
			for (String existing : existingNames)
				if (existing.equalsIgnoreCase(name)) {
					currentMessage = new SimpleSystemMessage("org.eclipse.rse.ui", "RSEG1011", IStatus.ERROR, "A filter named " + name + " exists already"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					break;
				}
		return currentMessage == null ? null : currentMessage.getLevelOneText();
	}

	public String isValid(Object input) {
		return isValid(input == null ? null : input.toString());
	}

	public int getMaximumNameLength() {
		return MAX_FILTERNAME_LENGTH;
	}

	public SystemMessage getSystemMessage() {
		return currentMessage;
	}
}
