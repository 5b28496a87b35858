// Stand-in for the Remote System Explorer's SystemMessageStatus (outside code, not on any registry): an IStatus made from a SystemMessage (exception).
package org.eclipse.rse.ui.messages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class SystemMessageStatus extends Status {

	private final SystemMessage message;

	public SystemMessageStatus(SystemMessage message) {
		super(severityOf(message), "org.eclipse.rse.ui", IStatus.OK, message == null ? "" : String.valueOf(message.getLevelOneText()), null); //$NON-NLS-1$ //$NON-NLS-2$
		this.message = message;
	}

	public SystemMessageStatus(SystemMessageException e) {
		super(severityOf(e.getSystemMessage()), "org.eclipse.rse.ui", IStatus.OK, String.valueOf(e.getMessage()), e); //$NON-NLS-1$
		this.message = e.getSystemMessage();
	}

	static int severityOf(SystemMessage m) {
		if (m == null) return IStatus.ERROR;
		switch (m.getIndicator()) {
		case SystemMessage.ERROR:
		case SystemMessage.UNEXPECTED:
			return IStatus.ERROR;
		case SystemMessage.WARNING:
			return IStatus.WARNING;
		default:
			return IStatus.INFO;
		}
	}

	public SystemMessage getSystemMessage() {
		return message;
	}
}
