// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): a message on a
// queue or in a job log, with its type.
package com.ibm.as400.access;

public class QueuedMessage extends AS400Message {

	private final int type;

	public QueuedMessage(String id, String text, int type) {
		super(id, text);
		this.type = type;
	}

	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		return getID() + ": " + getText(); //$NON-NLS-1$
	}
}
