// Stand-in for the Remote System Explorer's ISystemMessages (outside code, not on any registry): the ids of the
// explorer's messages. The classes that implement it here read none of them.
package org.eclipse.rse.ui;

public interface ISystemMessages {

	public static final String MSG_OPERATION_FAILED = "RSEG1066"; //$NON-NLS-1$
}
