// Stand-in for the Remote System Explorer's SystemMessageException (outside code, not on any registry): an exception that carries a SystemMessage.
package org.eclipse.rse.services.clientserver.messages;

public class SystemMessageException extends Exception {

	private static final long serialVersionUID = 1L;

	private SystemMessage message;

	public SystemMessageException(SystemMessage msg) {
		super(msg == null ? null : msg.getLevelOneText());
		message = msg;
	}

	public SystemMessage getSystemMessage() {
		return message;
	}

	public void setSystemMessage(SystemMessage msg) {
		message = msg;
	}

	@Override
	public String getMessage() {
		return message == null ? super.getMessage() : message.getLevelOneText();
	}
}
