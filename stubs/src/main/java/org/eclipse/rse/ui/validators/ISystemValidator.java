// Stand-in for the Remote System Explorer's ISystemValidator (outside code, not on any registry): an input validator that also answers its message and the longest valid input.
package org.eclipse.rse.ui.validators;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public interface ISystemValidator extends IInputValidator, ICellEditorValidator {

	int getMaximumNameLength();

	SystemMessage getSystemMessage();

	/** The message for invalid input, with the input put in for its substitution variable; null for valid input. */
	default SystemMessage validate(String text) {
		String message = isValid(text);
		SystemMessage msg = message == null ? null : getSystemMessage();
		return msg == null ? null : new SystemMessage(msg.getComponent(), msg.getSubComponent(), msg.getMessageNumber(), msg.getIndicator(), message, msg.getLevelTwoText());
	}
}
