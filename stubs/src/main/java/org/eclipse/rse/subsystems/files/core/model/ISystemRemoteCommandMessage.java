// Stand-in for the Remote System Explorer's ISystemRemoteCommandMessage (outside code, not on any registry): a message
// that a remote command returned.
package org.eclipse.rse.subsystems.files.core.model;

public interface ISystemRemoteCommandMessage {

	String getMessageID();

	String getMessageText();

	String getMessageHelp();

	String getMessageType();

	String getMessageSeverity();
}
