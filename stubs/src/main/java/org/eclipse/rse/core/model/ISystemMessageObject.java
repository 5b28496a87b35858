// Stand-in for the Remote System Explorer's ISystemMessageObject (outside code, not on any registry): a message shown
// in place of the children of a remote node.
package org.eclipse.rse.core.model;

public interface ISystemMessageObject {

	public static final int MSGTYPE_ERROR = 0;
	public static final int MSGTYPE_CANCEL = 1;
	public static final int MSGTYPE_EMPTY = 2;

	String getMessage();

	int getType();

	Object getParent();
}
