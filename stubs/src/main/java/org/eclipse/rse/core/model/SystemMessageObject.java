// Stand-in for the Remote System Explorer's SystemMessageObject (outside code, not on any registry): a message shown
// in place of the children of a remote node, such as the error that listing them gave.
package org.eclipse.rse.core.model;

public class SystemMessageObject implements ISystemMessageObject {

	private final String message;
	private final int type;
	private final Object parent;

	public SystemMessageObject(String message, int type, Object parent) {
		this.message = message;
		this.type = type;
		this.parent = parent;
	}

	public String getMessage() { return message; }

	public int getType() { return type; }

	public Object getParent() { return parent; }

	@Override
	public String toString() { return message; }
}
