// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): the system
// answered a request with an error message.
package com.ibm.as400.access;

public class AS400Exception extends Exception {
	private static final long serialVersionUID = 1L;
	private final AS400Message message;
	public AS400Exception(AS400Message message) {
		super(message == null ? null : message.getID() + " " + message.getText()); //$NON-NLS-1$
		this.message = message;
	}
	public AS400Message getAS400Message() { return message; }
}
